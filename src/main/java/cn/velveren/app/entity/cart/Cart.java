/*
 * Keeps the shopping cart as a process-wide singleton backed by a local SQLite table, with
 * mCartItems holding an in-memory copy of every row. install must run first: it stores the Context
 * and loads the rows, and without it every database call and list lookup fails. Each change opens
 * a fresh DBHelper, writes, closes, then calls refresh, which rebuilds the whole list from the
 * table and broadcasts the new entry count. Most changes then call CartSaveUtil.saveService; empty
 * does not, and add on a new item does so only when isModify is true.
 */
package cn.velveren.app.entity.cart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velveren.app.activity.product.GroupPropertiesInfo;
import cn.velveren.app.util.CartSaveUtil;

import com.neweggcn.lib.json.Gson;

import java.util.ArrayList;

public final class Cart {

	/**
	 * Created eagerly; the private constructor keeps any other instance from being made.
	 */
	private static final Cart instance = new Cart();

	/**
	 * Set by install and used for every DBHelper and every broadcast; null until install runs.
	 */
	private Context mContext;

	/**
	 * Broadcast action sent after each successful refresh, with the entry count under the NUMBER
	 * extra.
	 */
	public static final String NUMBER_CHANGED_ACTION = "com.wm.cartnumberchanged";
	public static final String NUMBER = "number";

	/**
	 * Column names; they must match the create statement in DBHelper.onCreate.
	 */
	private static final String CART_ID_COL = "id";
	private static final String CART_QUANTITY_COL = "quantity";

	private static final String CART_PROPERTY_DESCRIPTION1 = "propertydescription1";
	private static final String CART_PROPERTY_SYSNO1 = "propertysysno1";
	private static final String CART_VALUE_DESCRIPTION1 = "valuedescription1";
	private static final String CART_VALUE_SYSNO1 = "valuesysno1";

	private static final String CART_PROPERTY_DESCRIPTION2 = "propertydescription2";
	private static final String CART_PROPERTY_SYSNO2 = "propertysysno2";
	private static final String CART_VALUE_DESCRIPTION2 = "valuedescription2";
	private static final String CART_VALUE_SYSNO2 = "valuesysno2";

	private static final String CART_TYPE = "carttype";

	/**
	 * Row key column; CartItem.getPrimary carries this value, and remove and setQuantityByPrimary
	 * select rows by it.
	 */
	private static final String CART_PRIMARY = "primaryid";

	/**
	 * Replaced by a new list on every successful refresh, so a list obtained earlier from
	 * getCartItems does not see later changes.
	 */
	private ArrayList<CartItem> mCartItems;

	/** if cart data changed,this will be true */
	private boolean mIsCartDataChanged = false;

	private Cart() {
	}

	public void install(Context context) {
		this.mContext = context;
		refresh();
	}

	public static Cart getInstance() {
		return instance;
	}

	public boolean isCartDataChanged() {
		return mIsCartDataChanged;
	}

	/**
	 * Lets callers reset the flag after handling a change; refresh sets it back to true, including
	 * the first load from install.
	 */
	public void setCartDataChanged(boolean isCartChanged) {
		mIsCartDataChanged = isCartChanged;
	}

	/**
	 * gets the cart item by product id and group properties
	 * 
	 * @param id
	 *            the id of product
	 * @return the matching item, or null
	 */
	public CartItem get(int id, GroupPropertiesInfo propertiesInfo) {
		// Matches the product id, then the pair of value sysnos in either order: a query of 5 and
		// 7 matches a stored 7 and 5. A null properties argument matches only an item whose two
		// value sysnos are both 0, which is what add stores for a null argument. The first match
		// wins. Items built by refresh always carry a GroupPropertiesInfo, so the dereference
		// holds for them.
		for (CartItem cartItem : mCartItems) {
			if (id == cartItem.getID()) {
				if (propertiesInfo != null
						&& ((propertiesInfo.getValueSysNo1() == cartItem
								.getGroupPropertyInfo().getValueSysNo1() && propertiesInfo
								.getValueSysNo2() == cartItem
								.getGroupPropertyInfo().getValueSysNo2()) || (propertiesInfo
								.getValueSysNo1() == cartItem
								.getGroupPropertyInfo().getValueSysNo2() && propertiesInfo
								.getValueSysNo2() == cartItem
								.getGroupPropertyInfo().getValueSysNo1())))
					return cartItem;
				else if (propertiesInfo == null
						&& cartItem.getGroupPropertyInfo().getValueSysNo1() == 0
						&& cartItem.getGroupPropertyInfo().getValueSysNo2() == 0)
					return cartItem;
			}
		}

		return null;
	}

	/**
	 * Shorthand for a plain product: no properties, cart type 0, and isModify true, so inserting a
	 * new row also calls CartSaveUtil.saveService.
	 */
	public void add(int id, int quantity) {
		add(id, quantity, 0, null, true);
	}

	/**
	 * Same as add, but with isModify false, so inserting a new row skips CartSaveUtil.saveService.
	 */
	public void addCart(int id, int quantity, int cartType,
			GroupPropertiesInfo propertiesInfo) {
		add(id, quantity, cartType, propertiesInfo, false);
	}

	/**
	 * adds the product to the Cart.
	 * 
	 * @param id
	 *            the id of product
	 * @param quantity
	 *            the number of product
	 */
	public void add(int id, int quantity, int cartType,
			GroupPropertiesInfo propertiesInfo, boolean isModify) {
		// An existing matching item has its quantity raised, e.g. 2 in the cart plus 3 added
		// stores 5. That path goes through setQuantityByPrimary, which calls saveService whatever
		// isModify is.
		final CartItem cartItem = get(id, propertiesInfo);
		if (cartItem != null) {
			setQuantityByPrimary(cartItem.getPrimary(),
					cartItem.getQuantity() + quantity);
		} else {
			final DBHelper helper = new DBHelper(mContext);

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
			} catch (SQLiteException e) {
				// If the database cannot be opened, the add is dropped silently: no insert, no
				// refresh, no broadcast and no flag change.
				return;
			}

			try {
				ContentValues values = new ContentValues();

				// The row key comes from the current time in milliseconds cast to int, so only its
				// low 32 bits are kept.
				int primary = (int) System.currentTimeMillis();
				values.put(CART_PRIMARY, primary);
				values.put(CART_ID_COL, id);
				values.put(CART_QUANTITY_COL, quantity);

				// For a null properties argument, descriptions are stored as empty text and sysnos
				// as 0; get relies on those zeros to find the item again.
				values.put(
						CART_PROPERTY_DESCRIPTION1,
						propertiesInfo != null ? propertiesInfo
								.getPropertyDescription1() : "");
				values.put(
						CART_PROPERTY_SYSNO1,
						propertiesInfo != null ? propertiesInfo
								.getPropertySysNo1() : 0);
				values.put(
						CART_VALUE_DESCRIPTION1,
						propertiesInfo != null ? propertiesInfo
								.getValueDescription1() : "");
				values.put(
						CART_VALUE_SYSNO1,
						propertiesInfo != null ? propertiesInfo
								.getValueSysNo1() : 0);

				values.put(
						CART_PROPERTY_DESCRIPTION2,
						propertiesInfo != null ? propertiesInfo
								.getPropertyDescription2() : "");
				values.put(
						CART_PROPERTY_SYSNO2,
						propertiesInfo != null ? propertiesInfo
								.getPropertySysNo2() : 0);
				values.put(
						CART_VALUE_DESCRIPTION2,
						propertiesInfo != null ? propertiesInfo
								.getValueDescription2() : "");
				values.put(
						CART_VALUE_SYSNO2,
						propertiesInfo != null ? propertiesInfo
								.getValueSysNo2() : 0);
				values.put(CART_TYPE, cartType);
				db.insert(DBHelper.TABLE_NAME, null, values);
			} finally {
				// Closed in finally so the handle is released even if the insert throws.
				db.close();
			}

			mIsCartDataChanged = true;
			// Reloads from the table instead of appending, so the list mirrors the stored rows,
			// including the new primary key.
			refresh();
			if (isModify)
				CartSaveUtil.saveService();
		}
	}

	/**
	 * removes the product from the Cart.
	 * 
	 * @param id
	 *            the id of product
	 */
	public void remove(int id, GroupPropertiesInfo propertiesInfo) {
		// Does nothing when no item matches the id and properties.
		CartItem cartItem = get(id, propertiesInfo);
		if (cartItem != null)
			remove(cartItem.getPrimary());
	}

	/**
	 * Deletes by row key; a key with no row leaves the table unchanged but still refreshes and
	 * calls saveService.
	 */
	public void remove(int mPrimary) {
		final DBHelper helper = new DBHelper(mContext);

		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			return;
		}

		try {
			db.delete(DBHelper.TABLE_NAME, CART_PRIMARY + "=?",
					new String[] { String.valueOf(mPrimary) });
		} finally {
			db.close();
		}

		mIsCartDataChanged = true;
		refresh();
		CartSaveUtil.saveService();
	}

	/** empties the cart. */
	public void empty() {
		// Unlike the other writers, this catches any Exception when opening the database, and it
		// does not call CartSaveUtil.saveService.
		final DBHelper helper = new DBHelper(mContext);

		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			return;
		}

		try {
			db.delete(DBHelper.TABLE_NAME, null, null);
		} finally {
			db.close();
		}

		mIsCartDataChanged = true;
		refresh();
	}

	/**
	 * sets the quantity of the product.
	 * 
	 * @param id
	 *            the id of the item
	 * @param quantity
	 *            the number of this product
	 */
	public void setQuantity(int id, int quantity,
			GroupPropertiesInfo propertiesInfo) {
		// The quantity is stored as given, with no check for zero or negative values; if no item
		// matches, the cart is left untouched.
		CartItem cartItem = get(id, propertiesInfo);

		if (cartItem != null)
			setQuantityByPrimary(cartItem.getPrimary(), quantity);
	}

	/**
	 * Shared by add and setQuantity; it updates only the quantity column of the row with the given
	 * key.
	 */
	private void setQuantityByPrimary(int mPrimary, int quantity) {
		final DBHelper helper = new DBHelper(mContext);

		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			return;
		}

		try {
			ContentValues values = new ContentValues();
			values.put(CART_QUANTITY_COL, quantity);
			db.update(DBHelper.TABLE_NAME, values, CART_PRIMARY + "=?",
					new String[] { String.valueOf(mPrimary) });
		} finally {
			db.close();
		}

		mIsCartDataChanged = true;
		refresh();
		CartSaveUtil.saveService();
	}

	/**
	 * gets the number of total quantity
	 * 
	 * @return the sum of all item quantities
	 */
	public int getTotalQuantity() {
		int quantity = 0;
		// Sums the quantities across entries: items holding 2 and 3 give 5.
		for (CartItem item : getCartItems())
			quantity += item.getQuantity();
		return quantity;
	}

	/**
	 * gets the number of items in the cart
	 * 
	 * @return the count of cart items
	 */
	public int getTotalTypeQuantity() {
		int quantity = 0;
		// Counts entries, not units: items holding 2 and 3 give 2. This is the number
		// sendCartNumberChangedBroadCast sends.
		for (CartItem item : getCartItems())
			quantity++;
		return quantity;
	}

	/** gets the cart items */
	public ArrayList<CartItem> getCartItems() {
		return mCartItems;
	}

	/** gets the json string for cart */
	@Override
	public String toString() {
		// Serializes the in-memory list, not the table, so the result reflects the last refresh.
		Gson gson = new Gson();
		return gson.toJson(mCartItems);
	}

	/** refreshes the local data of the Cart. */
	private void refresh() {
		final DBHelper helper = new DBHelper(mContext);

		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
		} catch (SQLiteException e) {
			// When the open fails, an existing list is kept and a missing one becomes empty, so
			// callers still have a list to iterate; no broadcast is sent in this case.
			if (mCartItems == null)
				mCartItems = new ArrayList<CartItem>();

			return;
		}

		Cursor cursor = null;
		try {
			// The new list is assigned before the query, so if reading throws, the cart keeps only
			// the rows read up to that point.
			mCartItems = new ArrayList<CartItem>();

			cursor = db.query(DBHelper.TABLE_NAME, new String[] { CART_PRIMARY,
					CART_ID_COL, CART_QUANTITY_COL, CART_PROPERTY_DESCRIPTION1,
					CART_PROPERTY_SYSNO1, CART_VALUE_DESCRIPTION1,
					CART_VALUE_SYSNO1, CART_PROPERTY_DESCRIPTION2,
					CART_PROPERTY_SYSNO2, CART_VALUE_DESCRIPTION2,
					CART_VALUE_SYSNO2, CART_TYPE }, null, null, null, null,
					null);
			if (cursor != null) {
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop body never runs and the list stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Columns are looked up by name, so their order in the projection does not
					// matter.
					int primary = cursor.getInt(cursor
							.getColumnIndex(CART_PRIMARY));
					int id = cursor.getInt(cursor.getColumnIndex(CART_ID_COL));
					int quantity = cursor.getInt(cursor
							.getColumnIndex(CART_QUANTITY_COL));

					String propertyDescription1 = cursor.getString(cursor
							.getColumnIndex(CART_PROPERTY_DESCRIPTION1));
					int propertySysNo1 = cursor.getInt(cursor
							.getColumnIndex(CART_PROPERTY_SYSNO1));
					String valueDescription1 = cursor.getString(cursor
							.getColumnIndex(CART_VALUE_DESCRIPTION1));
					int valueSysNo1 = cursor.getInt(cursor
							.getColumnIndex(CART_VALUE_SYSNO1));

					String propertyDescription2 = cursor.getString(cursor
							.getColumnIndex(CART_PROPERTY_DESCRIPTION2));
					int propertySysNo2 = cursor.getInt(cursor
							.getColumnIndex(CART_PROPERTY_SYSNO2));
					String valueDescription2 = cursor.getString(cursor
							.getColumnIndex(CART_VALUE_DESCRIPTION2));
					int valueSysNo2 = cursor.getInt(cursor
							.getColumnIndex(CART_VALUE_SYSNO2));

					int cartType = cursor.getInt(cursor
							.getColumnIndex(CART_TYPE));

					CartItem cartItem = new CartItem();
					cartItem.setPrimary(primary);
					cartItem.setID(id);
					cartItem.setQuantity(quantity);
					cartItem.setCartType(cartType);

					// Each item gets its own GroupPropertiesInfo, so get can always read its value
					// sysnos.
					GroupPropertiesInfo propertiesInfo = new GroupPropertiesInfo();
					propertiesInfo.setPropertyDescription1(propertyDescription1);
					propertiesInfo.setPropertySysNo1(propertySysNo1);
					propertiesInfo.setValueDescription1(valueDescription1);
					propertiesInfo.setValueSysNo1(valueSysNo1);

					propertiesInfo.setPropertyDescription2(propertyDescription2);
					propertiesInfo.setPropertySysNo2(propertySysNo2);
					propertiesInfo.setValueDescription2(valueDescription2);
					propertiesInfo.setValueSysNo2(valueSysNo2);

					cartItem.setGroupPropertyInfo(propertiesInfo);

					mCartItems.add(cartItem);

					cursor.moveToNext();
				}
				// Closed here and again in finally; the finally calls cover the path where reading
				// throws.
				cursor.close();
				db.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Set to true even though refresh only reads, so install and every write mark the cart as
		// changed.
		mIsCartDataChanged = true;
		sendCartNumberChangedBroadCast();
	}

	public void sendCartNumberChangedBroadCast() {
		// Needs mContext; the extra holds the entry count, not the unit total.
		Intent intent = new Intent(NUMBER_CHANGED_ACTION);
		intent.putExtra(NUMBER, getTotalTypeQuantity());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Opens wm_cart.db; each Cart method builds a new helper per call and closes the database
	 * itself.
	 */
	private static final class DBHelper extends SQLiteOpenHelper {

		private static final int DB_VERSION = 3;
		private static final String TABLE_NAME = "cart";
		private static final String DB_NAME = "wm_cart.db";

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column list must stay in step with the CART_ constants used by add and refresh;
			// primaryid is the integer primary key.
			String sql = "create table cart (primaryid integer primary key, id integer, quantity integer, propertydescription1 text, propertysysno1 integer, valuedescription1 text,"
					+ " valuesysno1 integer, propertydescription2 text, propertysysno2 integer, valuedescription2 text, valuesysno2 integer, carttype integer );";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any upgrade to a newer version drops the cart table and recreates it, so stored cart
			// rows are lost.
			String sql = "drop table if exists cart";
			db.execSQL(sql);
			onCreate(db);
		}
	}

}
