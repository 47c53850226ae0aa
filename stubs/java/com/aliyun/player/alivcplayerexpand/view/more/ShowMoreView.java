// Stand-in for the Aliyun player demo's ShowMoreView (AlivcPlayerExpand): the "more" panel with download, cast, speed, scale, loop, brightness and volume.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.R;

public class ShowMoreView extends LinearLayout {
    private final Button downloadButton;
    private final Button screenCastButton;
    private final RadioGroup speedGroup;
    private final RadioGroup scaleModeGroup;
    private final RadioGroup loopGroup;
    private final SeekBar brightnessBar;
    private final SeekBar voiceBar;

    /** Progress is 0-100. */
    public interface OnSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnLightSeekChangeListener extends OnSeekChangeListener {
    }

    public interface OnVoiceSeekChangeListener extends OnSeekChangeListener {
    }

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        downloadButton = new Button(context);
        downloadButton.setText("下载");
        screenCastButton = new Button(context);
        screenCastButton.setText("投屏");
        buttons.addView(downloadButton);
        buttons.addView(screenCastButton);
        addView(buttons);

        float speed = value.getSpeed();
        speedGroup = group(new int[]{R.id.rb_speed_normal, R.id.rb_speed_onequartern, R.id.rb_speed_onehalf, R.id.rb_speed_twice},
                new String[]{"正常", "1.25X", "1.5X", "2X"},
                speed == SpeedValue.Twice.getValue() ? 3 : speed == SpeedValue.OneHalf.getValue() ? 2
                        : speed == SpeedValue.OneQuartern.getValue() ? 1 : 0);
        scaleModeGroup = group(new int[]{R.id.rb_scale_aspect_fit, R.id.rb_scale_aspect_fill, R.id.rb_scale_to_fill},
                new String[]{"适应", "填充", "拉伸"}, value.getScaleMode() == null ? 0 : value.getScaleMode().ordinal());
        loopGroup = group(new int[]{R.id.rb_loop_open, View.generateViewId()}, new String[]{"循环", "不循环"}, value.isLoop() ? 0 : 1);

        brightnessBar = new SeekBar(context);
        brightnessBar.setMax(100);
        addView(brightnessBar);
        voiceBar = new SeekBar(context);
        voiceBar.setMax(100);
        voiceBar.setProgress(value.getVolume());
        addView(voiceBar);
    }

    private RadioGroup group(int[] ids, String[] texts, int checked) {
        RadioGroup group = new RadioGroup(getContext());
        group.setOrientation(HORIZONTAL);
        for (int i = 0; i < ids.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(ids[i]);
            button.setText(texts[i]);
            group.addView(button);
        }
        group.check(ids[checked]);
        addView(group);
        return group;
    }

    public void setOnDownloadButtonClickListener(View.OnClickListener listener) {
        downloadButton.setOnClickListener(listener);
    }

    public void setOnScreenCastButtonClickListener(View.OnClickListener listener) {
        screenCastButton.setOnClickListener(listener);
    }

    public void setOnSpeedCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        speedGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnScaleModeCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        scaleModeGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnLoopCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        loopGroup.setOnCheckedChangeListener(listener);
    }

    /** 0-100. */
    public void setBrightness(int brightness) {
        brightnessBar.setProgress(brightness);
    }

    /** 0-1. */
    public void setVoiceVolume(float volume) {
        voiceBar.setProgress((int) (volume * 100));
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        brightnessBar.setOnSeekBarChangeListener(forward(listener));
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        voiceBar.setOnSeekBarChangeListener(forward(listener));
    }

    private static SeekBar.OnSeekBarChangeListener forward(OnSeekChangeListener listener) {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStop(seekBar);
            }
        };
    }
}
