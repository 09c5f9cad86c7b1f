/*
 * Adds no fields of its own, so it carries exactly the three inherited from MyFavouriteCategoryVo.
 */
package com.mivilor.main.sam.myclub.vo;

public class MyRemindCategoryVo extends MyFavouriteCategoryVo {
	private static final long serialVersionUID = 1L;
}
