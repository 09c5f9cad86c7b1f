/*
 * Base binding for a warranty extension row. It exposes the root relative layout and the name,
 * number and price text views as public final fields, and keeps the bound item in a protected
 * field for the subclass.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.model.WarrantyExtensionItem;

public abstract class AbstractWarrantyExtensionBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView orderReturnGoodsItemName;
    @NonNull
    public final TextView orderReturnGoodsItemNumber;
    @NonNull
    public final TextView orderReturnGoodsItemPrice;

    protected WarrantyExtensionItem warrantyExtensionItem;
    /**
     * The root layout arrives as an argument like the other views, so subclasses pass their mapped
     * root here instead of keeping their own root field.
     */
    protected AbstractWarrantyExtensionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , TextView orderReturnGoodsItemName
        , TextView orderReturnGoodsItemNumber
        , TextView orderReturnGoodsItemPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.orderReturnGoodsItemName = orderReturnGoodsItemName;
        this.orderReturnGoodsItemNumber = orderReturnGoodsItemNumber;
        this.orderReturnGoodsItemPrice = orderReturnGoodsItemPrice;
    }
}
