/*
 * Models a poll group: its type code, name, id and a list of NPollGroupItemInfo options. NPollInfo
 * holds a list of these groups, and unlike its neighbours this class carries no @SerializedName
 * annotations.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 投票小组
 * 
 */
public class NPollGroupInfo implements Serializable {
	/**
	 * Java serialization matches fields by name, so renaming one changes the serialized form.
	 */
	private static final long serialVersionUID = -4633270367799723567L;

	private List<NPollGroupItemInfo> ItemList;
	
	private int GroupType;

	private String Name;

	private int SysNo;

	public List<NPollGroupItemInfo> getItemList() {
		return ItemList;
	}

	public void setItemList(List<NPollGroupItemInfo> itemList) {
		ItemList = itemList;
	}

	public int getGroupType() {
		return GroupType;
	}

	public void setGroupType(int groupType) {
		GroupType = groupType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}


}
