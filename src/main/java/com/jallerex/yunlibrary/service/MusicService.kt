/*
 * Keeps one ongoing playback notification built from custom RemoteViews that show a title, a
 * description, a rounded album cover, a rounded logo and a play button. onCreate builds the views
 * first, then the notification and its channel, then registers the receiver for the button's
 * broadcast. The receiver forwards each click to a listener that callers set through the binder.
 * Binder calls swap the button icon and post the shared notification object again under
 * NOTIFICATION_ID. updateNotification sets the text and loads the cover in a coroutine before
 * posting.
 */
package com.jallerex.yunlibrary.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.ActivityUtils
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.LogUtil

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 播放控制服务
 */
class MusicService : Service() {

    private val myBinder = MusicBinder()
    /**
     * initRemoteViews replaces this with the current time truncated to Int, which may be negative;
     * onDestroy cancels by it, so it must not change after the first notify.
     */
    var NOTIFICATION_ID = 1
    var manager: NotificationManager? = null
    private var musicReceiver: MusicReceiver? = null
    var notification: Notification? = null
    var remoteViews: RemoteViews? = null
    var clickListener: onPlayBtnClick? = null
    var handler = Handler()
    // Image loads run in this scope, which onDestroy cancels, so none posts after the service ends.
    private val scope = CoroutineScope(Dispatchers.Default)


    companion object {
        // This is both the action of the play button's broadcast and the only action in the
        // receiver's filter, so the two stay linked through this one value.
        val PLAY = "play"
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.e("onCreate----")
        // initRemoteViews must run before initNotification, because the builder reads remoteViews
        // when the notification is built.
        initRemoteViews()
        initNotification()
        registerMusicReceiver()
    }

    /**
     * 生成居中的圆角图片
     */
    fun toRound(src: Bitmap): Bitmap {
        val width = src.width;
        val height = src.height;
        // r is the side of the centred square; for a 200x100 source, r is 100, the square spans x
        // 50..150, and the whole image is squeezed into it at scale 0.5 by 1 rather than cropped.
        val r = Math.min(width, height);
        val paint = Paint(Paint.ANTI_ALIAS_FLAG);
        //抗锯齿
        val output: Bitmap = Bitmap.createBitmap(width, height, src.config)//创建output
        val radius = r / 2f//设置圆角半径
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())//将图片约束到矩形中

        //矩形收缩为居中的正方形
        rectF.inset((width - r) / 2f, (height - r) / 2f)//rectF缩小
        val matrix: Matrix = Matrix()
        matrix.setTranslate(rectF.left, rectF.top)
        if (width != height) {//不相等才需要缩放
            matrix.preScale(r.toFloat() / width, r.toFloat() / height);
        }
        val bitmapShader: BitmapShader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        bitmapShader.setLocalMatrix(matrix)
        paint.shader = bitmapShader
        val canvas: Canvas = Canvas(output)
        // The corner radius is r/8, for example 12.5 when r is 100.
        canvas.drawRoundRect(rectF, radius / 4, radius / 4, paint);//画圆角矩形
        return output
    }

    /**
     * 更新通知
     */
    fun updateNotification(title: String?, desc: String?, imgUrl: String?) {
        // The text is written into the shared views now but only appears at the next notify. If
        // the cover can't be loaded, the previous cover stays in place.
        remoteViews?.setTextViewText(R.id.tv_title, title)
        remoteViews?.setTextViewText(R.id.tv_desc, desc)
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Network decoding runs on the IO dispatcher and closes its stream. A cover that
                // can't be loaded or decoded gives null, and the new text is posted without it.
                return@withContext runCatching { URL(imgUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            }
            withContext(Dispatchers.Main) {
                bitmap?.let { remoteViews?.setImageViewBitmap(R.id.iv_album_cover, toRound(it)) }
                // Several calls can overlap, and the post of whichever finishes last sets the
                // shown cover.
                manager?.notify(NOTIFICATION_ID, notification)
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initRemoteViews() {
        remoteViews = RemoteViews(packageName, R.layout.notification)
        val intent = Intent(PLAY)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        remoteViews?.setOnClickPendingIntent(R.id.ib_play, pendingIntent)
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                return@withContext BitmapFactory.decodeResource(resources, R.drawable.logo)
            }
            withContext(Dispatchers.Main) {
                remoteViews?.setImageViewBitmap(R.id.iv_logo, toRound(bitmap))
            }
        }
        // Set before initNotification posts anything, so every notify and cancel uses this value.
        NOTIFICATION_ID = System.currentTimeMillis().toInt()
    }

    fun registerMusicReceiver() {
        musicReceiver = MusicReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(PLAY)
        registerReceiver(musicReceiver, intentFilter)
    }

    /**
     * 通知(适配8.0)
     */
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.enableLights(false)
        channel.enableVibration(false)
        // Lights, vibration and sound are all off, so the high-importance channel stays silent.
        // Android keeps a channel's first settings, so editing these later has no effect on an
        // existing channel.
        channel.vibrationPattern = longArrayOf(0)
        channel.setSound(null, null)
        // manager is first assigned here; until this runs, every manager?. call does nothing.
        manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager?.createNotificationChannel(channel)
    }

    override fun onBind(intent: Intent): IBinder? {
        return myBinder
    }

    private fun initNotification() {
        manager?.cancelAll()
        val channelId = "play_control"
        val channelName = "播放控制"
        val importance = NotificationManager.IMPORTANCE_HIGH
        createNotificationChannel(channelId, channelName, importance);
        // Tapping the notification opens the class of whichever activity was on top when the
        // service was created. CLEAR_TOP with SINGLE_TOP brings an existing instance of it to the
        // front.
        val intent = Intent(application, ActivityUtils.getTopActivity()::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        notification = NotificationCompat.Builder(this, channelId)
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.logo)
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOnlyAlertOnce(false)
            .setOngoing(true)
            .build()
    }

    inner class MusicBinder : Binder() {
        val service get() = this@MusicService

        fun setListener(listener: onPlayBtnClick) {
            clickListener = listener
        }

        /**
         * A null isPause is treated as playing, which shows the pause icon.
         */
        fun play(title: String?, desc: String?, imgUrl: String?, isPause: Boolean?) {
            if (isPause == true) {
                pause()
            } else {
                start()
            }
            // The icon change is posted at once, and the text and cover follow after the image
            // load.
            updateNotification(title, desc, imgUrl)
        }

        fun start() {
            remoteViews?.setImageViewResource(R.id.ib_play, R.drawable.alivc_playstate_pause)
            manager?.notify(NOTIFICATION_ID, notification)
        }

        fun pause() {
            remoteViews?.setImageViewResource(R.id.ib_play, R.drawable.alivc_playstate_play)
            manager?.notify(NOTIFICATION_ID, notification)
        }

        fun unbind() {
            // cancelAll removes every notification this app has posted, not only the playback one.
            manager?.cancelAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("onDestroy---")
        // Cancelling the scope first stops pending loads from posting the notification again after
        // it is removed.
        scope.cancel()
        manager?.cancel(NOTIFICATION_ID)
        manager?.cancelAll()
        unregisterReceiver(musicReceiver)
    }

    interface onPlayBtnClick {
        fun onClick()
    }

    /**
     * 通知播放按钮的广播接收
     */
    inner class MusicReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If no listener was set through the binder, the click is ignored.
            clickListener?.onClick()
        }
    }

}
