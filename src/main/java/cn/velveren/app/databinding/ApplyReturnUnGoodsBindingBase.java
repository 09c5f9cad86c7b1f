/*
 * Holds the views of the count-text goods row as public final fields, plus one RemainItem
 * variable. A concrete binding supplies the views through the constructor and implements
 * setRemainItem() to store the item and queue a rebind.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.RemainItem;
import cn.velveren.app.widget.GoodsTitleView;

public abstract class ApplyReturnUnGoodsBindingBase extends ViewDataBinding {
    public final TextView sevenDayTag;
    public final CheckBox checkBox;
    public final ConstraintLayout containerLayout;
    /**
     * A plain TextView here, where ApplyReturnGoodsBindingBase holds an AddSubView in the same
     * parameter position.
     */
    public final TextView countText;
    public final AsyncImageView goodsImage;
    public final TextView priceText;
    public final GoodsTitleView goodsTitleView;
    public final LinearLayout complimentaryLayout;
    public final LinearLayout extensionLayout;
    public final RecyclerView complimentaryRecyclerView;
    public final RecyclerView extensionRecyclerView;
    /**
     * Stays null until setRemainItem() runs. The subclass binds a null image URL in that case.
     */
    protected RemainItem remainItem;

    protected ApplyReturnUnGoodsBindingBase(Object bindingComponent, View view, int localFieldCount, TextView sevenDayTag,
                                            CheckBox checkBox, ConstraintLayout containerLayout, TextView countText,
                                            AsyncImageView goodsImage, TextView priceText, GoodsTitleView goodsTitleView,
                                            LinearLayout complimentaryLayout, LinearLayout extensionLayout,
                                            RecyclerView complimentaryRecyclerView, RecyclerView extensionRecyclerView) {
        // localFieldCount is the observable-field count. ApplyReturnUnGoodsBinding passes 0.
        super(bindingComponent, view, localFieldCount);
        // Fields are assigned from parameters by position, so the subclass must pass views in this
        // parameter order.
        this.sevenDayTag = sevenDayTag;
        this.checkBox = checkBox;
        this.containerLayout = containerLayout;
        this.countText = countText;
        this.goodsImage = goodsImage;
        this.priceText = priceText;
        this.goodsTitleView = goodsTitleView;
        this.complimentaryLayout = complimentaryLayout;
        this.extensionLayout = extensionLayout;
        this.complimentaryRecyclerView = complimentaryRecyclerView;
        this.extensionRecyclerView = extensionRecyclerView;
    }

    /**
     * Callers may pass null. The implementation marks bit 1 dirty so the image is rebound on the
     * next pass.
     */
    public abstract void setRemainItem(@Nullable RemainItem remainItem);
}
