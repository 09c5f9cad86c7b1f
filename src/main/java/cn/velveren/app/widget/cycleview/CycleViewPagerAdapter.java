/*
 * Presents a list of page views to a ViewPager as a very long virtual sequence and maps each
 * virtual position onto a view by modulo. With more than one view the count is Integer.MAX_VALUE
 * and the start is the view count times 1000; one view behaves as a plain single page.
 */
package cn.velveren.app.widget.cycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPagerAdapter extends PagerAdapter {

    protected List<View> views = new ArrayList<>();

    /**
     * Null or empty input is ignored, leaving the old views in place.
     */
    public void setViews(List<View> views) {
        if (views != null && views.size() > 0) {
            this.views.clear();
            this.views.addAll(views);
        }
    }

    public void clearViews(ViewPager parent) {
        views.clear();
    }

    @Override
    public int getCount() {
        if (views.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return views.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Views are not removed here; instantiateItem detaches a view from its old parent before
     * adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views.size() > 0) {
            // The sign fix keeps the index in range should the modulo ever be negative.
            int index = position % views.size();
            if (index < 0) {
                index = index + views.size();
            }
            View view = views.get(index);
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
                container.removeView(view);
            }
            container.addView(view);
            return view;
        } else {
            return null;
        }
    }

    int toRealPosition(int virtualPosition) {
        if (views.size() > 0) {
            return virtualPosition % views.size();
        } else {
            return 0;
        }
    }

    /**
     * A multiple of the view count makes the start map to view 0, for example 4 * 1000 % 4 = 0.
     */
    int getStartPosition() {
        if (views.size() > 1) {
            return views.size() * 1000;
        } else {
            return 0;
        }
    }
}
