/*
 * Holds the parameters for product search: a global SearchParamsVO for the applied query,
 * temporary filter fields edited before they are applied, and a PageInfo for paging.
 * setPureKeywordEntry starts a new query by replacing both the global object and the paging state,
 * then sets the keyword. Filter screens call initTempFilter to copy the global filters into the
 * temporary fields, edit them through the add, remove and price setters, then call
 * tempReplaceGlobal to write them back. getEntryMaps turns a copy of the global object, stamped
 * with site, page size, page and location, into request parameters. Most filter methods read
 * globalSearchParamsVO without a null check, so setPureKeywordEntry must run before them.
 */
package com.mivilor.main.sam.search.controller;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.search.vo.SearchParamsVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SearchParamController {


	/**
	 * Sent as pagesize on every request and used by PageInfo to work out the page count.
	 */
	public static final int PAGE_SIZE_VALUE = 12;
	/**
	 * Sent as siteid on every request built by getSearchEntry.
	 */
	private static final int SITE_ID_VALUE = 3;
	public static final int CATEGORY_TYPE = 1;

	/**
	 * Replaced by reinit and clearPageInfo, which resets paging to page 1 with no known total.
	 */
	private PageInfo pageInfo = new PageInfo();
	private SearchParamsVO globalSearchParamsVO;
	//Tempory params for Temory Filter params
	private long tempPrice1;
	private long tempPrice2;
	/**
	 * Filter substrings joined with no separator; presence is tested with contains.
	 */
	private String tempFilterParam;
	/**
	 * Raw "start,end" text read from the global object by initTempFilter and hasFilter; it is
	 * never written back.
	 */
	private String priceRange;
	/**
	 * Comma-separated ids being edited.
	 */
	private String tempBrandIds;
	private String tempAttriIds;

	/**
	 * Works on a deep copy so the page, site and location stamped below never change the global
	 * object; with no global object yet it starts from an empty one.
	 */
	private SearchParamsVO getSearchEntry() {
		SearchParamsVO searchParam;
		if (globalSearchParamsVO == null) {
			searchParam = new SearchParamsVO();
		} else {
			searchParam = (SearchParamsVO) depthClone(globalSearchParamsVO);
		}
		searchParam.setSiteid(SITE_ID_VALUE);
		searchParam.setPagesize(PAGE_SIZE_VALUE);
		searchParam.setCurrentpage(pageInfo.currentPage);
		searchParam.setCityid(Settings.getCityId());
		searchParam.setProvinceId(Settings.getProvinceId());
		return searchParam;
	}

	/**
	 * Any earlier filters, sort type and paging are dropped, because reinit replaces both objects
	 * before the keyword is set.
	 */
	public void setPureKeywordEntry(String keyword) {
		reinit();
		globalSearchParamsVO.setKeyword(keyword);
	}

	/**
	 * Flattens the request object by serialising it to JSON with Gson and reading that back as a
	 * String map; entries overwrite keys of the same name already in requestParam.
	 */
	public void getEntryMaps(HashMap<String, Object> requestParam) {
		Map<String, String> tmpMap = null;
		tmpMap = DataHelper.gson.fromJson(DataHelper.gson.toJson(getSearchEntry()),
										  new TypeToken<Map<String, String>>() {}.getType());
		if (tmpMap != null && tmpMap.size() > 0) {
			for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
				requestParam.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 对象深拷贝
	 */
	private static Object depthClone(Object srcObj) {
		// Deep copy through Java serialization, so SearchParamsVO and everything it holds must be
		// Serializable; on failure the trace is printed and null is returned.
		Object cloneObj = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(out);
			oo.writeObject(srcObj);
			ByteArrayInputStream in = new ByteArrayInputStream(out
					.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(in);
			cloneObj = oi.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cloneObj;
	}

	/**
	 * Must be called with the total from a response before hasNextPage, because totalPage stays 0
	 * until then and hasNextPage returns false.
	 */
	public void calculateTotalPage(int totalSize) {
		pageInfo.totalSize = totalSize;
		pageInfo.calculateTotalPage();
	}

	public boolean hasNextPage() {
		return pageInfo.hasNextPage();
	}

	public void increaseCurrentPage() {
		pageInfo.increaseCurrentPage();
	}

	/**
	 * No lower bound is checked here.
	 */
	public void decreaseCurrentPage() {
		pageInfo.currentPage--;
	}

	public int getCurrentPage() {
		return pageInfo.currentPage;
	}

	public void clearPageInfo() {
		pageInfo = new PageInfo();
	}

	public int getTotalSize() {
		return pageInfo.totalSize;
	}

	public String getDisplayKeyword() {
		if(globalSearchParamsVO != null && !TextUtils.isEmpty(globalSearchParamsVO.getKeyword())){
			return globalSearchParamsVO.getKeyword();
		}
		return "";
	}

	/**
	 * Type 1 checks brand ids and type 2 attribute ids; any other type returns false. Ids match
	 * whole tokens only, so "12,3" contains 3 but not 1.
	 */
	public boolean isTempFilterContain(int type,Long id){
		String tmpIds = null;
		switch (type){
			case 1:
				tmpIds = tempBrandIds;
				break;
			case 2:
				tmpIds = tempAttriIds;
				break;
		}
		if(!TextUtils.isEmpty(tmpIds)){
			String[] array = tmpIds.split(",");
			for(String str : array){
				if(str.equals(id.toString())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same token match as isTempFilterContain, but on the applied global ids.
	 */
	public boolean isFilterContain(int type, Long id) {
		String tmpIds = null;
		switch (type) {
			case 1:
				tmpIds = globalSearchParamsVO.getBrandids();
				break;
			case 2:
				tmpIds = globalSearchParamsVO.getAttributes();
				break;
		}
		if (!TextUtils.isEmpty(tmpIds)) {
			String[] array = tmpIds.split(",");
			for (String str : array) {
				if (str.equals(id.toString())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Appends the id unless already present: "5,7" plus 9 gives "5,7,9", and null or empty gives
	 * "9". Types other than 1 and 2 store nothing.
	 */
	public void addTempFilterId(int type, Long id) {
		String newString = null;
		if (type == 1) {
			newString = tempBrandIds;
		} else if (type == 2) {
			newString = tempAttriIds;
		}

		if(!TextUtils.isEmpty(newString)){
			String[] array = newString.split(",");
			for(String str : array){
				if(str.equals(id.toString())){
					return;
				}
			}
			newString += ("," + id.toString());
		}else{
			newString = id.toString();
		}

		if (type == 1) {
			tempBrandIds = newString;
		} else if (type == 2) {
			tempAttriIds = newString;
		}
	}

	/**
	 * Same rules as addTempFilterId, applied straight to the global object.
	 */
	public void addFilterId(int type, Long id) {
		String newString = null;
		if (type == 1) {
			newString = globalSearchParamsVO.getBrandids();
		} else if (type == 2) {
			newString = globalSearchParamsVO.getAttributes();
		}

		if(!TextUtils.isEmpty(newString)){
			String[] array = newString.split(",");
			for(String str : array){
				if(str.equals(id.toString())){
					return;
				}
			}
			newString += ("," + id.toString());
		}else{
			newString = id.toString();
		}

		if (type == 1) {
			globalSearchParamsVO.setBrandids(newString);
		} else if (type == 2) {
			globalSearchParamsVO.setAttributes(newString);
		}
	}


	/**
	 * Rebuilds the list with a trailing comma, so "5,7,9" minus 7 gives "5,9,", and removing the
	 * only id leaves an empty string rather than null. split drops the trailing empty token, so
	 * the contains checks still work.
	 */
	public void removeTempFilterId(int type, Long id) {
		String newString = null;
		if (type == 1) {
			newString = tempBrandIds;
		} else if (type == 2) {
			newString = tempAttriIds;
		}
		if(!TextUtils.isEmpty(newString)){
			String[] array = newString.split(",");
			StringBuffer sb = new StringBuffer();
			for(String str : array){
				if(!str.equals(id.toString())){
					sb.append(str).append(",");
				}
			}
			newString = sb.toString();
			if (type == 1) {
				tempBrandIds = newString;
			} else if (type == 2) {
				tempAttriIds = newString;
			}
		}
	}

	/**
	 * Parses the price range into the two bounds: "100,500" gives 100 and 500, ",500" gives 0 and
	 * 500, "100," gives 100 and 0. A single number with no comma leaves both bounds unchanged, and
	 * non-numeric text throws NumberFormatException.
	 */
	public void initTempFilter(){
		tempFilterParam = globalSearchParamsVO.getFilter();
		tempBrandIds = globalSearchParamsVO.getBrandids();
		tempAttriIds = globalSearchParamsVO.getAttributes();
		priceRange = globalSearchParamsVO.getPricerange();
		if(!TextUtils.isEmpty(priceRange)){
			String[] array = priceRange.split(",");
			if(array.length > 1){
				if(priceRange.startsWith(",")){
					tempPrice1 = 0;
				}else{
					tempPrice1 = Long.valueOf(array[0]);
				}
				tempPrice2 = Long.valueOf(array[1]);
			}
			else if(priceRange.endsWith(",")){
				tempPrice1 = Long.valueOf(array[0]);
				tempPrice2 = 0;
			}
		}else{
			tempPrice1 = 0;
			tempPrice2 = 0;
		}
	}

	public void clearTempFilter() {
		tempFilterParam = null;
		tempBrandIds = null;
		tempAttriIds = null;
		priceRange = null;
		tempPrice1 = 0;
		tempPrice2 = 0;
	}

	/**
	 * Normalises the bounds into "low,high" before writing them: 500 and 100 become "100,500", an
	 * end price alone gives "0,500", and no price clears the range. A start price alone is
	 * swapped, so 100 and 0 become "0,100". The swap also changes the temporary fields themselves.
	 */
	public void tempReplaceGlobal(){
		globalSearchParamsVO.setFilter(tempFilterParam);
		globalSearchParamsVO.setBrandids(tempBrandIds);
		globalSearchParamsVO.setAttributes(tempAttriIds);

		boolean isPriceExist = false;
		boolean isSwitch = false;
		if(tempPrice1 > 0 && tempPrice2 > 0){
			isPriceExist = true;
			if(tempPrice2 < tempPrice1){
				isSwitch = true;
			}
		}else if(tempPrice1 > 0){
			isPriceExist = true;
			isSwitch = true;
		}
		else if(tempPrice2 > 0){
			isPriceExist = true;
		}
		if(isSwitch){
			long tmpSwitch = tempPrice1;
			tempPrice1 = tempPrice2;
			tempPrice2 = tmpSwitch;
		}
		if(isPriceExist){
			globalSearchParamsVO.setPricerange(tempPrice1 + "," + tempPrice2);
		}else {
			globalSearchParamsVO.setPricerange(null);
		}
	}

	/**
	 * Returns an empty string instead of null.
	 */
	public String getSelectedBrandIds(){
		return globalSearchParamsVO.getBrandids()==null?"":globalSearchParamsVO.getBrandids();
	}

	public String getSelectedAttriIds(){
		return globalSearchParamsVO.getAttributes()==null?"":globalSearchParamsVO.getAttributes();
	}

	/**
	 * Checks the temporary filter, not the global one, and matches any substring.
	 */
	public boolean isFilterParamContain(String filterString) {
		if(TextUtils.isEmpty(tempFilterParam)){
			return false;
		}
		if (tempFilterParam.contains(filterString)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A string already contained in the current value, even as part of a longer one, is not added
	 * again.
	 */
	public void addTempFilterParam(String filterString) {
		if(TextUtils.isEmpty(tempFilterParam)){
			tempFilterParam = filterString;
		}
		else if(!tempFilterParam.contains(filterString)){
			tempFilterParam = tempFilterParam + filterString;
		}
	}


	/**
	 * Removes every occurrence of the string.
	 */
	public void removeTempFilterParam(String filterString){
		if(TextUtils.isEmpty(tempFilterParam)){
			return;
		}
		else{
			tempFilterParam = tempFilterParam.replace(filterString, "");
		}
	}

	/**
	 * Has no effect on the request until tempReplaceGlobal runs.
	 */
	public void setStartPrice(long price){
		tempPrice1 = price;
	}

	public void setEndPrice(long price){
		tempPrice2 = price;
	}

    public long getStartPrice(){
        return tempPrice1;
    }

    public long getEndPrice(){
        return tempPrice2;
    }

	/**
	 * Tests the global object, and as a side effect copies the brand ids, attribute ids and price
	 * range into the temporary fields it reads, stopping at the first non-empty value.
	 */
	public boolean hasFilter(){
		if(!TextUtils.isEmpty(globalSearchParamsVO.getFilter())){
			return true;
		}
		if(!TextUtils.isEmpty(tempBrandIds = globalSearchParamsVO.getBrandids())){
			return true;
		}
		if(!TextUtils.isEmpty(tempAttriIds = globalSearchParamsVO.getAttributes())){
			return true;
		}
		if(!TextUtils.isEmpty(priceRange = globalSearchParamsVO.getPricerange())){
			return true;
		}
		return false;
	}

	/**
	 * 0 clears the sort type, which getSortType then reports as 1.
	 */
	public void setSortType(int sortType) {
		if(sortType == 0){
			globalSearchParamsVO.setSorttype(null);
		}else {
			globalSearchParamsVO.setSorttype(sortType);
		}
	}

	public int getSortType(){
		return globalSearchParamsVO.getSorttype() == null ? 1 : globalSearchParamsVO.getSorttype();
	}

	private void reinit() {
		globalSearchParamsVO = new SearchParamsVO();
		pageInfo = new PageInfo();
	}

	private class PageInfo {
		private int totalPage;
		private int totalSize = 0;
		private int currentPage = 1;
		private int pageSize = PAGE_SIZE_VALUE;

		public void calculateTotalPage() {
			// Rounds up: 25 items at 12 per page gives 2 plus 1, so 3 pages; 24 gives 2; 0 gives
			// 0.
			totalPage = totalSize / pageSize + ((totalSize % pageSize) > 0 ? 1 : 0);
		}

		public boolean hasNextPage() {
			// currentPage counts from 1, so page 3 of 3 has no next page.
			return currentPage < totalPage;
		}

		public void increaseCurrentPage() {
			currentPage++;
		}
	}

}
