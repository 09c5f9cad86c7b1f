package com.mivilor.main.sam.cart.view;

import android.view.ContextMenu;
import android.view.View;

import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamCartItemPromotion;

/**
 * 购物车操作事件接口：加减数量，删除商品等
 *
 */
public interface OnCartOperationListener {

    /**
     * 删除item操作回调
     *
     * @param item 商品
     */
    public void onDeleteItem(SamCartItem item);

    /**
     * 修改数量操作回调
     *
     * @param item 商品
     * @param oldNum 旧值
     * @param newNum 新值
     * @param type 商品类型
     */
    public void onModifyNum(SamCartItem item, int oldNum, int newNum, int type);

    /**
     * 选中 商品 操作回调
     */
    public void onCheckBoxClick(SamCartItem samCartItemList, boolean needAdd);

    /**
     * 商品点击回调
     */
    public void onClickItem(SamCartItem item, View view);

    /**
     * 商品时需要弹出的 菜单界面
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, SamCartItem item);

    /**
     * 促销活动处理
     */
    public void onJoinPromotion(SamCartItemPromotion samCartItemPromotion);

    /**
     * 商品加入清单接口
     */
    public void onAddFavoriteList(SamCartItem item);

    /**
     * 在删除模式下，CheckItem的选择事件
     */
    public void onCheckEditItem(SamCartItem item, boolean isAdd);

    /**
     * 商品数量键盘编辑事件
     */
    public void onNumEditableChanged(CartNumView numView, boolean editable);

    /**
     * 获取当前处于编辑状态的数量控件
     */
    public CartNumView getCurrentEditableNumView();
}
