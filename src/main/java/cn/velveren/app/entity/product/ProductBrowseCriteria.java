/*
 * Gathers the parameters for a product listing query: page size and number, keyword, category,
 * sort code, barcode and a filter string. All fields are public and are set directly by callers.
 */
package cn.velveren.app.entity.product;

public class ProductBrowseCriteria {

	/**
	 * The filter values are distinct powers of two, so any set of them can be OR-ed into one int
	 * without overlap: cash rebate plus has stock gives 1 | 32 = 33.
	 */
	public static final int FILTER_HAS_CASH_REBATE = 1;
	public static final int FILTER_PRESENT_POINT = 2;
	public static final int FILTER_IS_FREE_SHIPPING = 4;
	public static final int FILTER_HAS_GIFT = 8;
	public static final int FILTER_IS_COUNT_DOWN_PRODUCT = 16;
	public static final int FILTER_HAS_STOCK = 32;
	
	public static final int SORT_DEFAULT = 10;
	public static final int SORT_COMMENDCOUNT_MORE_TO_LESS = 20;
	public static final int SORT_PRICE_LOW_TO_HIGH = 30;
	public static final int SORT_PRICE_HIGH_TO_LOW = 40;
	public static final int SORT_DATE_NEW_TO_OLD = 50;
	public static final int SORT_SALE_HIGH_TO_LOW = 60;
	public static final int SORT_REVIEWSCORE_HIGH_TO_LOW = 130;

	/**
	 * Defaults are 20 items per page and SORT_DEFAULT ordering; pageNumber stays 0 unless set.
	 */
	public int pageSize = 20;
	public int pageNumber;
	public String keyword;
	public int categoryID;
	public int sort = SORT_DEFAULT;
	public String barcode;
	public String filter;
	public int EP;
	public String N;
}
