/*
 * Base type for a coupon dialog binding. It exposes the title text, a MaxHeightRecyclerView and a
 * close icon as public final views, and keeps the DataLoader in a protected field for a subclass's
 * setter and bindings to use. The constructor just stores the views a subclass passes in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.product.views.MaxHeightRecyclerView;
import cn.velveren.app.utils.binding.DataLoader;

public abstract class ProductCouponBinding extends ViewDataBinding {

    protected DataLoader mBindingModel;

    public final TextView titleView;

    public final MaxHeightRecyclerView recyclerView;

    public final ImageView closeIcon;

    protected ProductCouponBinding(Object bindingComponent, View view, int localFieldCount,
                          TextView titleView, MaxHeightRecyclerView recyclerView, ImageView closeIcon) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.closeIcon = closeIcon;
    }
}
