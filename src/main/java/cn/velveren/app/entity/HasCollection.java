/*
 * Contract for types that expose their contents as a collection of T.
 */
package cn.velveren.app.entity;

import java.util.Collection;

public interface HasCollection <T> {
	public Collection<T> getList();	
}
