/*
 * Contract for types that can hand back a PageInfo describing paging.
 */
package cn.velveren.app.entity;

public interface HasPageInfo {
	public PageInfo getPageInfo();
}
