package com.mivilor.main.component.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pages of a list: one page an item; items that are views are shown as they are. */
public class BasePagerAdapter extends PagerAdapter {
    protected final List<?> data;
    private boolean cycle;
    private final Map<Object, Integer> positions = new HashMap<Object, Integer>();

    public BasePagerAdapter(List<?> data) {
        this.data = data;
    }

    /** True: the pages go round, the first again after the last, as far as a swipe goes either way. */
    public void isCycleFlow(boolean cycle) {
        this.cycle = cycle;
    }

    @Override
    public int getCount() {
        int size = data == null ? 0 : data.size();
        return cycle && size > 1 ? size * 1000 : size;
    }

    /** The item that a page position stands for. */
    public int getRealPosition(int position) {
        int size = data == null ? 0 : data.size();
        return size == 0 ? 0 : position % size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) data.get(getRealPosition(position));
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Integer owner = positions.get(object);
        if (owner == null || owner == position) {
            positions.remove(object);
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
