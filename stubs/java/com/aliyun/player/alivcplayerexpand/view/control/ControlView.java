// Stand-in for the Aliyun player demo's ControlView (AlivcPlayerExpand): only its listener types are used; AliyunVodPlayerView has the controls.
package com.aliyun.player.alivcplayerexpand.view.control;

import android.view.View;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

public final class ControlView {
    private ControlView() {
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnTrackInfoClickListener {
        void onSubtitleClick(List<TrackInfo> subtitleTrackInfoList);

        void onAudioClick(List<TrackInfo> audioTrackInfoList);

        void onBitrateClick(List<TrackInfo> bitrateTrackInfoList);

        void onDefinitionClick(List<TrackInfo> definitionTrackInfoList);
    }

    public interface OnChapterBtnClickListener {
        void onChapterClick(View v);

        void onHideSpeedView();
    }
}
