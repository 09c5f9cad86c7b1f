/*
 * Draws a three-dot pulsing indicator. An ObjectAnimator drives the "fraction" property from 0 to
 * 1 again and again, and setFraction hands each value to the three Dot objects. Each dot turns the
 * value into a scale by piecewise-linear keyframe interpolation, and then into drawable bounds and
 * alpha. Every dot update asks for a redraw through a throttled DelayedInvalidate, and onDraw
 * centers the row once per layout before painting the dots. reset slides the view in with its dots
 * at their frame-0 pose, resume starts the pulse, and pullToRefresh and pause stop it; the running
 * flag decides whether onDraw paints dots at all.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingView;
import cn.velveren.app.widget.pulltorefresh.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DefaultLoadingView extends BaseLoadingView {
    /**
     * Used only when a dimension arrives as AT_MOST; see onMeasure.
     */
    private static final int DEFAULT_WIDTH = UiUtils.dipToPx(26);
    private static final int DEFAULT_HEIGHT = UiUtils.dipToPx(10);

    /**
     * Stays empty until the first reset or resume fills it with the left, center and right dots;
     * centerDots reads element 0 for the dot size.
     */
    private ArrayList<Dot> dots = new ArrayList<Dot>(3);
    /**
     * Integer.MAX_VALUE marks the offset as not yet computed; onLayout sets it back and the next
     * onDraw recomputes it from the canvas size.
     */
    private int offsetX = Integer.MAX_VALUE;
    private int offsetY = Integer.MAX_VALUE;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Cleared by pause and set by reset and resume; onDraw paints no dots while it is false.
     */
    private boolean running = true;
    private Animator fractionAnimator;

    /**
     * Each dot update calls schedule instead of invalidate, so back-to-back updates share one
     * pending invalidate rather than each posting their own.
     */
    private DelayedInvalidate invalidateTask = new DelayedInvalidate(10, 20) {
        @Override
        public void run() {
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public DefaultLoadingView(Context context) {
        super(context);
        init();
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Starts invisible so nothing shows until reset or resume makes it visible; INVISIBLE,
        // unlike GONE, does not run pause.
        setVisibility(View.INVISIBLE);
        initAnimations();
    }

    private void initAnimations() {
        LinearInterpolator interpolator = new LinearInterpolator();

        // Slides in from one full view height above (Y delta -1 relative to self) to the resting
        // position over 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setInterpolator(interpolator);
        showAnimation.setDuration(300);

        // Fill-before keeps the start offset applied before the animation begins; with fill-after
        // off, the view returns to its untransformed place when the animation ends.
        showAnimation.setFillBefore(true);
        showAnimation.setFillAfter(false);
        showAnimation.setFillEnabled(true);

        // Slides from rest to one view height up; fill-after holds it there until a later
        // clearAnimation in reset or resume.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        hideAnimation.setInterpolator(interpolator);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
    }

    @Override
    public void reset() {
        // Shows the dots frozen at their fraction-0 pose: resetDots cancels the pulse and calls
        // update(0) on each dot, while running stays true so onDraw still paints them.
        running = true;
        setVisibility(View.VISIBLE);
        // Removes the hide animation, whose fill-after would otherwise keep the view shifted up.
        clearAnimation();

        if (UiUtils.isEmpty(dots)) {
            addDots();
        }
        resetDots();

        startAnimation(showAnimation);
    }

    @Override
    public void pullToRefresh() {
        // Stops the pulse and sets running false so onDraw stops painting dots, then slides the
        // view up.
        pause();
        clearAnimation();
        startAnimation(hideAnimation);
    }

    @Override
    public void resume() {
        running = true;
        clearAnimation();

        // resume can run without a prior reset, so it makes the view visible and creates the dots
        // itself.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (UiUtils.isEmpty(dots)) {
            addDots();
        }

        // Each resume starts a fresh animator; cancelling the old one first keeps two animators
        // from writing fraction at once.
        if (fractionAnimator != null) {
            fractionAnimator.cancel();
        }
        fractionAnimator = createFractionAnimator();
        fractionAnimator.start();
    }

    private void addDots() {
        // The index passed to each constructor sets the dot's slot, not the list order: 0, 1 and 2
        // place the dots side by side from x = 0.
        final DefaultLoadingView v = this;
        Dot leftDot = new LeftDot(v);
        Dot centerDot = new CenterDot(v);
        Dot rightDot = new RightDot(v);

        dots.add(leftDot);
        dots.add(centerDot);
        dots.add(rightDot);
    }

    private Animator createFractionAnimator() {
        // The "fraction" property name makes ObjectAnimator call setFraction through reflection.
        // Repeat count 20 means 21 runs of 1050 ms, about 22 s, after which the dots rest at their
        // fraction-1 pose. Every dot's keyframes have equal values at 0 and 1, so each restart
        // joins without a jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "fraction", 0, 1);
        animator.setRepeatCount(20);
        animator.setDuration(350 * 3);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    public void pause() {
        running = false;
        if (fractionAnimator != null) {
            fractionAnimator.cancel();
        }
    }

    private void resetDots() {
        if (fractionAnimator != null) {
            fractionAnimator.cancel();
        }

        for (Dot dot : dots) {
            if (dot != null) {
                dot.reset();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE pauses; INVISIBLE and VISIBLE leave the animator running.
        if (visibility == View.GONE) {
            pause();
        }

        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animator when the view leaves the window, so it stops calling setFraction on
        // this view.
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        final int modeH = MeasureSpec.getMode(heightMeasureSpec);
        final int minWidth = getSuggestedMinimumWidth();
        final int minHeight = getSuggestedMinimumHeight();

        // AT_MOST gets the fixed 26 x 10 dp default even if the parent allows more. EXACTLY gets
        // the spec size and UNSPECIFIED gets the suggested minimum, both through getDefaultSize.
        int width = modeW == MeasureSpec.AT_MOST ? DEFAULT_WIDTH : getDefaultSize(minWidth,
                widthMeasureSpec);
        int height = modeH == MeasureSpec.AT_MOST ? DEFAULT_HEIGHT : getDefaultSize(minHeight,
                heightMeasureSpec);

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A new layout may change the canvas size, so the offsets are marked stale for centerDots
        // to recompute.
        offsetX = Integer.MAX_VALUE;
        offsetY = Integer.MAX_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nothing is drawn before the dots exist or while paused.
        if (UiUtils.isEmpty(dots) || !running) {
            return;
        }

        // Dot bounds are row-local coordinates starting at 0, so one translate moves the whole row
        // to the centered spot; save and restore keep the shift off anything drawn later.
        centerDots(canvas);
        canvas.save();
        canvas.translate(offsetX, offsetY);

        for (Dot dot : dots) {
            if (dot != null) {
                dot.draw(canvas);
            }
        }

        canvas.restore();
    }

    // used by fractionAnimator
    @SuppressWarnings("UnusedDeclaration")
    public void setFraction(float fraction) {
        // Called by fractionAnimator with values in [0, 1]; each dot rescales and asks for a
        // redraw, so one frame schedules up to three redraw requests that DelayedInvalidate
        // throttles.
        for (Dot dot : dots) {
            if (dot != null) {
                dot.update(fraction);
            }
        }
    }

    private void centerDots(Canvas canvas) {
        if (offsetX != Integer.MAX_VALUE && offsetY != Integer.MAX_VALUE) {
            return;
        }

        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();
        final Dot immutableDot = dots.get(0);

        // The row is three dots wide, 6 x halfWidth, so its left edge sits 3 x halfWidth left of
        // the middle, taking every dot to be the first dot's size. Example: a canvas 78 px wide
        // with halfWidth 6 gives offsetX 39 - 18 = 21.
        offsetX = canvasWidth / 2 - immutableDot.halfWidth * 3;
        offsetY = canvasHeight / 2 - immutableDot.halfHeight;
    }

    private void invalidateDelayed() {
        invalidateTask.schedule();
    }

    /**
     * One dot: a drawable whose bounds shrink or grow around a fixed center and whose alpha
     * follows the scale, both driven by the subclass's keyframes.
     */
    private abstract static class Dot {
        /**
         * Weak, so the dot alone does not keep the view reachable; notifyView skips the redraw
         * once the view is collected.
         */
        private WeakReference<DefaultLoadingView> viewRef;
        private Drawable drawable;
        private final int halfWidth;
        private final int halfHeight;
        private int centerX;
        private int centerY;

        /**
         * The drawable's intrinsic size sets the dot size, and index places its center. With width
         * 12, index 2 gives centerX 2 x 12 + 6 = 30 and centerY 6.
         */
        public Dot(DefaultLoadingView view, int drawableId, int index) {
            viewRef = new WeakReference<DefaultLoadingView>(view);

            int width;
            int height;
            drawable = UiUtils.getAppResources().getDrawable(drawableId);

            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();

            halfWidth = width / 2;
            centerX = index * width + halfWidth;
            halfHeight = height / 2;
            centerY = halfHeight;
        }

        protected abstract ArrayList<Keyframe> getKeyframes();

        public void update(float fraction) {
            final float multiplier = 1.5f;
            float scale = interpolateValue(fraction);

            // Alpha falls faster than scale. Scale 1 gives alpha 1 (255), scale 2/3 gives 0.5
            // (127), and any scale at or below 1/3 gives 0 after clamping.
            float alpha = 1.0f - (1.0f - scale) * multiplier;
            setBoundsScaled(scale);
            setAlphaValue((int) (alpha * 255));

            notifyView();
        }

        /**
         * Piecewise-linear lookup. It walks the keyframes in list order, which must be ascending
         * by fraction, keeps the last one below fraction as left and the first one above as right,
         * and blends their Float values. Example for LeftDot at 0.5: left is (1/3, 0) and right is
         * (5/6, 1), so position is (1/6) / (1/2) = 1/3 and the scale is 1/3.
         */
        private float interpolateValue(float fraction) {
            ArrayList<Keyframe> keyframes = getKeyframes();

            // Fewer than two keyframes give scale 0, which hides the dot.
            if (UiUtils.isEmpty(keyframes) || keyframes.size() <= 1) {
                return 0;
            }

            float position;
            Keyframe left = null;
            Keyframe right = null;

            for (Keyframe keyframe : keyframes) {
                // A near match returns that keyframe's value directly, which also covers fraction
                // exactly 0 or 1.
                if (UiUtils.isNearlyEqual(keyframe.getFraction(), fraction)) {
                    return (Float) keyframe.getValue();
                } else if (keyframe.getFraction() < fraction) {
                    left = keyframe;
                } else if (keyframe.getFraction() > fraction) {
                    right = keyframe;
                    break;
                }
            }

            // Outside the keyframe range, for an unordered pair, or for non-Float values, the
            // value at fraction 0 is used instead.
            if (left == null || right == null) {
                return interpolateValue(0);
            }

            float leftFraction = left.getFraction();
            float rightFraction = right.getFraction();

            if (leftFraction >= rightFraction) {
                return interpolateValue(0);
            }

            float result;
            if (left.getValue() instanceof Float && right.getValue() instanceof Float) {
                float leftValue = (Float) left.getValue();
                float rightValue = (Float) right.getValue();

                position = (fraction - leftFraction) / (rightFraction - leftFraction);
                float diff = (rightValue - leftValue) * position;
                result = leftValue + diff;
            } else {
                return interpolateValue(0);
            }

            return result;
        }

        public void reset() {
            update(0);
        }

        private void setAlphaValue(int alpha) {
            // Clamps because update produces negative alpha for scales below 1/3.
            drawable.setAlpha(Math.max(0, Math.min(alpha, 255)));
        }

        /**
         * Scales around the fixed center: scale 0.5 with center (18, 6) and half size 6 gives
         * bounds (15, 3, 21, 9).
         */
        private void setBoundsScaled(float scale) {
            drawable.setBounds(
                    (int) (centerX - halfWidth * scale),
                    (int) (centerY - halfHeight * scale),
                    (int) (centerX + halfWidth * scale),
                    (int) (centerY + halfHeight * scale));
        }

        private void notifyView() {
            DefaultLoadingView view = viewRef.get();
            if (view != null) {
                view.invalidateDelayed();
            }
        }

        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

    /**
     * Scale runs 2/3 at 0, shrinks to 0 at 1/3, grows to full size at 5/6, and returns to 2/3 at
     * 1.
     */
    private static class LeftDot extends Dot {
        private static final ArrayList<Keyframe> KEYFRAMES = createKeyframes();

        private static ArrayList<Keyframe> createKeyframes() {
            final float point0 = 0f / 3;
            final float point1 = 1f / 3;
            final float point2 = 5f / 6;
            final float point3 = 3f / 3;

            Keyframe keyframe0 = Keyframe.ofFloat(point0, 1.0f - point1);
            Keyframe keyframe1 = Keyframe.ofFloat(point1, 0.0f);
            Keyframe keyframe2 = Keyframe.ofFloat(point2, 1.0f);
            Keyframe keyframe3 = Keyframe.ofFloat(point3, 1.0f - point1);

            ArrayList<Keyframe> keyframes = new ArrayList<Keyframe>();
            keyframes.add(keyframe0);
            keyframes.add(keyframe1);
            keyframes.add(keyframe2);
            keyframes.add(keyframe3);
            return keyframes;
        }

        public LeftDot(DefaultLoadingView view) {
            super(view, ResourceIds.DrawableRes.leftDot, 0);
        }

        @Override
        protected ArrayList<Keyframe> getKeyframes() {
            return KEYFRAMES;
        }
    }

    /**
     * Full size at 0 and 1 and zero at the midpoint, so it fades out and back once per cycle.
     */
    private static class CenterDot extends Dot {
        private static final ArrayList<Keyframe> KEYFRAMES = createKeyframes();

        private static ArrayList<Keyframe> createKeyframes() {
            final float point0 = 0f / 2;
            final float point1 = 1f / 2;
            final float point2 = 2f / 2;

            Keyframe keyframe0 = Keyframe.ofFloat(point0, 1.0f);
            Keyframe keyframe1 = Keyframe.ofFloat(point1, 0.0f);
            Keyframe keyframe2 = Keyframe.ofFloat(point2, 1.0f);

            ArrayList<Keyframe> keyframes = new ArrayList<Keyframe>();
            keyframes.add(keyframe0);
            keyframes.add(keyframe1);
            keyframes.add(keyframe2);
            return keyframes;
        }

        public CenterDot(DefaultLoadingView view) {
            super(view, ResourceIds.DrawableRes.centerDot, 1);
        }

        @Override
        protected ArrayList<Keyframe> getKeyframes() {
            return KEYFRAMES;
        }
    }

    /**
     * The keyframes work out to 2/3 at 0, full size at 1/6, 0 at 2/3, and 2/3 again at 1.
     */
    private static class RightDot extends Dot {
        private static final ArrayList<Keyframe> KEYFRAMES = createKeyframes();

        private static ArrayList<Keyframe> createKeyframes() {
            final float point1 = 1f / 3;
            final float point2 = 4f / 3 / 2f;
            final float point3 = 4f / 3;

            Keyframe keyframe0 = Keyframe.ofFloat(point1 * 0, 1.0f - point1);
            Keyframe keyframe1 = Keyframe.ofFloat(point1 / 2, 1.0f);
            Keyframe keyframe2 = Keyframe.ofFloat(point3 - point2, 0.0f);
            Keyframe keyframe3 = Keyframe.ofFloat(point1 * 3, 1.0f - point1);

            ArrayList<Keyframe> keyframes = new ArrayList<Keyframe>();
            keyframes.add(keyframe0);
            keyframes.add(keyframe1);
            keyframes.add(keyframe2);
            keyframes.add(keyframe3);
            return keyframes;
        }

        public RightDot(DefaultLoadingView view) {
            super(view, ResourceIds.DrawableRes.rightDot, 2);
        }

        @Override
        protected ArrayList<Keyframe> getKeyframes() {
            return KEYFRAMES;
        }
    }

    /**
     * Posts itself through UiUtils with a rate limit. The first call posts at once, and so does
     * any call made more than delay ms after the last immediate post; any other call replaces the
     * pending post with one interval ms later. With interval 10 and delay 20: a post at t=0, then
     * calls at t=5 and t=12 push the run to 15 and then 22, and a call at t=25 posts at once.
     */
    abstract class DelayedInvalidate implements Runnable {
        private long lastPostTime = -1;
        /**
         * The 500 default is always replaced by the constructor argument.
         */
        private int delay = 500;
        private int interval;

        DelayedInvalidate(int interval, int delay) {
            this.interval = interval;
            this.delay = delay;
        }

        void schedule() {
            long timeNow = System.currentTimeMillis();
            if (lastPostTime == -1) {
                lastPostTime = timeNow;
                UiUtils.post(this);
            } else if ((timeNow - lastPostTime) > delay) {
                lastPostTime = timeNow;
                UiUtils.removeCallbacks(this);
                UiUtils.post(this);
            } else {
                UiUtils.removeCallbacks(this);
                UiUtils.postDelayed(this, interval);
            }
        }
    }
}
