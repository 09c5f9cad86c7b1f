/*
 * Hosts a ViewPager with one OrderView page per tab of an OrderStateTab and keeps the tab strip
 * and the pager on the same index. onActivityCreated runs handleIntent, initViews and initActions
 * in that order: the starting page must be known, and the list, adapter and views must exist
 * before initActions fills and wires them. orderStatus holds the current page index, and each
 * OrderView learns through onHiddenChanged(hidden, flag) whether it is shown. An ORDER_UPDATE
 * event only sets isOrderChanged, which the next onResume hands to the current page and then
 * clears.
 */
package com.mivilor.main.sam.myclub.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.view.OrderStateTab;
import com.mivilor.main.sam.myclub.view.OrderView;

import java.util.ArrayList;

public class OnlineOrderFragment extends AbstractFragment {

    private OrderStateTab orderStateTab;
    private ViewPager viewPager;
    private ArrayList<OrderView> pagerViews;
    private OnlineOrderPageAdapter onlineOrderPageAdapter;
    /**
     * Index of the current page: read from the arguments, updated on each page selection, and
     * reset to 0 in initActions when out of range.
     */
    private int orderStatus = 0;
    /**
     * Set by onEvent and consumed by onResume, so an update that arrives while the fragment is
     * paused reaches the page once it resumes.
     */
    private boolean isOrderChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myclub_order_online_fragment,
                container, false);
        // Falls back to the base class view if inflation yields nothing.
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleIntent();
        initViews();
        initActions();
    }

    @Override
    public void initViews() {
        pagerViews = new ArrayList<OrderView>();
        onlineOrderPageAdapter = new OnlineOrderPageAdapter();

        orderStateTab = (OrderStateTab) getView().findViewById(
                R.id.order_state_tab);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
    }

    private void initActions() {

        // Builds one OrderView per tab, so pagerViews.size() equals the tab count that the adapter
        // reports as its page count.
        for (int i = 0; i < orderStateTab.getTabCount(); i++) {
            pagerViews.add(OrderView.getInstance((MainActivity) getActivity(),
                    i));
        }

        viewPager.setAdapter(onlineOrderPageAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                orderStateTab.selectTab(position, false);
                // The selected page is told it is shown with the flag true, and every other page
                // is told it is hidden with the flag false.
                for (int i = 0; i < orderStateTab.getTabCount(); i++) {
                    if (position == i) {
                        pagerViews.get(i).onHiddenChanged(false, true);
                    } else {
                        pagerViews.get(i).onHiddenChanged(true, false);
                    }
                }

                orderStatus = position;
            }
        });

        orderStateTab.setOnTabChangeListener(new OrderStateTab.OnTabChangeListener() {

            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        // An "orderType" argument beyond the last tab, for example 6 with four tabs, falls back to
        // the first page.
        if (orderStatus >= orderStateTab.getTabCount()) {
            orderStatus = 0;
        }
        if (orderStatus != 0) {
            viewPager.setCurrentItem(orderStatus);
        } else {
            // The first page is already current, so refresh it directly
            pagerViews.get(0).onHiddenChanged(false, true);
        }
        // Registers for the update event so that onEvent receives it.
        register("cn.velveren.app.event.ORDER_UPDATE");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // When the fragment is shown again, only the current page is notified, always with the
            // flag true.
            pagerViews.get(orderStatus).onHiddenChanged(false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true only if an update event arrived since the last resume, then clears the flag
        // so the next resume passes false.
        pagerViews.get(orderStatus).onHiddenChanged(false, isOrderChanged);
        isOrderChanged = false;
    }

    @Override
    public void onEvent(String type, Bundle data) {
        if ("cn.velveren.app.event.ORDER_UPDATE".equals(type)) {
            isOrderChanged = true;
        }
    }

    /**
     * Serves the prebuilt pagerViews: each page object is the view itself, so isViewFromObject
     * compares them by identity.
     */
    class OnlineOrderPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return orderStateTab.getTabCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerViews.get(position));
            return pagerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in pagerViews, so the same instance is added
            // again when the page comes back.
            container.removeView((View) object);
        }


    }


    @Override
    public void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "orderType" key gives page 0.
            orderStatus = bundle.getInt("orderType", 0);
        }
    }
}
