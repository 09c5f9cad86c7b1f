/*
 * A header or footer loading layout with an arrow, a text label and a loading view, driven by
 * base-class calls for pull, release, refresh and reset. The constructor inflates the layout and
 * builds two 300 ms rotations that flip the arrow 180 degrees about its centre. fillAfter keeps
 * the arrow at its end angle, which is why the state methods clear the animation before hiding or
 * re-animating the arrow. Each state method sets its own mix of visible views and the showOnAttach
 * flag, which only refreshing sets to true. copy2 builds a fresh instance from the mode and the
 * three labels.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout;

/**
 * 经典样式的 头/底 加载布局
 */
public class ClassicLoadingLayout extends BaseLoadingLayout {
    private ImageView arrowView;
    private TextView labelView;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private String releaseLabel;
    private String pullLabel;
    private String pageOverLabel;
    private String refreshingLabel;

    public ClassicLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String pageOverLabel) {
        super(context);
        this.mode = mode;
        View header = LayoutInflater.from(context).inflate(ResourceIds.Layout.classicLoadingLayout, this, true);
        labelView = (TextView) header.findViewById(ResourceIds.Id.loadingLabel);
        arrowView = (ImageView) header.findViewById(ResourceIds.Id.loadingArrow);
        loadingView = (DefaultLoadingView) header.findViewById(ResourceIds.Id.loadingView);
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Rotating up goes from 0 to -180 and rotating down returns from -180 to 0, so the pair
        // always flips the arrow between its two positions.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(300L);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(300L);
        rotateDownAnimation.setFillAfter(true);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.pageOverLabel = pageOverLabel;
        // Read from resources rather than passed in, so it cannot be changed through a setter.
        refreshingLabel = context.getResources().getString(ResourceIds.StringRes.refreshingLabel);
        // Mode 33 shows the pull label with the footer arrow. Modes 20 and 36 show only the
        // loading view. Any other mode gets the default arrow and leaves the label text unset.
        switch (mode) {
            case 33:
                labelView.setText(this.pullLabel);
                arrowView.setImageResource(ResourceIds.DrawableRes.footerArrow);
                break;
            case 20:
            case 36:
                arrowView.setVisibility(GONE);
                labelView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            default:
                arrowView.setImageResource(ResourceIds.DrawableRes.defaultArrow);
                break;
        }
    }

    @Override
    public void onPull(int scrollValue) {

    }

    @Override
    public void onReset(boolean isMore, boolean hasData) {

        // Order decides the case: no more pages wins over no data, and in mode 20 the pull state
        // is never shown, so the current views stay as they are.
        if(!isMore){
            showPageOverState();
        } else if (!hasData) {
            showRefreshingState();
        } else if (mode != 20) {
            showPullState();
        }
    }

    public void showPullState() {
        showOnAttach = false;
        labelView.setVisibility(VISIBLE);
        labelView.setText(pullLabel);
        arrowView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        loadingView.pause();
    }

    public void showRefreshingState() {
        showOnAttach = false;
        labelView.setVisibility(VISIBLE);
        labelView.setText(refreshingLabel);
        arrowView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.pause();
    }

    public void showPageOverState() {
        showOnAttach = false;
        // An empty or null page-over label hides the label instead of showing blank text.
        if (TextUtils.isEmpty(pageOverLabel)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setVisibility(VISIBLE);
            labelView.setText(pageOverLabel);
        }
        // Clearing is needed because fillAfter would otherwise keep the arrow's last rotation
        // applied.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.pause();
    }

    @Override
    public void pullToRefresh() {
        labelView.setVisibility(VISIBLE);
        labelView.setText(pullLabel);
        // Clearing first makes the new rotation start from its own start angle rather than
        // wherever the last one stopped.
        arrowView.clearAnimation();
        arrowView.startAnimation(rotateDownAnimation);
    }

    @Override
    public void releaseToRefresh() {
        labelView.setVisibility(VISIBLE);
        labelView.setText(releaseLabel);
        arrowView.clearAnimation();
        arrowView.startAnimation(rotateUpAnimation);
    }


    @Override
    public void refreshing() {
        showOnAttach = true;
        labelView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.resume();
    }

    @Override
    public BaseLoadingLayout copy2() {
        return new ClassicLoadingLayout(getContext(), mode, releaseLabel, pullLabel, pageOverLabel);
    }

    /**
     * The label setters affect only the next state call that shows them, and copy2 carries them
     * over.
     */
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setPageOverLabel(String pageOverLabel) {
        this.pageOverLabel = pageOverLabel;
    }

    /**
     * Shows only the given text and stops the loading view.
     */
    public void setLoadingText(String text) {
        labelView.setText(text);
        labelView.setVisibility(VISIBLE);
        showOnAttach = false;
        arrowView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.pause();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the layout also clears showOnAttach.
        if (visibility == GONE) showOnAttach = false;
        super.setVisibility(visibility);
    }

    public void setLoadingTextColor(int color) {
        if (labelView != null) labelView.setTextColor(color);
    }

    public void setLoadingTextSize(float dp) {
        // The size is taken in dp, not pixels.
        if (labelView != null) labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }
}
