/*
 * Holds a customer ID and a list of PollSubmitItemInfo entries for a poll submission. Unlike its
 * sibling classes it carries no @SerializedName annotations, and it is Serializable with a fixed
 * serialVersionUID.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;
import java.util.List;

public class PollSubmitInfo implements Serializable{
	private static final long serialVersionUID = 6606852442408603251L;
	private String CustomerID;
	/**
	 * The list is stored by reference, not copied.
	 */
	private List<PollSubmitItemInfo> PollList;
	
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public List<PollSubmitItemInfo> getPollList() {
		return PollList;
	}
	public void setPollList(List<PollSubmitItemInfo> pollList) {
		PollList = pollList;
	}

}
