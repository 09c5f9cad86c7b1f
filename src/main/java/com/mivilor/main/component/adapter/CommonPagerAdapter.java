package com.mivilor.main.component.adapter;

import android.view.View;

import java.util.List;

/** Pages of a list of views, one page a view. */
public class CommonPagerAdapter extends BasePagerAdapter {
    public CommonPagerAdapter(List<View> views) {
        super(views);
    }
}
