/*
 * CountDownTimer that forwards its tick and finish callbacks to an OnCountDownListener. Each call
 * passes the timer itself and an attached view, so one listener can serve several timers. The
 * shorter constructors default the tick interval to one second, and the two-argument form attaches
 * no view.
 */
package cn.velveren.app.ui.weidget;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 倒计时类
 */
public class CustomCountDown extends CountDownTimer {
    
    OnCountDownListener mListener;
    /**
     * 执行任务的视图
     */
    View mView;
    
    /**
     * @param millisInFuture 倒计时时间
     * @param countDownInterval 时间间隔
     * @param view 执行任务的视图
     * @param listener 计时时间监听器
     */
    public CustomCountDown(long millisInFuture, long countDownInterval, 
            View view, OnCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        mView = view;
        mListener = listener;
    }
    
    public CustomCountDown(long millisInFuture, View view, OnCountDownListener listener) {
        this(millisInFuture, 1000L, view, listener);
    }
    
    public CustomCountDown(long millisInFuture, OnCountDownListener listener) {
        this(millisInFuture, 1000L, null, listener);
    }

    @Override
    public void onFinish() {
        // With a null listener the timer still runs but reports nothing.
        if (mListener != null)
            mListener.onFinish(CustomCountDown.this, mView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener != null)
            mListener.onTick(CustomCountDown.this, mView, millisUntilFinished);
    }
    
}
