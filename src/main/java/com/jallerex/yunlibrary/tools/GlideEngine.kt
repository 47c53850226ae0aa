/*
 * Adapts PictureSelector's ImageEngine to Glide, with one shared instance from createGlideEngine.
 * Folder and grid thumbnails load at fixed small sizes with a placeholder, and GIFs load through
 * asGif. Preview images load as bitmaps so that their shape can choose between the normal view and
 * the scalable long-image view.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.jallerex.yunlibrary.R

/**
 * PictureSelector的图片加载引擎（Glide）
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 预览大图：长图用可缩放的longImageView显示，普通图用imageView
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?
    ) {
        // The loading indicator is shown before the request and hidden on both success and
        // failure.
        callback?.onShowLoading()
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            // Runs on success. A null bitmap only hides the indicator and leaves both views as
            // they were.
            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                if (resource == null) return
                // MediaUtils judges from width and height whether this is a long image, and
                // exactly one of the two views is made visible.
                val longImg = MediaUtils.isLongImg(resource.width, resource.height)
                longImageView.visibility = if (longImg) View.VISIBLE else View.GONE
                imageView.visibility = if (longImg) View.GONE else View.VISIBLE
                if (longImg) {
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    // Opens at the top-left corner, at the smallest scale that center-crop allows.
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView) {
        // Same preview path, without a loading callback.
        loadImage(context, url, imageView, longImageView, null)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Decoded at 180x180 and center-cropped, so folder covers are small square thumbnails.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
            .placeholder(R.drawable.yun_load_img).into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells get 200x200 center-cropped images, with yun_load_img shown until they load.
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(R.drawable.yun_load_img).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
