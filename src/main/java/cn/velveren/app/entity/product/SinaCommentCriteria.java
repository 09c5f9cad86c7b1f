/*
 * Paging parameters with defaults of page index 1 and page size 20.
 */
package cn.velveren.app.entity.product;

public class SinaCommentCriteria {

    public int pageindex = 1;

    public long pagesize = 20;
}
