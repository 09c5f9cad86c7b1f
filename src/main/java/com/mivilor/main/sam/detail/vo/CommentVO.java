/*
 * Holds one product comment for display: its text, its creation time as a string, the author's
 * nickname and picture, an int rating, attribute text, a picture string, any replies, and an
 * optional later addition in Append. Only content and rate have setters, and the other fields are
 * filled by deserialization. List and object fields that are never set stay null, so callers check
 * getReplyList and getProductExpAppend before use.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CommentVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String createTime;
    private String nickName;
    private Append productExpAppend;
    /**
     * Primitive, so a comment without a rate reads as 0 rather than null.
     */
    private int rate;
    private List<CommentReplyExp> replyList;
    private String serialAttribute;
    private String shinePic;
    private String userPic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public Append getProductExpAppend() {
        return productExpAppend;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public List<CommentReplyExp> getReplyList() {
        return replyList;
    }

    public String getSerialAttribute() {
        return serialAttribute;
    }

    public String getShinePic() {
        return shinePic;
    }

    public String getUserPic() {
        return userPic;
    }

    /** A comment's later addition: its text and when it was added. */
    public static class Append implements Serializable {
        private String content;
        private Date createTime;

        public String getContent() {
            return content;
        }

        public Date getCreateTime() {
            return createTime;
        }
    }
}
