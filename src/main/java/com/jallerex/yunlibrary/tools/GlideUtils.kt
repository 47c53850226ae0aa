/*
 * Wraps Glide for loading images and PictureSelector for picking and previewing media. setValue
 * loads a URL into an ImageView with caching, placeholders and optional rounded corners. loadImage
 * decodes a bitmap and sends it either to a plain ImageView or to a subsampling view meant for
 * long images. The getPhoto and getCropPhoto overloads fill in defaults and all end in the
 * twelve-parameter getPhoto, which opens the image gallery and passes the chosen list to the
 * callback. getVideo does the same for a single video. getpath picks the best file path from a
 * selection, and showPhoto opens a full-screen preview.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.jallerex.yunlibrary.R

object GlideUtils {

    fun setValue(
        context: Context, url: String?, img: ImageView?, roundingRadius: Int = 0
    ) {
        // The application context keeps the request independent of the caller's lifecycle.
        // PREFER_RGB_565 lets Glide decode opaque images at 2 bytes per pixel instead of 4, and
        // hardware bitmaps are disallowed.
        val options = Glide.with(context.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL) //设置磁盘缓存策略
            .format(DecodeFormat.PREFER_RGB_565)
            .disallowHardwareConfig()
            .dontAnimate()
            .placeholder(R.drawable.yun_load_img) //设置请求结果时占位的图
            .error(R.drawable.yun_no_img) //设置当遇到加载异常时显示的图片（建议比占位符图片更有提示性）

        // A radius of 0 or less leaves the corners square. RoundedCorners takes the radius in
        // pixels of the decoded bitmap.
        if (roundingRadius > 0) options.apply(
            RequestOptions.bitmapTransform(
                RoundedCorners(roundingRadius)
            )
        )
        // If img is null, this throws instead of skipping the load.
        options.into(img!!)
    }

    /**
     * 加载长图
     */
    @JvmStatic
    fun loadImage(
        context: Context, url: String,
        imageView: ImageView, longImageView: SubsamplingScaleImageView
    ) {
        // Glide's request is tied to imageView through ImageViewTarget, even when the bitmap ends
        // up in longImageView.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap>(imageView) {
                override fun setResource(resource: Bitmap?) {
                    if (resource != null) {
                        // MediaUtils decides from the width and height whether the bitmap counts
                        // as long. Exactly one of the two views stays visible.
                        val longImg =
                            MediaUtils.isLongImg(resource.width, resource.height)
                        longImageView.visibility =
                            if (longImg) View.VISIBLE else View.GONE
                        imageView.visibility =
                            if (longImg) View.GONE else View.VISIBLE
                        if (longImg) { // 加载长图
                            // Quick scale, zoom and pan are turned off, so the long image is only
                            // displayed. It starts from scale 0 centred at (0,0), which the view
                            // limits to its CENTER_CROP minimum scale.
                            longImageView.run {
                                setQuickScaleEnabled(false)
                                setZoomEnabled(false)
                                setPanEnabled(false)
                                setDoubleTapZoomDuration(100)
                                setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                                setDoubleTapZoomDpi(2)
                                setImage(
                                    ImageSource.bitmap(resource),
                                    ImageViewState(
                                        0f, PointF(0f, 0f), 0
                                    )
                                )
                            }
                        } else { // 加载普通图片
                            imageView.setImageBitmap(resource)
                        }
                    }
                }
            })
    }

    /**
     * Passes zeros for the aspect ratio and crop size to the full overload.
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        requestCode: Int,
        callback: (Any) -> Unit
    ) {
        getPhoto(
            context,
            maxNum,
            selectionMode,
            isCamera,
            isEnableCrop,
            selectionMedia, 0, 0, 0, 0, requestCode, callback
        )
    }

    /**
     * Always selects a single image with cropping on and nothing preselected. The four numbers set
     * the crop aspect ratio and the output width and height.
     */
    @JvmStatic
    fun getCropPhoto(
        context: Activity,
        isCamera: Boolean,
        aspect_ratio_x: Int,
        aspect_ratio_y: Int,
        cropWidth: Int,
        cropHeight: Int,
        requestCode: Int,
        callback: (Any) -> Unit
    ) {
        getPhoto(
            context,
            1,
            PictureConfig.SINGLE,
            isCamera,
            true, listOf(), aspect_ratio_x, aspect_ratio_y, cropWidth, cropHeight, requestCode, callback
        )
    }

    /**
     * Opens the gallery for images only, four per row. Images are compressed unless they are
     * smaller than 100 KB. The chosen list is passed to callback.
     */
    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        selectionMedia: List<LocalMedia>?,
        aspect_ratio_x: Int,
        aspect_ratio_y: Int,
        cropWidth: Int,
        cropHeight: Int,
        requestCode: Int,
        callback: (Any) -> Unit
    ) {
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxNum)//最大选择张数
            .minSelectNum(1)//  最小选择张数
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(selectionMode)//多选还是单选
            .isSingleDirectReturn(true)//单选模式下是否直接返回
            .isPreviewImage(true)//图片预览
            .isCamera(isCamera) //是否开启第一个位置显示相机入口
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .isEnableCrop(isEnableCrop)//true 可以裁剪 false则不去裁剪
            .isAndroidQTransform(true)//是否需要处理Android Q 拷贝至应用沙盒的操作，只针对.isCompress(false) && .isEnableCrop(false)有效,默认处理
            .isCompress(true)// 图片压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .withAspectRatio(aspect_ratio_x, aspect_ratio_y)//裁剪比例
            .cropImageWideHigh(cropWidth, cropHeight)//裁剪的宽高
            .selectionData(selectionMedia)//已选中的图片
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>?) {
                    // Callers receive the list typed as Any and must cast it. A null result throws
                    // before the callback runs.
                    callback(result!!)
                }

                // Cancelling does nothing, so callback runs only when a selection is confirmed.
                override fun onCancel() {
                }
            })
    }

    @JvmStatic
    fun getPhoto(
        context: Activity,
        maxNum: Int,
        selectionMode: Int,
        isCamera: Boolean,
        isEnableCrop: Boolean,
        requestCode: Int,
        callback: (Any) -> Unit
    ) {
        // An empty list means nothing is preselected. These eight arguments match the
        // eight-parameter overload, which then adds the zero crop values.
        getPhoto(
            context,
            maxNum,
            selectionMode,
            isCamera,
            isEnableCrop,
            listOf(),
            requestCode, callback
        )
    }

    @JvmStatic
    fun getVideo(context: Activity?, requestCode: Int, callback: (Any) -> Unit) {
        // Picks one video of up to 300 seconds from the gallery, or records one of 10 to 60
        // seconds through the camera entry. The result is delivered the same way as in getPhoto.
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)//最大选择张数
            .minSelectNum(1)//  最小选择张数
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)//多选还是单选
            .isSingleDirectReturn(true)//单选模式下是否直接返回
            .isPreviewImage(true)//图片预览
            .videoMaxSecond(300)             // 只能选择5分钟以内的视频 限制选择视频的时长
            .recordVideoSecond(60)           // 录制视频 60 秒
            .recordVideoMinSecond(10)        // 最短录制 10 秒
            .isCamera(true) //是否开启第一个位置显示相机入口
            .isAndroidQTransform(true)//是否需要处理Android Q 拷贝至应用沙盒的操作，只针对.isCompress(false) && .isEnableCrop(false)有效,默认处理
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .forResult(requestCode, object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>?) {

                    callback(result!!)
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Tries, in order, the cropped path, the compressed path, then the Android Q sandbox copy or,
     * on older versions, the original path. A path for which isSpace is true moves on to the next
     * source. For example, an image that was cropped and compressed returns cutPath. i must be a
     * valid index into localMediaList.
     */
    fun getpath(i: Int, localMediaList: List<LocalMedia>): String {
        var filePath = localMediaList[i].cutPath
        if (StringUtils.isSpace(filePath)) {
            filePath = localMediaList[i].compressPath
            if (StringUtils.isSpace(filePath)) {
                filePath = if (SdkVersionUtils.checkedAndroid_Q()) {
                    // Android Q版本特有返回的字段，但如果开发者要获取原图路径，请使用原图字段
                    localMediaList[i].androidQToPath
                } else {
                    localMediaList[i].path
                }
            }
        }
        return filePath
    }

    /**
     * 预览图片
     *
     * @param photo
     */
    fun showPhoto(activity: Activity?, photo: String?) {
        // Wraps the single path in a LocalMedia so it can use the same preview as a list, starting
        // at index 0. Downloading from the preview is turned off.
        val data: MutableList<LocalMedia> = ArrayList()
        data.add(
            LocalMedia().apply {
                path =
                    photo
            }
        )
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(0, data)
    }

    /**
     * pos is the index in list_img that the preview shows first.
     */
    fun showPhoto(activity: Activity, pos: Int, list_img: List<LocalMedia>?) {
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_default_style)
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(pos, list_img)
    }
}
