/*
 * Keeps one saved cart per member store in SharedPreferences, as a JSON list of CacheCart entries
 * keyed by store ID. Switching stores is done by swapping these saved carts in and out of the
 * single live Cart. cache writes the live cart's items under a store ID, and change empties the
 * live cart and loads the chosen store's saved items. Callers must therefore cache the old store
 * before calling change, or its items are lost. The annual-fee methods work on items of cart type
 * 1 in the saved carts, or in the live cart for the current store.
 */
package cn.velveren.app.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.product.GroupPropertiesInfo;
import cn.velveren.app.entity.cart.CacheCart;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.common.SamCityInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SamsStoreHelper {

	/** 保存购物车数据的SharedPreferences文件名和数据key */
	private static String SAMS_STORE_CACHE_FILE_KEY = "SAMS_STORE_CACHE_FILE";
	private static String SAMS_STORE_CACHE_DATA_KEY = "SAMS_STORE_CACHE_DATA";

	/**
	 * 切换数据
	 * 
	 * @param currentSamsStoreId
	 *            当前会员店ID
	 */
	public static void change(Context context, int currentSamsStoreId) {
		// The live cart is emptied first, so a store with no saved entry, or an empty one, leaves
		// the cart empty.
		Cart.getInstance().empty();
		ArrayList<CacheCart> cacheCarts = getSharedCacheCart(context);
		if (cacheCarts != null) {
			for (CacheCart cacheCart : cacheCarts) {
				if (cacheCart.getSamsStoreId() == currentSamsStoreId) {
					ArrayList<CartItem> cItems = cacheCart.getCartItemDatas();
					if (cItems != null && cItems.size() > 0) {
						for (CartItem cartItem : cItems) {
							Cart.getInstance().addCart(cartItem.getID(),
									cartItem.getQuantity(),
									cartItem.getCartType(),
									cartItem.getGroupPropertyInfo());
						}
						// The broadcast is sent once after all items are added, and only when at
						// least one was added.
						Cart.getInstance().sendCartNumberChangedBroadCast();
					}
					// Store IDs are treated as unique; only the first matching entry is used.
					break;
				}
			}
		}
	}

	/**
	 * 缓存购物车数据
	 * 
	 * @param samsStoreId
	 *            需要缓存的会员店ID
	 */
	public static void cache(Context context, int samsStoreId) {
		boolean isAdd = false;
		ArrayList<CacheCart> cacheCarts = getSharedCacheCart(context);
		if (cacheCarts != null) {
			for (CacheCart cacheCart : cacheCarts) {
				// An existing entry for the store has its items replaced; otherwise a new entry is
				// appended below.
				if (cacheCart.getSamsStoreId() == samsStoreId) {
					isAdd = true;
					cacheCart.setCartItemDatas(Cart.getInstance().getCartItems());
					break;
				}
			}
		} else {
			cacheCarts = new ArrayList<CacheCart>();
		}
		if (!isAdd) {
			CacheCart cache = new CacheCart();
			cache.setSamsStoreId(samsStoreId);
			cache.setCartItemDatas(Cart.getInstance().getCartItems());
			cacheCarts.add(cache);
		}
		setSharedCacheCart(context, cacheCarts);
	}

	/**
	 * 所有城市删除会员费
	 */
	public static void clearAnnualFee(Context context) {
		ArrayList<CacheCart> cacheCarts = getSharedCacheCart(context);
		if (cacheCarts != null) {
			boolean isRemove = false;
			// Removes only the first fee item from each store's saved cart.
			for (CacheCart cacheCart : cacheCarts) {
				ArrayList<CartItem> cItems = cacheCart.getCartItemDatas();
				if (cItems != null && cItems.size() > 0) {
					for (CartItem item : cItems) {
						if (item.getCartType() == 1) {
							cItems.remove(item);
							isRemove = true;
							// Breaking right after remove keeps the for-each loop from moving on
							// through a list changed under it.
							break;
						}
					}
				}
			}
			// Nothing is written back unless at least one item was removed.
			if (isRemove) {
				setSharedCacheCart(context, cacheCarts);
			}
		}
	}

	/**
	 * 移除会员费
	 */
	public static void removeAnnualFee(Context context, int samsStoreId) {
		ArrayList<CacheCart> cacheCarts = getSharedCacheCart(context);
		if (cacheCarts != null) {
			boolean isRemove = false;
			for (CacheCart cacheCart : cacheCarts) {
				// Only the first entry for the store is handled, and only the first fee item in it
				// is removed.
				if (cacheCart.getSamsStoreId() == samsStoreId) {
					ArrayList<CartItem> cItems = cacheCart.getCartItemDatas();
					if (cItems != null && cItems.size() > 0) {
						for (CartItem item : cItems) {
							Cart.getInstance().addCart(item.getID(),
									item.getQuantity(), item.getCartType(),
									item.getGroupPropertyInfo());
							if (item.getCartType() == 1) {
								cItems.remove(item);
								isRemove = true;
								break;
							}
						}
					}
					break;
				}
			}
			if (isRemove) {
				setSharedCacheCart(context, cacheCarts);
			}
		}
	}

	/**
	 * 添加会员费和购物车：当前会员店写入购物车，其他会员店写入缓存
	 * 
	 * @param productSyNo
	 *            产品ID
	 * @param quantity
	 *            会员费的数量
	 */
	public static void addCartAnnualFee(Context context, int productSyNo,
			int quantity) {
		List<SamCityInfo> samCityInfoList = (List<SamCityInfo>) MyFileCache.getInstance().get(BaseApp.staticSamCityListKey);
		ArrayList<CacheCart> cacheCarts = getSharedCacheCart(context);
		SamCityInfo currentSamCityInfo = BaseService.getSwitchedCity();
		// With nothing saved, a new empty list is used, so the write at the end always stores a
		// list.
		if (cacheCarts == null) {
			cacheCarts = new ArrayList<CacheCart>();
		}
		// Stored once before the loop, so entries appended during the loop do not change which
		// branch later cities take.
		boolean bool = cacheCarts.size() > 0 ? true : false;
		if (samCityInfoList != null && samCityInfoList.size() > 0) {
			for (SamCityInfo samCityInfo : samCityInfoList) {
				int samsStoreId = samCityInfo.getStoreSysNo();
				// Other stores get the fee in their saved cart; the current store gets it in the
				// live cart.
				if (samsStoreId != currentSamCityInfo.getStoreSysNo()) {
					if (bool) {
						boolean isAdd = false;
						for (CacheCart cacheCart : cacheCarts) {
							if (samsStoreId == cacheCart.getSamsStoreId()) {
								isAdd = true;
								ArrayList<CartItem> cItems = cacheCart.getCartItemDatas();
								if (cItems != null && cItems.size() > 0) {
									boolean hasFee = false;
									for (CartItem item : cItems) {
										// An item with the same product ID has its quantity set,
										// not added to, so calling again with the same quantity
										// has no further effect.
										if (item.getID() == productSyNo) {
											item.setQuantity(quantity);
											hasFee = true;
											break;
										}
									}
									if (!hasFee) {
										cItems.add(getCartItem(productSyNo, quantity, 1));
									}
								} else {
									ArrayList<CartItem> items = new ArrayList<CartItem>();
									items.add(getCartItem(productSyNo, quantity, 1));
									cacheCart.setCartItemDatas(items);
								}
								break;
							}
						}
						// A store with no saved entry gets a new one holding only the fee item.
						if (!isAdd) {
							cacheCarts.add(getCacheCart(samsStoreId, productSyNo, quantity, 1));
						}
					} else {
						cacheCarts.add(getCacheCart(samsStoreId, productSyNo, quantity, 1));
					}
				} else {
					CartItem item = Cart.getInstance().get(productSyNo, null);
					if (item != null) {
						Cart.getInstance().setQuantity(productSyNo, quantity, null);
					} else {
						Cart.getInstance().addCart(productSyNo, quantity, 1, null);
					}
				}
			}
			setSharedCacheCart(context, cacheCarts);
		} else {
			// With no city list, the saved list is written back unchanged, or as an empty list if
			// none existed.
			setSharedCacheCart(context, cacheCarts);
		}
	}

	/**
	 * 获取CacheCart对象
	 * 
	 * @param samsStoreId
	 *            会员店ID
	 * @param productSyNo
	 *            产品ID
	 * @param quantity
	 *            会员费的数量
	 * @param cartType
	 *            购物车类型
	 * @return cart
	 */
	private static CacheCart getCacheCart(int samsStoreId, int productSyNo,
			int quantity, int cartType) {
		ArrayList<CartItem> items = new ArrayList<CartItem>();
		items.add(getCartItem(productSyNo, quantity, 1));
		CacheCart cart = new CacheCart();
		cart.setSamsStoreId(samsStoreId);
		cart.setCartItemDatas(items);
		return cart;
	}

	/**
	 * 获取CartItem对象
	 * 
	 * @param productSyNo
	 *            产品ID
	 * @param quantity
	 *            会员费的数量
	 * @param cartType
	 *            购物车类型
	 * @return cartItem
	 */
	private static CartItem getCartItem(int productSyNo, int quantity,
			int cartType) {
		CartItem cartItem = new CartItem();
		// The cast keeps only the low 32 bits of the millisecond clock, so the value can be
		// negative.
		cartItem.setPrimary((int) System.currentTimeMillis());
		cartItem.setID(productSyNo);
		cartItem.setQuantity(quantity);
		// Fee items get an empty property object in place of a null one.
		cartItem.setGroupPropertyInfo(new GroupPropertiesInfo());
		cartItem.setCartType(cartType);
		return cartItem;
	}

	/**
	 * 添加会员店和购物车数据
	 * 
	 * @param savedItems
	 *            会员店和购物车缓存数据
	 */
	private static void setSharedCacheCart(Context context, List<CacheCart> savedItems) {
		SharedPreferences mysherPreferences = context.getSharedPreferences(SAMS_STORE_CACHE_FILE_KEY,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mysherPreferences.edit();

		Gson gson = new Gson();
		myEditor.putString(SAMS_STORE_CACHE_DATA_KEY, gson.toJson(savedItems));
		myEditor.commit();
	}

	/**
	 * 获得所有会员店和购物车数据
	 */
	private static ArrayList<CacheCart> getSharedCacheCart(Context context) {
		SharedPreferences mysherPreferences = context.getSharedPreferences(SAMS_STORE_CACHE_FILE_KEY,
				Activity.MODE_PRIVATE);
		String cache = mysherPreferences.getString(SAMS_STORE_CACHE_DATA_KEY, "");
		ArrayList<CacheCart> shareCacheCarts = null;
		// Returns null when nothing is stored, and every caller checks for null.
		if (!StringUtil.isEmpty(cache)) {
			Type tp = new TypeToken<ArrayList<CacheCart>>() {
			}.getType();
			Gson gson = new Gson();
			shareCacheCarts = gson.fromJson(cache, tp);
		}
		return shareCacheCarts;
	}
}
