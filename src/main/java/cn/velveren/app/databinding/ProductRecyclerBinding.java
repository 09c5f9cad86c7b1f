/*
 * Base type for list-style product bindings. It exposes a PullToRefreshRecyclerView and a
 * FrameLayout as public final views, and keeps three bound variables in protected fields: a
 * DataLoader, a ProductCommentViewModel and a LoadMoreListener. Subclasses implement the setters,
 * which write these fields, and read them back when binding.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.product.comment.ProductCommentViewModel;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class ProductRecyclerBinding extends ViewDataBinding {

    protected DataLoader mBindingModel;

    protected ProductCommentViewModel mProductModel;

    /**
     * Read together with the loader by the subclass's pull-to-refresh setup.
     */
    protected LoadMoreListener mHandler;

    public final PullToRefreshRecyclerView recyclerView;

    public final FrameLayout container;

    protected ProductRecyclerBinding(Object bindingComponent, View view, int localFieldCount,
                                     PullToRefreshRecyclerView recyclerView, FrameLayout container) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.container = container;
    }

    public abstract void setProductModel(ProductCommentViewModel product);

    public abstract void setHandler(LoadMoreListener handler);

}
