/*
 * Wallet query paging; pageSize starts at 10 and pageNo at 0.
 */
package cn.velveren.app.entity.myaccount;

public class MyWalletCriteria
{
	public int pageNo;
	public int pageSize = 10;
}
