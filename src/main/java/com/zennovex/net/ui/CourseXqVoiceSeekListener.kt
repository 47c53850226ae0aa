/*
 * Turns the voice seek bar's 0–100 progress into a stream volume on the activity's AudioManager.
 */
package com.zennovex.net.ui

import android.media.AudioManager
import android.widget.SeekBar

import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView

class CourseXqVoiceSeekListener(
    private var mNowVolume: Int,
    private val activity: CourseXqActivity
): ShowMoreView.OnVoiceSeekChangeListener {
    override fun onStart(seekBar: SeekBar) {
    }

    override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user change the volume. Progress set from code is ignored.
        if(fromUser){
            // Scales by the activity's maximum volume and truncates. For example, with mMaxVolume
            // 15 and progress 40, 15*40/100.0f = 6.0, so the volume is 6.
            mNowVolume = (activity.mMaxVolume*progress/100.0f).toInt()
            activity.audioManager?.setStreamVolume(activity.MUSIC, mNowVolume, AudioManager.FLAG_PLAY_SOUND)
        }
    }

    override fun onStop(seekBar: SeekBar) {
    }
}
