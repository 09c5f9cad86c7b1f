package cn.velveren.app.category.tabviews;

import android.view.View;
import android.view.ViewGroup;

/**
 * The tab source of a {@link ScrollIndicatorView}.
 */
public interface Indicator {

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }
}
