/*
 * Cart operations against the REST host. Each method builds its URL by setting the path of
 * RESTFUL_SERVICE_HOST_WWW to a service name plus URL_EXTENSION, POSTs JSON through the inherited
 * create helper and parses the reply with Gson. The two cart-loading methods also turn each
 * discount-cash entry into a fixed extra cart line, and they raise a BizException when the reply
 * has no item list but carries an error description.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartItemParams;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.entity.cart.DiscountCash;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.checkout.GoCheckOutResultInfo;
import cn.velveren.app.entity.product.PriceInfo;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

public class CartService extends BaseService  {
    /**
     * Set to the runtime class name, so a subclass logs under its own name.
     */
    private String TAG;
	public CartService(){
        TAG=getClass().getName();
	}

	/**
	 * 得到购物车信息
	 * 
	 * @param cartParam
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 * @throws BizException
	 */
	public CartInfo getCartInfo(CartParams cartParam) throws IOException, JsonParseException,
			ServiceException, BizException {

		// Uri.Builder.path replaces any path already in the host string, so only the scheme and
		// authority of the host are kept.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("/shoppingcart" + BaseService.URL_EXTENSION);
		String uri = builder.build().toString();
        showServiceUrlLog(TAG, uri);
        showServicePostString(TAG,cartParam);
        Gson gson = new Gson();
        // The same Gson instance serializes the parameters and parses the reply.
        String jsonString = create(uri, gson.toJson(cartParam));
		
		CartInfo cartInfo = gson.fromJson(jsonString, CartInfo.class);
		// A present item list marks a normal cart; a missing one is treated as a possible error
		// reply.
		if (cartInfo.getCartItemInfoList() != null) {
			// 添加到内部变量中
			if (cartInfo.getDiscountCashList() != null
					&& cartInfo.getDiscountCashList().size() > 0) {
				// Each discount becomes a line with its SysNo as ID, its unit discount as current
				// price, zero weight, deletion disabled, a fixed tag before its name and the
				// discount-cash flag set. These lines are appended after the real items, so two
				// discounts add two lines at the end.
				for (DiscountCash item : cartInfo.getDiscountCashList()) {
					ShoppingItemInfo iteminfo = new ShoppingItemInfo();

					iteminfo.setID(item.getSysNo());
					iteminfo.setQuantity(item.getQuantity());
					PriceInfo pinfo = new PriceInfo();
					pinfo.setCurrentPrice(item.getUnitDiscount());
					iteminfo.setPrice(pinfo);
					iteminfo.setCanNotUpdateQuantity(false);
					iteminfo.setCanNotDelete(true);
					iteminfo.setIsExemptWeight("N");
					iteminfo.setWeight(0.0);
					iteminfo.setTitle("[立减]" + item.getName());
					iteminfo.setIsDiscountCash(true);

					cartInfo.getCartItemInfoList().add(iteminfo);
				}
			}
		} else {
			// Removes literal backslash-r-backslash-n sequences from the text before reparsing it
			// as a ServiceRequestResult. Only a non-empty description throws, so a reply without
			// one returns the cart with a null item list.
			jsonString = jsonString.replace("\\r\\n", "");
			ServiceRequestResult requestResult=gson.fromJson(jsonString, ServiceRequestResult.class);
			if (requestResult!=null&& requestResult.getDescription()!=null	&& requestResult.getDescription().length()>0){
				 throw new BizException(requestResult.getCode(), requestResult.getDescription());
			}
		
		}

		return cartInfo;
	}

	/**
	 * Handles the reply exactly as getCartInfo does, but posts to a different path and logs
	 * neither the URL nor the parameters.
	 */
	public CartInfo saveToCassandra(CartParams cartParam) throws IOException, JsonParseException,
			ServiceException, BizException {

		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("/SaveToCassandra" + BaseService.URL_EXTENSION);
		String uri = builder.build().toString();

        Gson gson = new Gson();
        String jsonString = create(uri, gson.toJson(cartParam));

		CartInfo cartInfo = gson.fromJson(jsonString, CartInfo.class);

		if (cartInfo.getCartItemInfoList() != null) {
			// 添加到内部变量中
			if (cartInfo.getDiscountCashList() != null
					&& cartInfo.getDiscountCashList().size() > 0) {
				for (DiscountCash item : cartInfo.getDiscountCashList()) {
					ShoppingItemInfo iteminfo = new ShoppingItemInfo();

					iteminfo.setID(item.getSysNo());
					iteminfo.setQuantity(item.getQuantity());
					PriceInfo pinfo = new PriceInfo();
					pinfo.setCurrentPrice(item.getUnitDiscount());
					iteminfo.setPrice(pinfo);
					iteminfo.setCanNotUpdateQuantity(false);
					iteminfo.setCanNotDelete(true);
					iteminfo.setIsExemptWeight("N");
					iteminfo.setWeight(0.0);
					iteminfo.setTitle("[立减]" + item.getName());
					iteminfo.setIsDiscountCash(true);

					cartInfo.getCartItemInfoList().add(iteminfo);
				}
			}
		} else {

			jsonString = jsonString.replace("\\r\\n", "");
            ServiceRequestResult requestResult=gson.fromJson(jsonString, ServiceRequestResult.class);
			if (requestResult!=null&& requestResult.getDescription()!=null	&& requestResult.getDescription().length()>0){
				 throw new BizException(requestResult.getCode(), requestResult.getDescription());
			}

		}

		return cartInfo;
	}

	/**
	 * Post the cart items and promotion code to checkout.
	 * 
	 * @param request
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public GoCheckOutResultInfo goCheckout(Cart request, String promotionCode)
			throws IOException, JsonParseException, ServiceException {
		// Service URL
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("/gocheckout" + BaseService.URL_EXTENSION);
		String uri = builder.build().toString();
		Gson gson = new Gson();
		// The request body wraps the cart items and the promotion code together in CartItemParams.
		CartItemParams cartItemParam = new CartItemParams();
		cartItemParam.setShoppingItemInfo(request.getCartItems());
		cartItemParam.setPromotionCode(promotionCode);
		String jsonString = create(uri, gson.toJson(cartItemParam));
		return gson.fromJson(jsonString, GoCheckOutResultInfo.class);
	}

	/**
	 * 删除年费会员。
	 * 
	 * @param productSysNo
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public CommonResultInfo deleteYearCostItem(int productSysNo) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("/ProcessYearCostItem" + URL_EXTENSION);
		String uri = builder.build().toString();
		Gson gson = new Gson();
		// The body is built by hand, so product 123 gives {ProductSysNo:123}.
		String jsonString = create(uri, "{ProductSysNo:"
				+ String.valueOf(productSysNo) + "}");
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
}
