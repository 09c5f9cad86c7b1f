/*
 * Holds one poll option: its name, vote count and id, nested in the item list of NPollGroupInfo.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

/**
 * 
 * 投票选项
 * 
 */
public class NPollGroupItemInfo implements Serializable {
	private static final long serialVersionUID = 2882263308278094541L;

	private String Name;
	
	/**
	 * PollCount is an int and stays 0 until set; totals across options are not computed here.
	 */
	private int PollCount;
	
	private int SysNo;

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
