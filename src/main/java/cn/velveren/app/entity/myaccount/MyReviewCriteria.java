/*
 * Review query paging; pageSize starts at 20, and pageNo and type start at 0.
 */
package cn.velveren.app.entity.myaccount;

public class MyReviewCriteria
{
	public int pageNo;
	public int pageSize = 20;
	public int type;
}
