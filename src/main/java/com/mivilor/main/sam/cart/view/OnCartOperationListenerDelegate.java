/*
 * Forwards cart-operation callbacks to a wrapped OnCartOperationListener. Being abstract, it is
 * used through a subclass, which can override only the callbacks it wants to intercept and inherit
 * pass-through for the rest. Each method checks the wrapped listener for null first. When it is
 * null, void callbacks are dropped silently and getCurrentEditableNumView returns null.
 */
package com.mivilor.main.sam.cart.view;

import android.view.ContextMenu;
import android.view.View;

import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamCartItemPromotion;

public abstract class OnCartOperationListenerDelegate implements OnCartOperationListener {
	
	/**
	 * Set once by the constructor and never reassigned here. It may be null, and every method
	 * below tolerates that.
	 */
	private OnCartOperationListener mOnCartOperationListener;
	
	/**
	 * 构造方法
	 * @param onCartOperationListner 实际生效的监听器
	 */
	public OnCartOperationListenerDelegate(OnCartOperationListener onCartOperationListner) {
		// A null argument is accepted without complaint. It turns every forwarding method into a
		// no-op rather than failing on construction.
		this.mOnCartOperationListener = onCartOperationListner;
	}
	
	@Override
	public void onDeleteItem(SamCartItem item) {
		// Item, view and menu arguments are passed through unchanged, with no null checks of their
		// own.
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onDeleteItem(item);
		}
	}

	@Override
	public void onCheckEditItem(SamCartItem item,boolean editable) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onCheckEditItem(item,editable);
		}
	}

	@Override
	public void onClickItem(SamCartItem item, View view) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onClickItem(item, view);
		}
	}

	@Override
	public void onModifyNum(SamCartItem item, int diffNum, int newNum, int actionType) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onModifyNum(item, diffNum, newNum, actionType);
		}
	}

	@Override
	public void onJoinPromotion(SamCartItemPromotion promotion) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onJoinPromotion(promotion);
		}
	}

	@Override
	public void onCheckBoxClick(SamCartItem item, boolean isChecked) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onCheckBoxClick(item, isChecked);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo, SamCartItem item) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onCreateContextMenu(menu, v, menuInfo, item);
		}
	}

	@Override
	public void onNumEditableChanged(CartNumView cartNumView,
			boolean isEditable) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onNumEditableChanged(cartNumView,isEditable);
		}
	}

	@Override
	public CartNumView getCurrentEditableNumView() {
		// With no wrapped listener there is no view to report, so callers of this method must
		// handle a null result.
		if(mOnCartOperationListener==null){
			return null;
		}
		return mOnCartOperationListener.getCurrentEditableNumView();
	}

	@Override
	public void onAddFavoriteList(SamCartItem item) {
		if(mOnCartOperationListener!=null){
			mOnCartOperationListener.onAddFavoriteList(item);
		}
	}


}
