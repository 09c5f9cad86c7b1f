// Stand-in for LiteAV's TXVodPlayer (com.tencent.rtmp), which is not served here: it keeps the player's
// settings and play state, decodes nothing and sends no events (no video is played).
package com.tencent.rtmp;

import android.content.Context;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private boolean playing;
    private boolean mute;
    private boolean loop;
    private boolean autoPlay;
    private int renderMode;
    private float startTime;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * The flag is ignored in this stub, as nothing is decoded.
     */
    public void enableHardwareDecode(boolean enable) {
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int startPlay(String url) {
        playing = url != null && autoPlay;
        position = startTime;
        return url == null ? -1 : 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        position = 0;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void seek(int seconds) {
        position = seconds;
    }

    public void seek(float seconds) {
        position = seconds;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0 in this stub, unlike LiteAV, which gives the length of the loaded video.
     */
    public float getDuration() {
        return 0;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }
}
