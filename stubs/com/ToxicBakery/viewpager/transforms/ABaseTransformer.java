package com.ToxicBakery.viewpager.transforms;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ToxicBakery's ViewPagerTransforms ABaseTransformer, whose served aars implement support-v4's
 * ViewPager.PageTransformer, which no registry here serves: a pager's page transformer, each page's place
 * drawn by {@link #onTransform}.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
