/*
 * One page of product comments. It holds the page number, totalCount and totalSize, the counts of
 * good, medium and poor comments, and the CommentVO list for that page, each returned as held.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.List;

public class CommentPage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int totalCount;
    private int totalSize;
    private int goodComment;
    private int mediumComment;
    private int poorComment;
    /**
     * getDetails returns this list as held, so it is null if it was never set.
     */
    private List<CommentVO> details;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getGoodComment() {
        return goodComment;
    }

    public int getMediumComment() {
        return mediumComment;
    }

    public int getPoorComment() {
        return poorComment;
    }

    public List<CommentVO> getDetails() {
        return details;
    }
}
