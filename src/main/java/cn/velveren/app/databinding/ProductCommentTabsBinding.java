/*
 * Base type for the comment pager binding. It exposes the title bar, the indicator, the
 * indicator's frame and the ViewPager2 as public final views. It also holds the two bound
 * variables in protected fields: the subclass setters write them and the subclass executeBindings
 * reads them. The constructor only stores the views a subclass passes in; the two setters are left
 * for that subclass.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.velveren.app.category.tabviews.ScrollIndicatorView;
import cn.velveren.app.product.comment.ProductCommentViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

public abstract class ProductCommentTabsBinding extends ViewDataBinding {

    protected ProductCommentViewModel mProductModel;

    protected DataLoader mBindingModel;

    public final ScrollIndicatorView indicator;

    public final FrameLayout container;

    public final ViewPager2 viewPager;

    public final TitleBar titleBar;

    protected ProductCommentTabsBinding(Object bindingComponent, View view, int localFieldCount,
                                        ScrollIndicatorView indicator, FrameLayout container, ViewPager2 viewPager
                        , TitleBar titleBar) {
        super(bindingComponent, view, localFieldCount);
        this.indicator = indicator;
        this.container = container;
        this.viewPager = viewPager;
        this.titleBar = titleBar;
    }

    public abstract void setProductModel(ProductCommentViewModel product);

    public abstract void setBindingModel(DataLoader bindingData);

}
