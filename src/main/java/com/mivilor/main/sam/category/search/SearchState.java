/*
 * Holds the state of one product search: a SearchParamsVO, working copies of the filter string,
 * brand ids, attribute ids and price bounds, and paging in the inner PageInfo. Callers change the
 * working fields through addId, removeId, appendFilter and the price setters, then call
 * applyToParams to write them into params; loadFromParams copies them back out. fillParams makes a
 * copy of params with the current page, city and province added and flattens it into a request
 * map. updateTotalItems sets the page count that hasMorePages and nextPage step through.
 */
package com.mivilor.main.sam.category.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.category.vo.CloudSourceVO;
import com.mivilor.main.sam.category.vo.SearchParamsVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SearchState {

	private SearchParamsVO params = new SearchParamsVO();
	private PageInfo paging = new PageInfo();
	private String filter;
	private String brandIds;
	private String attributes;
	private String priceRange;
	private long parentId = 0;
	private long subId = 0;

	public String getKeyword() {
		return keyword;
	}

	private long maxPrice;
	private long minPrice;

	private String keyword = null;

	private CloudSourceVO cloudSource = null;
	
	/**
	 * Copies the object by serializing it to bytes and reading it back, so the object must be
	 * Serializable; if either step throws, the trace is printed and null is returned.
	 */
	private static Object deepCopy(Object object) {
		Object obj = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			obj = ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Works on a copy so the paging and location values set here never end up in the stored
	 * params; the page size of 12 matches PageInfo.pageSize, which computePageCount uses.
	 */
	private SearchParamsVO buildParams() {
		SearchParamsVO params2;
		if (params == null) {
			params2 = new SearchParamsVO();
		} else {
			params2 = (SearchParamsVO) deepCopy(params);
		}
		
		params2.setSiteid(3);
		params2.setPagesize(12);
		params2.setCurrentpage(paging.currentPage);
		params2.setCityid(Settings.getCityId());
		params2.setProvinceId(Settings.getProvinceId());
		return params2;
	}
	
	private void resetParams() {
		params = new SearchParamsVO();
		paging = new PageInfo();
	}
	
	public void setParams(SearchParamsVO params) {
		this.params = params;
	}
	
	public void setPageCount(int pageCount) {
		paging.setPageCount(pageCount);
	}

	public void setCategoryId(long categoryId) {
		// The sort type is read before resetParams replaces params, so the user's sort survives a
		// category change while filters and paging are cleared.
		int sortType = getSortType();
		resetParams();
		params.setSorttype(sortType);
		params.setCategorytype(0);
		params.setCategoryid(categoryId);
	}
	
	public void setParentId(long parentId){
		this.parentId = parentId;
	}

    public void setSubId(long subId){
        this.subId = subId;
    }

    public long getParentId() {
		return parentId;
	}


	public long getSubId() {
		return subId;
	}

	public void setCategoryIds(long categoryId, long parentCategoryId) {
		int sortType = getSortType();
		resetParams();
		params.setSorttype(sortType);
		this.parentId = parentCategoryId;
        this.subId = categoryId;
		params.setCategorytype(0);
		params.setCategoryid(categoryId);
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * Converts the built params to JSON and back into a string map, then copies every entry into
	 * the request map, so fields absent from the JSON add nothing and existing keys with the same
	 * name are overwritten.
	 */
	public void fillParams(HashMap<String, Object> map) {
		Gson gson = DataHelper.gson;
		String ret = gson.toJson(buildParams());
		Map<String, String> map2 = gson.fromJson(ret,
				new TypeToken<Map<String, String>>() {
				}.getType());
		if (map2 != null && map2.size() > 0) {
			Set<Entry<String, String>> set = map2.entrySet();
			for (Entry<String, String> entry : set) {
				map.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 *
	 * @param i 1 - brand; 2 - attribute
	 */
	public boolean containsId(int i, Long id) {
		String ids = null;
		if (i == 1) {
			ids = brandIds;
		} else if (i == 2) {
			ids = attributes;
		}
		
		// Matches whole comma-separated tokens, so id 12 is not found in "123,45"; any type other
		// than 1 or 2 yields false.
		if (!TextUtils.isEmpty(ids)) {
			String[] parts = ids.split(",");
			for (String r : parts) {
				if (r.equals(id.toString())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void setCloudSource(CloudSourceVO cloudSource) {
		this.cloudSource = cloudSource;
	}
	
	public CloudSourceVO getCloudSource() {
		return this.cloudSource;
	}

	public void setTotalItems(int totalItems) {
		paging.setTotalItems(totalItems);
	}
	
	/**
	 *
	 * @param i 1 - brand; 2 - attribute
	 */
	public void addId(int i, Long id) {
		String ids = null;
		if (i == 1) {
			ids = brandIds;
		} else if (i == 2) {
			ids = attributes;
		}
		
		String ret = "";
		// Duplicates are ignored: with "3,7", adding 7 changes nothing and adding 9 gives "3,7,9";
		// for a type other than 1 or 2 nothing is stored.
		if (!TextUtils.isEmpty(ids)) {
			String[] parts = ids.split(",");
			for (String r : parts) {
				if (r.equals(id.toString())) {
					return;
				}
			}
			ret = ids + "," + id.toString();
		} else {
			ret = id.toString();
		}
		if (i == 1) {
			brandIds = ret;
		} else if (i == 2) {
			attributes = ret;
		}
	}

	/**
	 * Uses a substring test on the concatenated filter string rather than a token match.
	 */
	public boolean containsFilter(String string) {
		return TextUtils.isEmpty(filter) ? false : filter.contains(string);
	}
	
	public SearchParamsVO getParams() {
		return params;
	}

	public void appendFilter(String string) {
		if (TextUtils.isEmpty(filter)) {
			filter = string;
		} else {
			// The contains check keeps a filter from being appended twice.
			if (!filter.contains(string)) {
				filter = filter + string;
			}
		}
	}

	public void setCurrentPage(int currentPage) {
		paging.setCurrentPage(currentPage);
	}

	/**
	 *
	 * @param i 1 - brand; 2 - attribute
	 */
	public void removeId(int i, Long id) {
		String ids = null;
		if (i == 1) {
			ids = brandIds;
		} else if (i == 2) {
			ids = attributes;
		}
		
		if (!TextUtils.isEmpty(ids)) {
			String[] parts = ids.split(",");
			StringBuffer buffer = new StringBuffer();
			for (String r : parts) {
				if (r.equals(id.toString())) {
					continue;
				}
				buffer.append(r).append(",");
			}
			// Drops the trailing comma: removing 7 from "3,7,9" gives "3,9", and removing the only
			// id leaves an empty string.
			String ret = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
			
			if (i == 1) {
				brandIds = ret;
			} else if (i == 2) {
				attributes = ret;
			}
		}
	}

	public boolean hasMorePages() {
		return paging.hasNextPage();
	}

	public void removeFilter(String filter2) {
		if (!TextUtils.isEmpty(filter)) {
			// Removes every occurrence of the given substring.
			filter = filter.replace(filter2, "");
		}
	}

	/**
	 * Unlike setTotalItems, this also recomputes pageCount, which hasMorePages depends on.
	 */
	public void updateTotalItems(int totalSize) {
		paging.totalItems = totalSize;
		paging.computePageCount();
	}

	public void setMinPrice(long minPrice) {
		this.minPrice = minPrice;
	}
	
	public void nextPage() {
		paging.nextPage();
	}

	public void setSortType(int type) {
		// A sort type of 0 is stored as null, and getSortType maps null back to 0.
		if (type == 0) {
			params.setSorttype(null);
		} else {
			params.setSorttype(type);
		}
	}

	public void setMaxPrice(long maxPrice) {
		this.maxPrice = maxPrice;
	}
	
	public int getCurrentPage() {
		return paging.currentPage;
	}
	
	public void resetPaging() {
		paging = new PageInfo();
	}

	public long getCategoryId() {
		if (params == null || params.getCategoryid() == null) return 0;
		return params.getCategoryid();
	}

	public int getTotalItems() {
		return paging.totalItems;
	}

	public int getTotalPages() {
		return paging.pageCount;
	}
	
	public void loadFromParams() {
		filter = params.getFilter();
		brandIds = params.getBrandids();
		attributes = params.getAttributes();
		priceRange = params.getPricerange();
		
		// Examples: "100,500" gives min 100 and max 500, ",500" gives min 0 and max 500, and
		// "100," splits to one part because trailing empty strings are dropped, so it gives min
		// 100 and max 0. A value with no comma leaves both bounds unchanged.
		if (!TextUtils.isEmpty(priceRange)) {
			String[] parts = priceRange.split(",");
			if (parts.length > 1) { 
				if (priceRange.startsWith(",")) {
					minPrice = 0;
				} else {
					minPrice = Long.valueOf(parts[0]);
				}
				maxPrice = Long.valueOf(parts[1]);
			} else if (priceRange.endsWith(",")) {
				minPrice = Long.valueOf(parts[0]);
				maxPrice = 0;
			}
		} else {
			minPrice = 0l;
			maxPrice = 0l;
		}
	}

	/**
	 * Clears only the working fields and the page number; params keeps its old filters until
	 * applyToParams runs.
	 */
	public void reset() {
		filter = null;
		brandIds = null;
		attributes = null;
		priceRange = null;
		minPrice = 0;
		maxPrice = 0;
		paging.currentPage = 1;
	}
	
	public void resetPage() {
		paging.currentPage = 1;
	}

	public void applyToParams() {
		boolean priceRangeSet = false;
		boolean priceFaulty = false;

		params.setFilter(filter);
		params.setBrandids(brandIds);
		params.setAttributes(attributes);

		// Zero means no bound; a range is written only when at least one bound is positive.
		if (minPrice > 0 && maxPrice > 0) {
			priceRangeSet = true;
			priceFaulty = maxPrice < minPrice;
		} else if (minPrice > 0) {
			priceRangeSet = true;
			priceFaulty = true;
		} else if (maxPrice > 0) {
			priceRangeSet = true;
		}

		// The swap changes the fields themselves: min 500 and max 100 become "100,500", and a lone
		// min of 200 is moved into the max slot, giving "0,200".
		if (priceFaulty) {
			long temp = minPrice;
			minPrice = maxPrice;
			maxPrice = temp;
		}

		if (priceRangeSet) {
			params.setPricerange(minPrice + "," + maxPrice);
		} else {
			params.setPricerange(null);
		}
	}

	public long getMinPrice() {
		return minPrice;
	}

	public long getMaxPrice() {
		return maxPrice;
	}

	/**
	 * Reads params rather than the working fields, so edits show up here only after applyToParams
	 * or setParams.
	 */
	public boolean hasFilters() {
		return !TextUtils.isEmpty(params.getFilter()) ||
				!TextUtils.isEmpty(params.getBrandids()) ||
				!TextUtils.isEmpty(params.getAttributes()) ||
				!TextUtils.isEmpty(params.getPricerange());
	}

	public boolean isSortAdvanced() {
		return params.getSorttype() != null && params.getSorttype() > 1;
	}

	public int getSortType() {
		return params.getSorttype() == null ? 0 : params.getSorttype();
	}

	private class PageInfo {
		private int totalItems = 0;
		private int currentPage = 1;
		private int pageSize = 12;
		
		private int pageCount;

		public void computePageCount() {
			// Rounds up: 25 items at 12 per page gives 2 + 1 = 3 pages, and 0 items gives 0 pages,
			// so hasNextPage is false.
			pageCount = totalItems / pageSize + (totalItems % pageSize > 0 ? 1 : 0);
		}

		public void setPageCount(int rintPageCount) {
			pageCount = rintPageCount;
		}

		public boolean hasNextPage() {
			return currentPage < pageCount;
		}

		public void nextPage() {
			currentPage++;
		}

		public void setTotalItems(int totalItems) {
			this.totalItems = totalItems;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}
	}
}
