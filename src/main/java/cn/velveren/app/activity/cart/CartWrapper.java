/*
 * Wraps server-side CartInfo so the UI can edit how many of each item are selected without
 * touching the local Cart singleton right away. On construction, each ShoppingItemInfo is paired
 * with its quantity in the local cart, looked up by ID and group properties. The increase and
 * decrease methods change those paired copies. syncSelectedQuantity then writes them back to the
 * local cart, and removeNotExistsItemsInLocalCart deletes local entries the server no longer
 * lists.
 */
package cn.velveren.app.activity.cart;

import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.cart.ShoppingItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CartWrapper implements Serializable
{
	private CartInfo mCartInfo;
	private ArrayList<CartItemExtention> mCartItems;

	private static final long serialVersionUID = 1L;

	public CartWrapper(CartInfo cartInfo)
	{
		mCartInfo = cartInfo;
		mCartItems = new ArrayList<CartItemExtention>();

		// A null CartInfo, or one with no item list, leaves mCartItems empty but not null, so
		// isEmpty returns true for it.
		if (cartInfo != null)
		{
			if (cartInfo.getCartItemInfoList() != null)
			{
				for (ShoppingItemInfo shoppingItemInfo : cartInfo.getCartItemInfoList())
				{
					// Items absent from the local cart start at zero selected.
					int selectedQuantity = 0;
					CartItem cartItem = Cart.getInstance().get(shoppingItemInfo.getID(),
							shoppingItemInfo.getGroupPropertyInfos());
					if (cartItem != null)
					{
						selectedQuantity = cartItem.getQuantity();
					}
					CartItemExtention cartItemExtention = new CartItemExtention(shoppingItemInfo, selectedQuantity);
					mCartItems.add(cartItemExtention);
				}
			}
		}
	}

	public CartInfo getCartInfo()
	{
		return mCartInfo;
	}

	/**
	 * Matches by ID only, ignoring group properties, so every local variant of an ID the server
	 * still lists is kept; this method reads mCartInfo's list without the constructor's null
	 * checks.
	 */
	public void removeNotExistsItemsInLocalCart()
	{
		for (CartItem cartItem : Cart.getInstance().getCartItems())
		{
			boolean exists = false;
			for (ShoppingItemInfo shoppingItemInfo : mCartInfo.getCartItemInfoList())
			{
				if (shoppingItemInfo.getID() == cartItem.getID())
				{
					exists = true;
					break;
				}
			}

			if (!exists)
			{
				Cart.getInstance().remove(cartItem.getID(), cartItem.getGroupPropertyInfo());
			}
		}
	}

	public ArrayList<CartItemExtention> getCartItemExtentionList()
	{
		return mCartItems;
	}

	/**
	 * Each requested id picks the first matching item, in argument order; a repeated id adds the
	 * same item twice, so increaseSelectedQuantity(5, 5) raises item 5 by two steps.
	 */
	public ArrayList<CartItemExtention> getCartItemExtentionList(int... ids)
	{
		ArrayList<CartItemExtention> list = new ArrayList<CartItemExtention>();

		for (int id : ids)
		{
			for (final CartItemExtention cartItemExtention : mCartItems)
			{
				if (cartItemExtention.getShoppingItemInfo().getID() == id)
				{
					list.add(cartItemExtention);
					break;
				}
			}
		}

		return list;
	}

	public void increaseSelectedQuantity(int... ids)
	{
		ArrayList<CartItemExtention> list = getCartItemExtentionList(ids);
		for (int i = 0; i < list.size(); i++)
		{
			CartItemExtention cartItemExtention = list.get(i);
			cartItemExtention.increaseSelectedQuantity();
		}
	}

	public void decreaseSelectedQuantity(int... ids)
	{
		ArrayList<CartItemExtention> list = getCartItemExtentionList(ids);
		for (int i = 0; i < list.size(); i++)
		{
			CartItemExtention cartItemExtention = list.get(i);
			cartItemExtention.decreaseSelectedQuantity();
		}
	}

	/**
	 * Every local entry with a matching ID receives the wrapper's quantity; if several wrapped
	 * items share that ID, the last one in mCartItems wins.
	 */
	public void syncSelectedQuantity()
	{
		for (CartItem cartItem : Cart.getInstance().getCartItems())
		{
			for (CartItemExtention cartItemExtention : mCartItems)
			{
				if (cartItem.getID() == cartItemExtention.getShoppingItemInfo().getID())
				{
					Cart.getInstance().setQuantity(cartItem.getID(), cartItemExtention.getSelectedQuantity(),
							cartItem.getGroupPropertyInfo());
				}
			}
		}
	}
	
	public boolean isEmpty(){
		if(mCartInfo == null){
			return true;
		} else if(mCartItems == null){
			return true;
		} else if(mCartItems.size() == 0){
			return true;
		}
		
		return false;
	}
}
