/*
 * Holds one comment label with its id, name, a peCount number and the id of the product it belongs
 * to, each returned as held.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class CommentLabelVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long labelId;
    private String labelName;
    private int peCount;
    private long productId;

    public long getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getPeCount() {
        return peCount;
    }

    public long getProductId() {
        return productId;
    }
}
