package com.mivilor.main.component.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of a list: one page an item; items that are views are shown as they are. */
public class BasePagerAdapter extends PagerAdapter {
    protected final List<?> data;

    public BasePagerAdapter(List<?> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /** The item that a page position stands for. */
    public int getRealPosition(int position) {
        int size = getCount();
        return size == 0 ? 0 : position % size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) data.get(getRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
