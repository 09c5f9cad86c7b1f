/*
 * Serializable category node from search results. childCategoryList holds more nodes of the same
 * type, so one list forms a tree. level and categoryType are primitives that default to 0.
 * categoryId and num are boxed and may be null.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;
import java.util.List;

public class SearchCategoryVO implements Serializable {

    private static final long serialVersionUID = -1864242622L;
    private Long categoryId;
    private String categoryName;
    private Long num;
    /**
     * Recursive, so traversal code has to handle any depth and a null child list.
     */
    private List<SearchCategoryVO> childCategoryList;
    private int level;
    private int categoryType;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }

    public List<SearchCategoryVO> getChildCategoryList() {
        return childCategoryList;
    }

    public void setChildCategoryList(List<SearchCategoryVO> childCategoryList) {
        this.childCategoryList = childCategoryList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

}
