/*
 * Builds a province and city picker overlay by wrapping the activity's existing content in an
 * inflated layout added to the window decor view, then shows either an expandable list or a flat
 * list inside it. Setup must run in order: the decor view is rebuilt first, because that step
 * switches mRoot to the inflated layout, and the list and panel views are then looked up there.
 * open fills one of the two adapters and shows its list. close, the shadow tap and clickGroup
 * share currentItemPosition, which tracks the single expanded group, or -1 when no group is open.
 */
package com.mivilor.main.sam.home.province;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.home.province.vo.ProvinceVO;

import java.lang.reflect.Field;

public class ProvinceSelectorComponent {
    private RelativeLayout background;
    private RelativeLayout container;
    private View shadowLayout;
    private ExpandableListView filterList;
    private ListView filterListSingle;
    private ProvinceSelectorSingleAdataper filterSingleAdapter;

    private ProvinceSelectorAdataper filterAdapter;
    private ViewGroup mRoot;
    private ProvinceSwitchFragment mFragment;
    private int currentItemPosition = -1;
    private Handler handler;

    /**
     * Hides the overlay straight away, so the picker stays invisible until open is called.
     */
    public ProvinceSelectorComponent(ViewGroup root, ProvinceSwitchFragment fragment, Handler handler) {
        mRoot = root;
        mFragment = fragment;
        this.handler = handler;
        rebuildDecorView();
        initView();
    }

    private void initView() {
        initExpandableList();
        initSingleList();
        shadowLayout = mRoot.findViewById(R.id.shadow_layout);
        container = (RelativeLayout) mRoot.findViewById(R.id.container);

        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        close();
    }

    /**
     * 为了避开statusbar
     */
    private void rebuildDecorView() {
        // Moves the decor view's first child (the activity's own content) to index 0 of the
        // inflated layout, and puts that layout in its place, so the picker draws on top of the
        // page.
        ViewGroup decorView = (ViewGroup) mFragment.getActivity().getWindow().getDecorView();
        LayoutInflater mInflater = LayoutInflater.from(mFragment.getActivity());
        background = (RelativeLayout) mInflater.inflate(R.layout.home_province_selector, null);
        View defaultRoot = decorView.getChildAt(0);

        background.findViewById(R.id.shadow_layout);
        View container = background.findViewById(R.id.container);

        decorView.removeViewAt(0);
        decorView.addView(background);
        background.addView(defaultRoot, 0);

        // read the system status bar height via the internal dimen resource
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int systemBarHeight = mFragment.getActivity().getResources().getDimensionPixelSize(x);
            container.setPadding(0,systemBarHeight,0,0);
        }catch(Exception e1) {
        }
        // From here on, every findViewById in this class searches the inflated overlay rather than
        // the root that was passed in.
        mRoot = background;
    }

    private void initExpandableList() {
        filterList = (ExpandableListView) mRoot.findViewById(R.id.filter_list);
        filterList.setGroupIndicator(null);
        filterAdapter = new ProvinceSelectorAdataper((MainActivity) mFragment.getActivity(), this,
                R.layout.home_province_seletor_item, handler);
        filterList.setAdapter(filterAdapter);
        /**
         * group 点击的时候,选择关闭或者展开
         */
        filterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                clickGroup(groupPosition, false);
                return true;
            }
        });
    }

    private void initSingleList() {
        filterListSingle = (ListView) mRoot.findViewById(R.id.filter_list_single);
        filterSingleAdapter = new ProvinceSelectorSingleAdataper((MainActivity) mFragment.getActivity(), this,
                R.layout.home_province_seletor_item, handler);
        filterListSingle.setAdapter(filterSingleAdapter);
    }

    /**
     * isMdirectly selects the flat city list for the given province; otherwise the grouped list is
     * used, and the other list is hidden either way.
     */
    public void open(ProvinceVO provincevo, boolean isMdirectly) {
        shadowLayout.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        if (isMdirectly) {
            filterSingleAdapter.getData(provincevo);
            filterList.setVisibility(View.GONE);
            filterListSingle.setVisibility(View.VISIBLE);
        } else {
            filterAdapter.getData(provincevo);
            filterList.setVisibility(View.VISIBLE);
            filterListSingle.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses any open group and resets the tracker before hiding, so the next open starts with
     * every group closed.
     */
    public void close() {
        filterList.collapseGroup(currentItemPosition);
        currentItemPosition = -1;
        shadowLayout.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    /**
     * group 展开或收起
     */
    public void clickGroup(int groupPosition, boolean fromChildList) {
        boolean needExpand = false;
        if (currentItemPosition == -1) {
            // first open
            needExpand = true;
            currentItemPosition = groupPosition;
        } else if (currentItemPosition == groupPosition) {
            filterList.collapseGroup(currentItemPosition);
            currentItemPosition = -1;
        } else {
            needExpand = true;
            filterList.collapseGroup(currentItemPosition);
            currentItemPosition = groupPosition;
        }
        if (needExpand) {
            // 展开group并且滚动到第一个
            filterList.expandGroup(groupPosition);
            filterList.setSelectedGroup(groupPosition);
        }
        if (fromChildList) {
            filterAdapter.notifyDataSetChanged();
        }
    }
}
