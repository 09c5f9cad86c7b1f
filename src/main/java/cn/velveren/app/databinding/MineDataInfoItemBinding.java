/*
 * Wraps one inflated question row, exposing its title and flow layout as fields and binding no
 * data itself, so callers fill these views directly.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.widget.flowlayout.FlowLayout;

/** Binding of one question row of the profile-completing screen (mine_data_info_item): its title and its answers' flow; no variables. */
public class MineDataInfoItemBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a slot in the array that mapBindings fills: slot 1 for the title
        // and slot 2 for the flow layout. Slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mine_data_info_title, 1);
        sViewsWithIds.put(R.id.mine_data_info_flow, 2);
    }

    public final TextView title;
    public final FlowLayout flowLayout;

    public MineDataInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots cover the root and the two mapped views. A smaller count would put the reads
        // of bindings[1] and bindings[2] out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MineDataInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (TextView) bindings[1];
        this.flowLayout = (FlowLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static MineDataInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.mine_data_info_item, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false: there are no dirty flags, so executeBindings never has anything to apply.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because no variable is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
