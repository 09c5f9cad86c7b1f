/*
 * Base binding for the return voucher section. It exposes the photo picker and two text views as
 * public final fields that a subclass fills in its constructor, and holds the bound rights object
 * in a protected field.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.model.Rights;
import cn.velveren.app.view.PhotoPickView;

public abstract class AbstractOrderReturnVoucherBinding extends ViewDataBinding {
    @NonNull
    public final cn.velveren.app.view.PhotoPickView orderReturnVoncherPhotoPick;
    @NonNull
    public final TextView returnedGoodsOrderVoncher;
    @NonNull
    public final TextView returnedGoodsOrderVoncherChange;

    protected Rights rights;
    /**
     * Passes the component, root and local observable field count to ViewDataBinding before
     * storing the views, so the base binding is set up before any field is read.
     */
    protected AbstractOrderReturnVoucherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PhotoPickView orderReturnVoncherPhotoPick
        , TextView returnedGoodsOrderVoncher
        , TextView returnedGoodsOrderVoncherChange
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderReturnVoncherPhotoPick = orderReturnVoncherPhotoPick;
        this.returnedGoodsOrderVoncher = returnedGoodsOrderVoncher;
        this.returnedGoodsOrderVoncherChange = returnedGoodsOrderVoncherChange;
    }
}
