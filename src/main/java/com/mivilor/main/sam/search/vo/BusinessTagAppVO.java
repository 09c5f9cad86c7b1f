/*
 * Reuses the category package's BusinessTagAppVO unchanged under the search package.
 */
package com.mivilor.main.sam.search.vo;

public class BusinessTagAppVO extends com.mivilor.main.sam.category.vo.BusinessTagAppVO {
    private static final long serialVersionUID = 1L;
}
