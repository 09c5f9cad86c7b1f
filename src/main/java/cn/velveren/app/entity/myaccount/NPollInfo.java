/*
 * Top of the poll tree: an id, a name, a count and a list of NPollGroupInfo groups, each holding
 * NPollGroupItemInfo options. All three levels are Serializable, so the whole tree can be
 * serialized together, provided the list classes are serializable too.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 投票
 * 
 */
public class NPollInfo implements Serializable {
	private static final long serialVersionUID = -4547513723700538264L;
	private int SysNo;
	private String Name;
	private int PollCount;
	private List<NPollGroupInfo> GroupList;

	public List<NPollGroupInfo> getGroupList() {
		return GroupList;
	}

	public void setGroupList(List<NPollGroupInfo> groupList) {
		GroupList = groupList;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getPollCount() {
		return PollCount;
	}

	public void setPollCount(int pollCount) {
		PollCount = pollCount;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

}
