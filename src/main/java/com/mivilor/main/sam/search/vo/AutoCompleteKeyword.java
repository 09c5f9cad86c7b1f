/*
 * Holds an autocomplete result: a list of SearchKeywordVO suggestions plus two recommended
 * categories, each kept as an id and a name in paired fields (recommendCID1 with recommendCNA1,
 * recommendCID2 with recommendCNA2).
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;
import java.util.List;

public class AutoCompleteKeyword implements Serializable {

    private static final long serialVersionUID = 800906598L;

    /**
     * Both ids are primitive longs, so an unset recommendation reads as 0 rather than null, while
     * the matching name fields stay null until set.
     */
    private long recommendCID1;
    private long recommendCID2;
    private String recommendCNA1;
    private String recommendCNA2;
    /**
     * Stored as passed; getKeywordList hands back that same list object, so changes made through
     * it show up here.
     */
    private List<SearchKeywordVO> keywordList;

    public long getRecommendCID1() {
        return recommendCID1;
    }

    public void setRecommendCID1(long recommendCID1) {
        this.recommendCID1 = recommendCID1;
    }

    public long getRecommendCID2() {
        return recommendCID2;
    }

    public void setRecommendCID2(long recommendCID2) {
        this.recommendCID2 = recommendCID2;
    }

    public String getRecommendCNA1() {
        return recommendCNA1;
    }

    public void setRecommendCNA1(String recommendCNA1) {
        this.recommendCNA1 = recommendCNA1;
    }

    public String getRecommendCNA2() {
        return recommendCNA2;
    }

    public void setRecommendCNA2(String recommendCNA2) {
        this.recommendCNA2 = recommendCNA2;
    }
    public List<SearchKeywordVO> getKeywordList() {
        return keywordList;
    }
    public void setKeywordList(List<SearchKeywordVO> keywordList) {
        this.keywordList = keywordList;
    }

}
