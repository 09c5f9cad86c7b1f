/*
 * A row of five order-state tabs. Each tab's clickable RelativeLayout and its TextView label share
 * the same index in two parallel lists. A click is matched to its container's index and passed to
 * selectTab, which colours that label with selectedColor, colours every other label with
 * unSelectedColor, and reports the index to the OnTabChangeListener. Tab 0 is selected inside the
 * constructor, before any listener can be attached, so that first selection reaches no one.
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

public class OrderStateTab extends LinearLayout implements View.OnClickListener {
    /**
     * Parallel to listTv: onClick searches this list while selectTab colours listTv by the same
     * index, so both must be filled in the same tab order.
     */
    private ArrayList<RelativeLayout> listRl;
    private ArrayList<TextView> listTv;
    /**
     * Field initialisers run after super(context, attrs), so resources are already available here.
     */
    private int selectedColor = getResources().getColor(R.color.blue_007AC5);
    private int unSelectedColor = getResources().getColor(R.color.gray_959595);
    private OnTabChangeListener onTabChangeListener;

    public OrderStateTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        listRl = new ArrayList<>();
        listTv = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.myclub_order_state_tab, this);
        listRl.add((RelativeLayout) findViewById(R.id.rl_all));
        listRl.add((RelativeLayout) findViewById(R.id.rl_no_pay));
        listRl.add((RelativeLayout) findViewById(R.id.rl_no_send));
        listRl.add((RelativeLayout) findViewById(R.id.rl_receive));
        listRl.add((RelativeLayout) findViewById(R.id.rl_uncomment));
        listTv.add((TextView) findViewById(R.id.tv_all));
        listTv.add((TextView) findViewById(R.id.tv_no_pay));
        listTv.add((TextView) findViewById(R.id.tv_no_send));
        listTv.add((TextView) findViewById(R.id.tv_receive));
        listTv.add((TextView) findViewById(R.id.tv_uncomment));
        // The listener is still null at this point, so no callback fires; a caller who needs the
        // initial tab reported must call selectTab again after setOnTabChangeListener.
        selectTab(0);
        for (RelativeLayout rl : listRl) {
            rl.setOnClickListener(this);
        }
    }

    public void setTabItem(String... strings) {

    }

    @Override
    public void onClick(View v) {
        // Matching is by object identity; a view that is not one of the containers changes
        // nothing.
        for (int i = 0; i < listRl.size(); i++) {
            if (v == listRl.get(i)) {
                selectTab(i);
                break;
            }
        }
    }

    public void selectTab(int pos) {
        selectTab(pos, true);
    }

    /**
     * Passing dispatchClick as false changes the highlight silently. Reselecting the current tab
     * still fires onTabSelected, and a pos outside 0 to 4 greys every label and fires nothing.
     */
    public void selectTab(int pos, boolean dispatchClick) {
        for (int i = 0; i < listTv.size(); i++) {
            if (pos == i) {
                listTv.get(i).setTextColor(selectedColor);
                if (onTabChangeListener != null && dispatchClick) {
                    onTabChangeListener.onTabSelected(pos);
                }
            } else {
                listTv.get(i).setTextColor(unSelectedColor);
            }
        }
    }

    /**
     * Counted from the containers, which is 5 after init.
     */
    public int getTabCount() {
        return listRl.size();
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        void onTabSelected(int pos);
    }
}
