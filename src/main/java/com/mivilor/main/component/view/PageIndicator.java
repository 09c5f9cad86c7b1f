package com.mivilor.main.component.view;

import android.support.v4.view.ViewPager;

/** A view that shows which page of a pager is current. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
