// Stand-in for the Aliyun player demo's TrackInfoView (AlivcPlayerExpand): a choice among the tracks of one kind.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.player.alivcplayerexpand.R;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

public class TrackInfoView extends RadioGroup {
    private TrackInfo currentTrackInfo;
    private OnSubtitleChangedListener onSubtitleChangedListener;
    private OnAudioChangedListener onAudioChangedListener;
    private OnBitrateChangedListener onBitrateChangedListener;
    private OnDefinitionChangedListener onDefinitionChangedListener;

    public interface OnSubtitleChangedListener {
        void onSubtitleChanged(TrackInfo selectTrackInfo);

        void onSubtitleCancel();
    }

    public interface OnAudioChangedListener {
        void onAudioChanged(TrackInfo selectTrackInfo);
    }

    public interface OnBitrateChangedListener {
        /** binId is R.id.auto_bitrate for the automatic choice (then the track is null). */
        void onBitrateChanged(TrackInfo selectTrackInfo, int binId);
    }

    public interface OnDefinitionChangedListener {
        void onDefinitionChanged(TrackInfo selectTrackInfo);
    }

    public TrackInfoView(Context context) {
        super(context);
    }

    /** One button per track; video tracks get an "auto" button first, subtitles a "close" button. */
    public void setTrackInfoLists(List<TrackInfo> trackInfos) {
        removeAllViews();
        if (trackInfos == null || trackInfos.isEmpty()) {
            return;
        }
        TrackInfo.Type type = trackInfos.get(0).getType();
        if (type == TrackInfo.Type.TYPE_VIDEO) {
            addButton("自动", null).setId(R.id.auto_bitrate);
        } else if (type == TrackInfo.Type.TYPE_SUBTITLE) {
            addButton("关闭", null);
        }
        for (TrackInfo trackInfo : trackInfos) {
            addButton(trackInfo.getDescription(), trackInfo);
        }
        setCurrentTrackInfo(currentTrackInfo);
    }

    private RadioButton addButton(String text, TrackInfo trackInfo) {
        RadioButton button = new RadioButton(getContext());
        button.setId(generateViewId());
        button.setText(text);
        button.setTag(trackInfo);
        button.setOnClickListener(v -> onTrackClick(trackInfo, v.getId()));
        addView(button);
        return button;
    }

    private void onTrackClick(TrackInfo trackInfo, int id) {
        if (id == R.id.auto_bitrate) {
            if (onBitrateChangedListener != null) onBitrateChangedListener.onBitrateChanged(null, id);
            return;
        }
        if (trackInfo == null) {
            if (onSubtitleChangedListener != null) onSubtitleChangedListener.onSubtitleCancel();
            return;
        }
        currentTrackInfo = trackInfo;
        switch (trackInfo.getType()) {
            case TYPE_SUBTITLE:
                if (onSubtitleChangedListener != null) onSubtitleChangedListener.onSubtitleChanged(trackInfo);
                break;
            case TYPE_AUDIO:
                if (onAudioChangedListener != null) onAudioChangedListener.onAudioChanged(trackInfo);
                break;
            case TYPE_VIDEO:
                if (onBitrateChangedListener != null) onBitrateChangedListener.onBitrateChanged(trackInfo, id);
                break;
            default:
                if (onDefinitionChangedListener != null) onDefinitionChangedListener.onDefinitionChanged(trackInfo);
        }
    }

    public TrackInfo getCurrentTrackInfo() {
        return currentTrackInfo;
    }

    /** Checks the button of this track. */
    public void setCurrentTrackInfo(TrackInfo trackInfo) {
        currentTrackInfo = trackInfo;
        for (int i = 0; i < getChildCount(); i++) {
            if (trackInfo != null && getChildAt(i).getTag() == trackInfo) {
                check(getChildAt(i).getId());
            }
        }
    }

    public void setOnSubtitleChangedListener(OnSubtitleChangedListener listener) {
        onSubtitleChangedListener = listener;
    }

    public void setOnAudioChangedListener(OnAudioChangedListener listener) {
        onAudioChangedListener = listener;
    }

    public void setOnBitrateChangedListener(OnBitrateChangedListener listener) {
        onBitrateChangedListener = listener;
    }

    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        onDefinitionChangedListener = listener;
    }
}
