/*
 * Holds typed references to the three text views of the cart dialog layout, for callers to fill in
 * directly; it declares no data variables.
 */
package cn.velveren.app.databinding;

public abstract class CartDialogBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView contentView;
    public final android.widget.TextView confirmView;
    public final android.widget.TextView titleView;

    /**
     * The parameters arrive as content, title, confirm, which differs from field order; subclasses
     * must pass views in this parameter order.
     */
    protected CartDialogBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView contentView
        , android.widget.TextView titleView
        , android.widget.TextView confirmView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.confirmView = confirmView;
        this.titleView = titleView;
    }
}
