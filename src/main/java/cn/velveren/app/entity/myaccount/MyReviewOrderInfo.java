/*
 * Describes one order in the review listing: order number, status, date, company code and its
 * products as ProductInfo entries, each bound to its JSON key. MyReviewInfos collects these per
 * page.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyReviewOrderInfo implements Serializable{

	private static final long serialVersionUID = -6494662100160827458L;

	
	/**
	 * SONumber is an int, so a missing key reads as 0 and numbers above Integer.MAX_VALUE cannot
	 * be held.
	 */
	@SerializedName("SONumber")
	private int SONumber;

	@SerializedName("Status")
	private String Status;

	@SerializedName("OrderDate")
	private String OrderDate;

	@SerializedName("CompanyCode")
	private String CompanyCode;

	/**
	 * The product list is kept by reference with no copy; it is null if the key is absent.
	 */
	@SerializedName("MasterItemList")
	private List<ProductInfo> MasterItemList;

	public int getSONumber() {
		return SONumber;
	}

	public void setSONumber(int sONumber) {
		SONumber = sONumber;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getCompanyCode() {
		return CompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		CompanyCode = companyCode;
	}

	public List<ProductInfo> getMasterItemList() {
		return MasterItemList;
	}

	public void setMasterItemList(List<ProductInfo> masterItemList) {
		MasterItemList = masterItemList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
