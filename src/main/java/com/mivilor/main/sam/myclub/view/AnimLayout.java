/*
 * A LinearLayout that hides and shows itself with a scale animation centred on itself. leave
 * shrinks it from full size to nothing and then sets it GONE. enter makes it VISIBLE and grows it
 * from nothing. isLeaving lets enter interrupt a running leave: enter clears the flag, so the end
 * of the shrink no longer hides the view.
 */
package com.mivilor.main.sam.myclub.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class AnimLayout extends LinearLayout {
    /**
     * True between an animation's start or repeat callback and its end callback.
     */
    private boolean isZooming;
    /**
     * True while the hide animation is running and has not been replaced by a show.
     */
    private boolean isLeaving;
    /**
     * Animation length in milliseconds.
     */
    private int duration = 250;
    /**
     * Delay in milliseconds before each animation begins.
     */
    private int startOffset = 50;

    public AnimLayout(Context context) {
        super(context);
    }

    public AnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void leave(){
        // isShown is false when this view or any ancestor is not visible, so leave does nothing on
        // an already hidden layout.
        if(isShown()){
            //隐藏动画
            ScaleAnimation scaleAnim = new ScaleAnimation(
                    1.0f,0.0f,
                    1.0f,0.0f,
                    Animation.RELATIVE_TO_SELF,0.5f,
                    Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnim.setDuration(duration);
            //该效果越来越慢
            scaleAnim.setInterpolator(new DecelerateInterpolator());
            scaleAnim.setRepeatCount(0);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            // After the shrink ends the view draws at full size again; setting it GONE in the end
            // callback is what hides it.
            scaleAnim.setFillAfter(false);
            // Set before starting so the end callback knows it should hide the view.
            isLeaving = true;
            startAnimation(scaleAnim);
            scaleAnim.setStartOffset(startOffset);
            // The listener is attached after startAnimation; the animation first runs on the next
            // draw, so its callbacks still arrive.
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    isZooming = false;
                    // enter clears isLeaving if a show started meanwhile, and then the view is not
                    // hidden.
                    if (isLeaving) {
                        isLeaving = false;
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    isZooming=true;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    isZooming=true;
                }
            });
        }

    }

    public void enter(){

        // Runs when the layout is hidden or still shrinking; a fully shown layout that is not
        // leaving is left alone.
        if(!isShown() || isLeaving) {
            isLeaving = false;
            // Made visible first so the growing animation can be drawn.
            setVisibility(VISIBLE);
            ScaleAnimation scaleAnim = new ScaleAnimation(
                    0.0f, 1.0f,
                    0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(duration);
            //该效果越来越慢
            scaleAnim.setInterpolator(new DecelerateInterpolator());
            scaleAnim.setRepeatCount(0);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setFillAfter(false);
            scaleAnim.setStartOffset(startOffset);
            startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility was already set before the show started, so the end only clears
                    // the flag.
                    isZooming = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    isZooming=true;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    isZooming=true;
                }
            });
        }
    }
}
