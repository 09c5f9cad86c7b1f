package cn.velveren.app.product.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A layout that folds its content to a given height and unfolds it again (animated), telling its
 * listener the new state on each toggle.
 */
public class ProductExpandLayout extends LinearLayout {

    public interface OnToggleExpandListener {
        void onToggleExpand(boolean isExpand);
    }

    private boolean expanded = true;
    private int collapsedHeight;
    private long animationDuration = 300;
    private OnToggleExpandListener listener;

    public ProductExpandLayout(Context context) {
        this(context, null);
    }

    public ProductExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setOnToggleExpandListener(OnToggleExpandListener listener) {
        this.listener = listener;
    }

    public boolean isExpand() {
        return expanded;
    }

    /** Sets the state at once: expanded shows all the content, folded shows collapsedHeight of it. */
    public void setExpandState(boolean isExpand, int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
        expanded = isExpand;
        setHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : collapsedHeight);
    }

    /** Switches between folded and expanded and tells the listener the new state. */
    public void toggleExpand() {
        expanded = !expanded;
        int from = getHeight();
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int to = expanded ? getMeasuredHeight() : collapsedHeight;
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(animationDuration);
        animator.addUpdateListener(a -> setHeight((Integer) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setHeight(expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : collapsedHeight);
            }
        });
        animator.start();
        if (listener != null) {
            listener.onToggleExpand(expanded);
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
    }
}
