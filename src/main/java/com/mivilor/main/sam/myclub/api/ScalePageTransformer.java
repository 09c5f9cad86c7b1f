/*
 * Scales ViewPager pages by their distance from the centre. The current page is full size, and its
 * neighbours shrink linearly to 85%. Pivots are placed so that each page shrinks toward the
 * centred page.
 */
package com.mivilor.main.sam.myclub.api;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private float mMinScale = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);
        // Pages more than one width away stay at the minimum scale. They are pivoted on the edge
        // nearest the centre page.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { //[-1,0)
                // At position -0.5 the scale is 0.85 + 0.5 × 0.15 = 0.925 and the pivot sits at
                // 0.75 of the width. At -1 the scale is 0.85 and the pivot reaches the right edge.
                float scaleFactor = mMinScale + (1 + position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f * (-position)+0.5f));
            } else { //[0,1]
                float scaleFactor = mMinScale + (1 - position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // This mirrors the left branch: at 0.5 the scale is 0.925 with the pivot at 0.25
                // of the width, and at 1 the pivot is at the left edge.
                page.setPivotX(pageWidth *(0.5f * (1 - position)));
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
