// Stand-in for the Aliyun player demo's AliyunPlayerSkinActivity: plays a downloaded local file and returns whether it played to the end.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

public class AliyunPlayerSkinActivity extends Activity {
    public static final String EXTRA_LOCAL_VIDEO_PATH = "localVideoPath";
    public static final String EXTRA_IS_COMPLETION = "isCompletion";
    /** The download to play; its watched position (canDuration, ms) follows the playback. */
    public static AliyunDownloadMediaInfo mediaInfo;
    private AliyunVodPlayerView playerView;
    private boolean isCompletion;

    /** Opens the player for a result that carries the boolean extra "isCompletion". */
    public static void startAliyunPlayerSkinActivityWithLocalVideo(Activity activity, String path) {
        Intent intent = new Intent(activity, AliyunPlayerSkinActivity.class);
        intent.putExtra(EXTRA_LOCAL_VIDEO_PATH, path);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AliyunDownloadMediaInfo info = mediaInfo;
        playerView = new AliyunVodPlayerView(this);
        setContentView(playerView);
        playerView.setAutoPlay(true);
        playerView.setOnPreparedListener(() -> {
            if (info != null) playerView.seekTo((int) info.getCanDuration());
        });
        playerView.setOnInfoListener(infoBean -> {
            if (info != null && infoBean.getCode() == InfoCode.CurrentPosition) info.setCanDuration(infoBean.getExtraValue());
        });
        playerView.setOnCompletionListener(() -> {
            isCompletion = true;
            if (info != null && info.getDuration() < info.getCanDuration()) info.setDuration(info.getCanDuration());
        });
        UrlSource source = new UrlSource();
        source.setUri(getIntent().getStringExtra(EXTRA_LOCAL_VIDEO_PATH));
        if (info != null) source.setTitle(info.getTitle());
        playerView.setLocalSource(source);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IS_COMPLETION, isCompletion));
        if (mediaInfo != null) AliyunDownloadManager.getInstance(this).saveDb(mediaInfo);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        playerView.onDestroy();
        super.onDestroy();
    }
}
