/*
 * Wraps a Lottie animation view inflated from a layout resource and offers start, stop and rewind
 * calls for a loading spinner. startAnimation does nothing while the animation is already playing.
 * stopAnimation leaves it on its current frame, and resetAnimation also rewinds it to the first
 * frame.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

public class SamsLoadingView extends FrameLayout {
    private LottieAnimationView animationView;

    public SamsLoadingView(Context context) {
        super(context);
        initView();
    }

    public SamsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SamsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Every constructor inflates into this frame, so animationView is set before any other
        // method runs.
        LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.samsLoadingView, this, true);
        animationView = (LottieAnimationView) findViewById(ResourceIds.Id.animationView);
    }

    public void startAnimation() {
        // Checking first means repeated refreshing calls do not restart the animation from the
        // beginning.
        if(!animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    public void stopAnimation() {
        animationView.cancelAnimation();
    }

    public void resetAnimation() {
        if(animationView != null) {
            animationView.cancelAnimation();
            // Progress 0 puts the animation back on its first frame after the cancel.
            animationView.setProgress(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
