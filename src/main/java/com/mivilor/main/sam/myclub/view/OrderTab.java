/*
 * A two-tab switcher for the online and offline order views. Each tab's container, label and
 * indicator are bundled in a TabGroup. A click on a container is matched to its index and passed
 * to selectTab, which colours the chosen label with selectedColor and shows its indicator, while
 * the other tab is greyed and its indicator is set to GONE. When dispatching, the listener gets
 * onTabSelected for the chosen index and onTabUnselected for every other one, in index order. Tab
 * 0 is selected at the end of construction, while no listener exists yet.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;

import java.util.ArrayList;

public class OrderTab extends LinearLayout implements View.OnClickListener {
    private ArrayList<TabGroup> tabGroups;
    /**
     * Read during field initialisation, which runs after the super constructor has set up the
     * resources.
     */
    private int selectedColor = getResources().getColor(R.color.black_333333);
    private int unSelectedColor = getResources().getColor(R.color.gray_666666);
    private OnTabChangeListener onTabChangeListener;
    /**
     * Groups the three views of one tab so one index drives all of them; the outer class reads its
     * fields directly.
     */
    class TabGroup {
        private RelativeLayout rlTab;
        private TextView tvTab;
        private View viewIndicatorTab;
        public TabGroup(RelativeLayout rlTab, TextView tvTab, View viewIndicatorTab) {
            this.rlTab = rlTab;
            this.tvTab = tvTab;
            this.viewIndicatorTab = viewIndicatorTab;
        }
    }

    public OrderTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.myclub_order_tab, this);
        RelativeLayout rlOnlineTab = (RelativeLayout) findViewById(R.id.rl_order_online);
        RelativeLayout rlOfflineTab = (RelativeLayout) findViewById(R.id.rl_order_offline);
        TextView tvOnlineTab = (TextView) findViewById(R.id.tv_order_online);
        TextView tvOfflineTab = (TextView) findViewById(R.id.tv_order_offline);
        View viewIndicatorOnlineTab = findViewById(R.id.view_indicator_online);
        View viewIndicatorOfflineTab = findViewById(R.id.view_indicator_offline);
        tabGroups = new ArrayList<>();
        tabGroups.add(new TabGroup(rlOnlineTab, tvOnlineTab, viewIndicatorOnlineTab));
        tabGroups.add(new TabGroup(rlOfflineTab, tvOfflineTab, viewIndicatorOfflineTab));
        for (TabGroup tabGroup : tabGroups) {
            tabGroup.rlTab.setOnClickListener(this);
        }
        // Click listeners are attached before this call, but onTabChangeListener is still null, so
        // the initial selection is not reported.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabGroups.size(); i++) {
            if (v == tabGroups.get(i).rlTab) {
                selectTab(i);
                break;
            }
        }
    }

    public int getTabCount() {
        return tabGroups.size();
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    /**
     * Both callbacks fire for every tab on each dispatching selectTab, not only for tabs whose
     * state actually changed.
     */
    public interface OnTabChangeListener {
        void onTabUnselected(int pos);
        void onTabSelected(int pos);
    }

    public void selectTab(int pos) {
        selectTab(pos, true);
    }

    /**
     * For example, selectTab(1) with a listener calls onTabUnselected(0), then onTabSelected(1).
     * Selecting the current tab again repeats both calls. A pos outside 0 to 1 greys both tabs and
     * reports only onTabUnselected for each.
     */
    public void selectTab(int pos, boolean dispatchClick) {
        for (int i = 0; i < tabGroups.size(); i++) {
            if (pos == i) {
                tabGroups.get(i).tvTab.setTextColor(selectedColor);
                tabGroups.get(i).viewIndicatorTab.setVisibility(VISIBLE);
                if (dispatchClick && onTabChangeListener != null) {
                    onTabChangeListener.onTabSelected(i);
                }
            } else {
                tabGroups.get(i).tvTab.setTextColor(unSelectedColor);
                tabGroups.get(i).viewIndicatorTab.setVisibility(GONE);
                if (dispatchClick && onTabChangeListener != null) {
                    onTabChangeListener.onTabUnselected(i);
                }
            }
        }
    }
}
