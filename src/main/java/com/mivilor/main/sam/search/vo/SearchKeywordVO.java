/*
 * One keyword suggestion: the keyword text, attribute strings, a result count, and the categories
 * it maps to as two lists of ids and names. AutoCompleteKeyword holds a list of these.
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;
import java.util.List;

public class SearchKeywordVO implements Serializable {

    private static final long serialVersionUID = -1189992654L;

    private String keyword;
    private List<String> attrs;
    private Integer resultCount;
    /**
     * categoryIdList and categoryNameList are separate lists; nothing here keeps them the same
     * length, so code pairing them by index must check both sizes.
     */
    private List<Long> categoryIdList;
    private List<String> categoryNameList;
    public List<String> getAttrs() {
        return attrs;
    }
    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getResultCount() {
        return resultCount;
    }

    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }

    public List<Long> getCategoryIdList() {
        return categoryIdList;
    }
    public void setCategoryIdList(List<Long> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
    public List<String> getCategoryNameList() {
        return categoryNameList;
    }
    public void setCategoryNameList(List<String> categoryNameList) {
        this.categoryNameList = categoryNameList;
    }
}
