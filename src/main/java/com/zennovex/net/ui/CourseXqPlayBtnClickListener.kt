/*
 * Handles the play button by toggling the video player and the music service binder together, so
 * both start or both pause.
 */
package com.zennovex.net.ui

import com.aliyun.player.IPlayer
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.zennovex.net.R
import com.jallerex.yunlibrary.service.MusicService

class CourseXqPlayBtnClickListener(private val activity: CourseXqActivity):
    MusicService.onPlayBtnClick {
    override fun onClick() {
        // Any player state other than started counts as stopped. The click then starts playback,
        // and only a started player is paused. The view is looked up again for each call.
        if(activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay).playerState!=IPlayer.started) {
            activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay).start()
            // musicBinder is nullable, so when it is absent only the video changes.
            activity.musicBinder?.start()
        }else{
            activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay).pause()
            activity.musicBinder?.pause()
        }
    }
}
