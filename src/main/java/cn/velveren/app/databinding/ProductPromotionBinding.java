/*
 * Base type for a dialog with a title, a close icon and a height-capped list. It exposes those
 * views and a ConstraintLayout as public final fields, and keeps a DataLoader in a protected field
 * for subclass setters and bindings. The constructor only stores the views it is given, in the
 * order rootView, recyclerView, closeIcon, titleView.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.product.views.MaxHeightRecyclerView;
import cn.velveren.app.utils.binding.DataLoader;

public abstract class ProductPromotionBinding extends ViewDataBinding {

    protected DataLoader mBindingModel;

    public final ConstraintLayout rootView;

    public final MaxHeightRecyclerView recyclerView;

    public final ImageView closeIcon;

    public final TextView titleView;

    protected ProductPromotionBinding(Object bindingComponent, View view, int localFieldCount,
                                      ConstraintLayout rootView, MaxHeightRecyclerView recyclerView, ImageView closeIcon
                        , TextView titleView) {
        super(bindingComponent, view, localFieldCount);
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.closeIcon = closeIcon;
        this.titleView = titleView;
    }
}
