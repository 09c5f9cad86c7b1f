/*
 * ViewPager page transformer that shrinks pages as they leave the centre, scaling them down to
 * 0.85 and moving the pivot so they shrink toward the middle page.
 */
package com.mivilor.main.sam.myclub.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;
    public static final float DEFAULT_CENTER = 0.5f;

    private float mMinScale = DEFAULT_MIN_SCALE;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // Centre pivots are reset on every call so values left by earlier positions don't persist.
        view.setPivotY(pageHeight / 2);
        view.setPivotX(pageWidth / 2);
        // position是相对父容器的偏移量；
        // 例：屏幕完全显示本页时，本页的position为0，左侧的一页的position为-1，右侧的一页的position为1
        // 换言之，某页的position是其左边各页宽度占本页宽度的比例
        if (position < -1) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            // Pages further left pivot on their right edge.
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                //渐显：mMinScale ~ 1
                float scaleFactor = mMinScale + (1 + position) * (1 - mMinScale);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER + DEFAULT_CENTER * (-position)));
            } else {
                //消失：1 ~ mMinScale
                float scaleFactor = mMinScale + (1 - position) * (1 - mMinScale);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
            }
        } else {
            // Pages further right pivot on their left edge at minimum scale.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
