/*
 * Sorts MessageCenterInfo items so that those whose type code equals TYPE_IM come first, and two
 * such items compare as equal. The rest follow newest first by creation time. An argument of any
 * other class fails the cast with ClassCastException.
 */
package com.mivilor.main.sam.myclub.util;

import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;

import java.util.Comparator;

/**
 * 消息排序比较器：IM消息优先，其余按创建时间倒序
 *
 */
public class DateComparator implements Comparator<Object>{
	private final long TYPE_IM = 8008L;
	@Override
	public int compare(Object lhs, Object rhs) {
		int flag = 0;
		MessageCenterInfo mcilhs = (MessageCenterInfo)lhs;
		MessageCenterInfo mcirhs = (MessageCenterInfo)rhs;
		if(Long.valueOf(TYPE_IM).equals(mcilhs.getMessageTypeCode())){
			return Long.valueOf(TYPE_IM).equals(mcirhs.getMessageTypeCode()) ? 0 : -1;
		}
		if(Long.valueOf(TYPE_IM).equals(mcirhs.getMessageTypeCode())){
			return 1;
		}
		// A null creation time sorts after any set one, and two nulls are equal.
		if(mcilhs.getCreateTime() == null) flag = (mcirhs.getCreateTime() == null) ? 0 : 1;
		else if(mcirhs.getCreateTime() == null) flag = -1;
		else{
			flag = mcirhs.getCreateTime().compareTo(mcilhs.getCreateTime());
		}
		return flag;
	}
}
