/*
 * Reports changes to the media volume. Once registerReceiver runs, a broadcast receiver for the
 * volume-changed action reads the music stream's current level from AudioManager and hands it to
 * the listener given to setVolumeChangeListener. The registered flag lets registerReceiver and
 * unregisterReceiver be called repeatedly. Each registration must be undone through
 * unregisterReceiver on the same instance.
 */
package com.zennovex.net.aliyun.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * 监听系统媒体音量变化（音量键），回调当前媒体音量
 */
class VolumeChangeObserver(private val context: Context) {

    interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var volumeChangeListener: VolumeChangeListener? = null
    private var registered = false

    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts for other streams are ignored; the level passed on is read fresh from
            // AudioManager rather than taken from the intent.
            if (intent?.action == VOLUME_CHANGED_ACTION
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                volumeChangeListener?.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
            }
        }
    }

    fun setVolumeChangeListener(listener: VolumeChangeListener) {
        volumeChangeListener = listener
    }

    fun registerReceiver() {
        if (!registered) {
            context.registerReceiver(volumeReceiver, IntentFilter(VOLUME_CHANGED_ACTION))
            registered = true
        }
    }

    fun unregisterReceiver() {
        // The flag check avoids calling Context.unregisterReceiver on a receiver that is not
        // registered, which throws.
        if (registered) {
            context.unregisterReceiver(volumeReceiver)
            registered = false
        }
    }

    companion object {
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
