/*
 * Holds the Hippy container layout's three id-mapped views for direct use and binds no data.
 * mapBindings fills a four-slot array: slot 0 is the root and slots 1 to 3 come from
 * sViewsWithIds. The private constructor casts those slots into the public fields. With no
 * variables, setVariable rejects every id, hasPendingBindings is always false and executeBindings
 * does nothing.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/** Binding of the Hippy page's screen (activity_hippy_container): its title bar, page container and loading view; no variables. */
public class HippyContainerBinding extends ViewDataBinding {
    /**
     * Each index here must match the cast of the same slot in the private constructor. A mismatch
     * throws ClassCastException when the binding is built.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hippy_title_bar, 1);
        sViewsWithIds.put(R.id.hippy_container, 2);
        sViewsWithIds.put(R.id.hippy_loading_view, 3);
    }

    public final TitleBar titleBar;
    public final FrameLayout container;
    public final LoadingView loadingView;

    public HippyContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private HippyContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (TitleBar) bindings[1];
        this.container = (FrameLayout) bindings[2];
        this.loadingView = (LoadingView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
