// Stand-in for the Aliyun player demo's AliyunVodPlayerView (AlivcPlayerExpand): renders no video; keeps source, position, settings and state, and calls the listeners.
package com.aliyun.player.alivcplayerexpand.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * A source is prepared on the main looper after it is set, then started when auto play is on.
 * The position moves only through seekTo (each move reports InfoCode.CurrentPosition while playing),
 * and completePlay ends the video: a run or test moves playback with these two.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Button playButton;
    private final Button retryButton;
    private VidAuth authInfo;
    private UrlSource localSource;
    private int sourceVersion;
    private int playerState = IPlayer.idle;
    private long position;
    private boolean autoPlay;
    private boolean loop;
    private float speed = 1.0f;
    private float volume = 1.0f;
    private int screenBrightness;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private IPlayer.MirrorMode renderMirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
    private IPlayer.RotateMode renderRotate = IPlayer.RotateMode.ROTATE_0;
    private PlayerConfig playerConfig = new PlayerConfig();
    private CacheConfig cacheConfig;
    private boolean hardwareDecoder;
    private boolean onlyFullScreen;
    private boolean notFullBackInVisible;
    private final Map<TrackInfo.Type, TrackInfo> currentTracks = new EnumMap<>(TrackInfo.Type.class);
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private ControlView.OnShowMoreClickListener onShowMoreClickListener;
    private ControlView.OnTrackInfoClickListener onTrackInfoClickListener;
    private ControlView.OnChapterBtnClickListener onChapterBtnClickListener;
    private OnBackListener onBackListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private TipsView.OnTipClickListener onTipClickListener;

    public interface OnBackListener {
        void onBackClick();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout bar = new LinearLayout(context);
        playButton = addButton(bar, "播放", v -> {
            if (playerState == IPlayer.started) pause(); else start();
        });
        addButton(bar, "章节", v -> {
            if (onChapterBtnClickListener != null) onChapterBtnClickListener.onChapterClick(v);
        });
        addButton(bar, "更多", v -> {
            if (onShowMoreClickListener != null) onShowMoreClickListener.showMore();
        });
        retryButton = addButton(bar, "重试", v -> {
            if (onTipClickListener != null) onTipClickListener.onRetryPlay(ErrorCode.ERROR_INVALID_SOURCE.getValue());
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, params);
        updateControls();
    }

    private static Button addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    private void updateControls() {
        playButton.setText(playerState == IPlayer.started ? "暂停" : "播放");
        retryButton.setVisibility(playerState == IPlayer.error ? VISIBLE : GONE);
    }

    public void setAuthInfo(VidAuth vidAuth) {
        authInfo = vidAuth;
        localSource = null;
        prepare();
    }

    /** A local file; getAuthInfo then describes it by its title. */
    public void setLocalSource(UrlSource urlSource) {
        localSource = urlSource;
        authInfo = new VidAuth();
        authInfo.setTitle(urlSource.getTitle());
        prepare();
    }

    public VidAuth getAuthInfo() {
        return authInfo;
    }

    private void prepare() {
        int version = ++sourceVersion;
        position = 0;
        playerState = IPlayer.initalized;
        updateControls();
        handler.post(() -> {
            if (version != sourceVersion || playerState != IPlayer.initalized) {
                return;
            }
            boolean valid = localSource != null
                    ? localSource.getUri() != null && new File(localSource.getUri()).isFile()
                    : authInfo != null && !isEmpty(authInfo.getVid()) && !isEmpty(authInfo.getPlayAuth());
            if (!valid) {
                playerState = IPlayer.error;
                updateControls();
                return;
            }
            playerState = IPlayer.prepared;
            if (onPreparedListener != null) onPreparedListener.onPrepared();
            if (autoPlay) start(); else updateControls();
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public void start() {
        if (playerState == IPlayer.prepared || playerState == IPlayer.paused
                || playerState == IPlayer.stopped || playerState == IPlayer.completion) {
            if (playerState == IPlayer.completion) position = 0;
            playerState = IPlayer.started;
            updateControls();
            reportPosition();
        }
    }

    public void pause() {
        if (playerState == IPlayer.started) {
            playerState = IPlayer.paused;
            updateControls();
        }
    }

    public void onStop() {
        if (playerState == IPlayer.started || playerState == IPlayer.paused) {
            playerState = IPlayer.stopped;
            updateControls();
        }
    }

    /** Plays again what onStop stopped, when auto play is on. */
    public void onResume() {
        if (autoPlay && playerState == IPlayer.stopped) start();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        sourceVersion++;
        playerState = IPlayer.idle;
    }

    /** Prepares the current source again, e.g. after an error. */
    public void reTry() {
        if (authInfo != null || localSource != null) prepare();
    }

    /** Milliseconds. Before the source is prepared this is the start position. */
    public void seekTo(int position) {
        this.position = position;
        if (playerState == IPlayer.started || playerState == IPlayer.paused) reportPosition();
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The video reached its end: completion, or from the start again when looping. */
    public void completePlay() {
        if (playerState != IPlayer.started && playerState != IPlayer.paused) return;
        if (loop) {
            position = 0;
            reportPosition();
            return;
        }
        playerState = IPlayer.completion;
        updateControls();
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    private void reportPosition() {
        if (onInfoListener == null) return;
        InfoBean infoBean = new InfoBean();
        infoBean.setCode(InfoCode.CurrentPosition);
        infoBean.setExtraValue(position);
        onInfoListener.onInfo(infoBean);
    }

    public int getPlayerState() { return playerState; }

    public boolean isStart() { return playerState == IPlayer.started; }

    public boolean isPause() { return playerState == IPlayer.paused; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void needOnlyFullScreenPlay(boolean onlyFullScreen) { this.onlyFullScreen = onlyFullScreen; }

    /** The stand-in has no native player to log. */
    public void enableNativeLog() {
    }

    /** The stand-in watches neither network nor orientation sensor. */
    public void startNetWatch() {
    }

    public void startOrientationWatchDog() {
    }

    public void changedToPortrait(boolean fromPort) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In this stub the hardware decoder flag is only stored and nothing reads it, while the real
     * view passes it on to its player.
     */
    public void setEnableHardwareDecoder(boolean enable) { hardwareDecoder = enable; }

    public void setNotFullBackInVisible(boolean inVisible) { notFullBackInVisible = inVisible; }

    public IPlayer.MirrorMode getRenderMirrorMode() { return renderMirrorMode; }

    public void setRenderMirrorMode(IPlayer.MirrorMode mode) { renderMirrorMode = mode; }

    public IPlayer.RotateMode getRenderRotate() { return renderRotate; }

    public void setRenderRotate(IPlayer.RotateMode rotate) { renderRotate = rotate; }

    public PlayerConfig getPlayerConfig() { return playerConfig; }

    public void setPlayerConfig(PlayerConfig config) { playerConfig = config; }

    public void setCacheConfig(CacheConfig config) { cacheConfig = config; }

    public TrackInfo currentTrack(TrackInfo.Type type) { return currentTracks.get(type); }

    public void selectTrack(TrackInfo trackInfo) { currentTracks.put(trackInfo.getType(), trackInfo); }

    public void selectAutoBitrateTrack() { currentTracks.remove(TrackInfo.Type.TYPE_VIDEO); }

    public float getCurrentSpeed() { return speed; }

    public void changeSpeed(SpeedValue speedValue) { speed = speedValue.getValue(); }

    /** 0-1. */
    public float getCurrentVolume() { return volume; }

    public IPlayer.ScaleMode getScaleMode() { return scaleMode; }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) { this.scaleMode = scaleMode; }

    public boolean isLoop() { return loop; }

    public void setLoop(boolean loop) { this.loop = loop; }

    /** 0-100. */
    public int getScreenBrightness() { return screenBrightness; }

    public void setScreenBrightness(int screenBrightness) { this.screenBrightness = screenBrightness; }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) { onPreparedListener = listener; }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) { onInfoListener = listener; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) { onCompletionListener = listener; }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) { onShowMoreClickListener = listener; }

    /**
     * Nothing in this stub ever calls the track info listener set here, while the real view calls
     * it from the track buttons of its control bar.
     */
    public void setOnTrackInfoClickListener(ControlView.OnTrackInfoClickListener listener) { onTrackInfoClickListener = listener; }

    public void setmOnChapterBtnClickListener(ControlView.OnChapterBtnClickListener listener) { onChapterBtnClickListener = listener; }

    /**
     * This stub has no back control, so the listener set here is never called, while the real view
     * calls it when its back button is tapped.
     */
    public void setOnBackListener(OnBackListener listener) { onBackListener = listener; }

    /**
     * Nothing in this stub ever calls the brightness listener set here, while the real view calls
     * it when a gesture changes the brightness.
     */
    public void setOnScreenBrightness(OnScreenBrightnessListener listener) { onScreenBrightnessListener = listener; }

    public void setOnTipClickListener(TipsView.OnTipClickListener listener) { onTipClickListener = listener; }
}
