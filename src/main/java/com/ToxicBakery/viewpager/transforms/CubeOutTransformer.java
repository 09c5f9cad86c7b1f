/*
 * Rotates each page about its vertical axis in proportion to its offset, hinged at the edge
 * nearest the centre page.
 */
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Cube Out (Android version)
 */
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // The hinge sits on the right edge for pages left of centre and on the left edge
        // otherwise; position -0.5 gives pivot at full width and -45 degrees of rotation.
        ViewHelper.setPivotX(view, position < 0 ? view.getWidth() : 0);
        ViewHelper.setPivotY(view, view.getHeight() * 0.3f);
        ObjectAnimator.ofFloat(view, "rotationY", 90 * position).setDuration(0).start();
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
