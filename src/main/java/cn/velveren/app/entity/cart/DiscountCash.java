/*
 * Describes one discount entry read from JSON. It holds a name, lack and plain quantities, a
 * promotion number, its own number, per-unit and total discount amounts, and an out-of-stock
 * status code. Nothing is computed here: TotalDiscount is stored as received and is not derived
 * from UnitDiscount and Quantity. A caller that changes one of them must set the other itself.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCash implements Serializable {

	private static final long serialVersionUID = -6010871207320314345L;
	
	@SerializedName("LackQty")
	private int LackQty;
	
	@SerializedName("Name")
	private String Name;
	
	@SerializedName("PromotionSysNo")
	private int PromotionSysNo;
	
	@SerializedName("Quantity")
	private int Quantity;
	
	@SerializedName("SysNo")
	private int SysNo;
	
	/**
	 * Discounts are doubles, so sums of them can carry binary rounding error; compare them with a
	 * tolerance rather than with exact equality.
	 */
	@SerializedName("TotalDiscount")
	private double TotalDiscount;
	
	@SerializedName("UnitDiscount")
	private double UnitDiscount;
	
	/**
	 * Kept as a raw int code; this class defines no constants for its values.
	 */
	@SerializedName("WMSOItemOutStockStatus")
	private int WMSOItemOutStockStatus;

	public int getLackQty() {
		return LackQty;
	}

	public void setLackQty(int lackQty) {
		LackQty = lackQty;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getPromotionSysNo() {
		return PromotionSysNo;
	}

	public void setPromotionSysNo(int promotionSysNo) {
		PromotionSysNo = promotionSysNo;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public double getTotalDiscount() {
		return TotalDiscount;
	}

	public void setTotalDiscount(double totalDiscount) {
		TotalDiscount = totalDiscount;
	}

	public double getUnitDiscount() {
		return UnitDiscount;
	}

	public void setUnitDiscount(double unitDiscount) {
		UnitDiscount = unitDiscount;
	}

	public int getWMSOItemOutStockStatus() {
		return WMSOItemOutStockStatus;
	}

	public void setWMSOItemOutStockStatus(int wMSOItemOutStockStatus) {
		WMSOItemOutStockStatus = wMSOItemOutStockStatus;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
