/*
 * Holds the relative service paths for cloud keyword and attribute search, business tags, unread
 * message counts, and loading top-level and sub-level categories.
 */
package com.mivilor.main.sam.category.api;

public class ApiConst {

	public static final String keyWordSearch = "/samservice/search/searchForCloud";
	public static final String attributeSearch = "/samservice/search/searchAttrsForCloud";
	public static final String getBusinessTag = "/samservice/mobile/getBusinessTag";
	public static final String getMessageCenterNoRead = "/samservice/msgCenter/getNoReadCountWithUserIdForPlatform";

	public static final String getFirstCategoryData = "/samservice/mobile/getTopCategories";
	public static final String getSecondCategoryData = "/samservice/mobile/getSubCategories";

}
