/*
 * Callback that receives the product views returned by an add-to-cart request.
 */
package cn.velveren.app.util;

import cn.velveren.app.entity.product.UIShoppingCartProductView;

import java.util.List;

public interface AddCartListener{
	void onLoaded(List<UIShoppingCartProductView> productList);
}
