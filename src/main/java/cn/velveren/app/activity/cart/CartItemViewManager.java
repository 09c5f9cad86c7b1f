/*
 * Holds the CartItemView rows in display order and keeps at most one of them selected. select
 * checks the given view, unchecks every other one and reports its tag to CartActivity; both remove
 * methods first move the selection to a neighbouring row, when one exists. Tags are compared as
 * strings, matching the Integer item IDs that CartItemView.bind sets.
 */
package cn.velveren.app.activity.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * CartItemViewManager.
 */
public class CartItemViewManager {

	private CartActivity mCartActivity;

	/**
	 * getCartItemViews returns this list itself, so callers see and can change the live list.
	 */
	private ArrayList<CartItemView> mCartItemViews;

	public CartItemViewManager(CartActivity cartActivity) {

		mCartItemViews = new ArrayList<CartItemView>();
		mCartActivity = cartActivity;
	}

	public void add(CartItemView cartItemView) {
		mCartItemViews.add(cartItemView);
	}

	public List<CartItemView> getCartItemViews() {
		return mCartItemViews;
	}

	public void remove(CartItemView cartItemView) {
		// The neighbour is selected before removal because selectPreviousOrNext needs the view's
		// current index.
		selectPreviousOrNext(cartItemView);
		mCartItemViews.remove(cartItemView);
	}

	public void remove(String tag) {
		if (mCartItemViews != null) {
			for (CartItemView cartItemView : mCartItemViews) {
				// Tags are Integer item IDs, so compare by their string form
				if (String.valueOf(cartItemView.getTag()).equals(tag)) {
					selectPreviousOrNext(cartItemView);
					mCartItemViews.remove(cartItemView);
					// Stopping right after the removal keeps the for-each loop from continuing
					// over a modified list, which would throw ConcurrentModificationException.
					break;
				}
			}
		}
	}

	public void selectFirst() {
		if (mCartItemViews.size() > 0) {
			select(mCartItemViews.get(0));
		}
	}

	public String select(CartItemView cartItemView) {
		String fTag = null;
		// If the view is not in the list, every row is unchecked and null is returned.
		for (int i = 0; mCartItemViews != null && i < mCartItemViews.size(); i++) {
			CartItemView tmpItemView = mCartItemViews.get(i);
			if (tmpItemView == cartItemView) {
				tmpItemView.setChecked(true);

				fTag = String.valueOf(tmpItemView.getTag());
				mCartActivity.setSelectedCartItem(String.valueOf(tmpItemView.getTag()));
			} else {
				tmpItemView.setChecked(false);
			}
		}

		return fTag;
	}

	public void clear() {
		mCartItemViews.clear();
	}

	public CartItemView getCartItemView(String tag) {
		if (mCartItemViews != null && !mCartItemViews.isEmpty()) {
			for (CartItemView cartItemView : mCartItemViews) {
				if (String.valueOf(cartItemView.getTag()).equals(tag)) {
					return cartItemView;
				}
			}
		}

		return null;
	}

	private void selectPreviousOrNext(CartItemView cartItemView) {
		int index = mCartItemViews.indexOf(cartItemView);
		// The first row passes selection to the next row, any other to the previous one: removing
		// index 2 of 4 selects index 1, removing index 0 selects index 1, and removing a sole row
		// selects nothing.
		if (index == 0) {
			if (index != mCartItemViews.size() - 1) {
				select(mCartItemViews.get(index + 1));
			}
		} else {
			select(mCartItemViews.get(index - 1));
		}
	}

}
