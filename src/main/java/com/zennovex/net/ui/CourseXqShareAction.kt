package com.zennovex.net.ui

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.zennovex.net.R

import kotlin.jvm.internal.Ref

class CourseXqShareAction(
    private val activity: CourseXqActivity,
    private val url: Ref.ObjectRef<String>
): (Int) -> Unit {
    /**
     * The position is the index of the share option picked, 0 to 4; any other value does nothing.
     */
    override fun invoke(pos: Int) {
        when (pos) {
            0 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(Wechat.NAME)
                val shareParams = Platform.ShareParams()
                // WeChat and Moments need SHARE_WEBPAGE so that url is sent as the clickable link.
                shareParams.shareType = Platform.SHARE_WEBPAGE
                shareParams.title = activity.course.title
                shareParams.text = activity.course.description
                shareParams.imageUrl = activity.course.img
                shareParams.url = url.element
                mPlatform.share(shareParams)

                // The video is paused so it does not keep playing while the share screen is in
                // front.
                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            1 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.shareType = Platform.SHARE_WEBPAGE
                shareParams.title = activity.course.title
                shareParams.text = activity.course.description
                shareParams.imageUrl = activity.course.img
                shareParams.url = url.element
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            2 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(QQ.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.title = activity.course.title
                shareParams.text = activity.course.description
                shareParams.imageUrl = activity.course.img
                // The QQ share carries its link in titleUrl, not url, and sets no share type.
                shareParams.titleUrl = url.element
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            3 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(QZone.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.title = activity.course.title
                shareParams.text = activity.course.description
                shareParams.imageUrl = activity.course.img
                shareParams.titleUrl = url.element
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }


            // Weibo gets no title or link field, so the link is appended straight after the
            // description text.
            4 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(SinaWeibo.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.text = activity.course.description + url.element
                shareParams.imageUrl = activity.course.img
                mPlatform.share(shareParams)

                // Weibo calls onStop on the player, where the other options only pause it.
                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onStop()
            }
        }
    }
}
