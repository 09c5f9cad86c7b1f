package com.talmevex.viewpager.transforms;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

/** A pager's page transformer: each page's place is drawn by {@link #onTransform}. */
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
