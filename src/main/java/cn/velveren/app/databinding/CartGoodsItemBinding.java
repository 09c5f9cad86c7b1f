/*
 * Exposes a cart goods row's quantity text, product image and price text, plus the
 * CartUseGoodsItem that subclasses bind into them.
 */
package cn.velveren.app.databinding;

public abstract class CartGoodsItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView quantityView;
    public final cn.velveren.app.base.image.AsyncImageView productImage;
    public final android.widget.TextView priceView;
    // variables
    protected cn.velveren.app.cart.model.CartUseGoodsItem mGoodsItem;

    protected CartGoodsItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView quantityView
        , cn.velveren.app.base.image.AsyncImageView productImage
        , android.widget.TextView priceView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quantityView = quantityView;
        this.productImage = productImage;
        this.priceView = priceView;
    }
    /**
     * Implementations store the item and schedule a rebind that refreshes all three views.
     */
    public abstract void setGoodsItem(cn.velveren.app.cart.model.CartUseGoodsItem GoodsItem);
}
