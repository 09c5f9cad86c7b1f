/*
 * Holds the discount sheet's views: close icon, title and hint text, a height-limited recycler,
 * and the root layout. Subclasses also keep a CartDiscountItem variable for them.
 */
package cn.velveren.app.databinding;

public abstract class CartDiscountBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    public final cn.velveren.app.cart.views.MaxHeightRecyclerView discountRecycler;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleHintView;
    public final android.widget.TextView titleView;
    // variables
    protected cn.velveren.app.cart.viewmodel.CartDiscountItem mDiscountItem;

    /**
     * The root LinearLayout is passed as rootLayout, so subclasses supply the same view as both
     * the binding root and this field.
     */
    protected CartDiscountBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView closeIcon
        , cn.velveren.app.cart.views.MaxHeightRecyclerView discountRecycler
        , android.widget.TextView titleView
        , android.widget.TextView titleHintView
        , android.widget.LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.discountRecycler = discountRecycler;
        this.titleView = titleView;
        this.titleHintView = titleHintView;
        this.rootLayout = rootLayout;
    }
}
