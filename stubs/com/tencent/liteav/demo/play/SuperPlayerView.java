package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for LiteAV's SuperPlayer kit (com.tencent.liteav.demo.play), which is not served here: the player view
 * keeps its model, play state and mode (1 window, 2 full screen, 3 float) and decodes nothing; a change to or from
 * full screen is told to the callback.
 */
public class SuperPlayerView extends FrameLayout {
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private SuperPlayerModel model;
    private boolean playing;
    private int playMode = PLAYMODE_WINDOW;
    private OnSuperPlayerViewCallback callback;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playing = model != null && model.url != null && !model.url.isEmpty();
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
        playing = model != null;
    }

    public void resetPlayer() {
        playing = false;
        model = null;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int mode) {
        if (mode == playMode) return;
        playMode = mode;
        if (callback == null) return;
        if (mode == PLAYMODE_FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else {
            callback.onStopFullScreenPlay();
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }
}
