/*
 * Serializable message type with an icon URL, a boxed id, a name and a list of MessageCenterInfo
 * entries.
 */
package com.mivilor.main.sam.myclub.vo;

import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;
import java.io.Serializable;
import java.util.List;

public class MessageTypeInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String iconUrl;
	/**
	 * The list is stored and returned by reference, so changes made through the getter change this
	 * object.
	 */
	private List<MessageCenterInfo> infoList;
	/**
	 * A boxed Long, null until set.
	 */
	private Long typeId;
	private String typeName;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<MessageCenterInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<MessageCenterInfo> infoList) {
		this.infoList = infoList;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
