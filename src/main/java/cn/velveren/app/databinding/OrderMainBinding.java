/*
 * Resolves the order main screen's title row, back and search icons, type-switch texts, tab strip
 * and two pagers from the inflated layout, and hands them to the base class fields. mDirtyFlags
 * only records whether the first binding pass has run.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.widget.ViewPagerEx;

import com.google.android.material.tabs.TabLayout;

/**
 * A binding with no variables: views are looked up but executeBindings() binds nothing.
 */
public class OrderMainBinding extends OrderMainBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 10 are all listed. Only slot 0, the root layout, is read without an id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.order_main_back_iv, 2);
        sViewsWithIds.put(R.id.order_main_type_ll, 3);
        sViewsWithIds.put(R.id.order_main_type_net_tv, 4);
        sViewsWithIds.put(R.id.order_main_type_store_tv, 5);
        sViewsWithIds.put(R.id.order_main_search_iv, 6);
        sViewsWithIds.put(R.id.order_main_line, 7);
        sViewsWithIds.put(R.id.order_main_tab, 8);
        sViewsWithIds.put(R.id.order_main_view_pager, 9);
        sViewsWithIds.put(R.id.order_main_view_pager_store, 10);
    }

    private long mDirtyFlags;

    @NonNull
    private final RelativeLayout mRootLayout;

    public OrderMainBinding(DataBindingComponent dataBindingComponent, View view) {
        // 11 slots cover indices 0 through 10.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private OrderMainBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 2 (the back icon) is passed first and slot 1 (the title row) last, to match the
        // base constructor's parameter order.
        super(dataBindingComponent, view, 0,
                (ImageView) bindings[2],
                (View) bindings[7],
                (ImageView) bindings[6],
                (TabLayout) bindings[8],
                (LinearLayout) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (ViewPagerEx) bindings[9],
                (ViewPagerEx) bindings[10],
                (RelativeLayout) bindings[1]);

        // -1 holds until invalidateAll() below sets bit 1. hasPendingBindings() then stays true
        // until the first executeBindings() pass.
        mDirtyFlags = -1;
        mRootLayout = (RelativeLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this class uses.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
