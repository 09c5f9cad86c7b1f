/*
 * Read-only reply to a product comment: the replier's name, the reply text and an int source.
 * There are no setters, so values arrive only through deserialization or reflection.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class CommentReplyExp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String endUserName;
    private String replyContent;
    private int source;

    public String getEndUserName() {
        return endUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getSource() {
        return source;
    }
}
