// Stand-in for the Aliyun player demo's TipsView (AliyunPlayerBase): only its click listener type is used.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public final class TipsView {
    private TipsView() {
    }

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onRefreshSts();

        void onWait();

        void onExit();
    }
}
