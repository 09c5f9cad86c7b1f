/*
 * Holds one order's number and amount as bound from JSON; CreateSOResultInfo lists these as its
 * sub orders.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutOrderInfo implements Serializable {

    private static final long serialVersionUID = -250568220408013223L;

	@SerializedName("SONumber")
	private int sONumber;

	/**
	 * A double, so decimal amounts are held in binary floating point.
	 */
	@SerializedName("SOAmount")
	private double sOAmount;

	public int getSONumber() {
		return sONumber;
	}

	public void setSONumber(int sONumber) {
		this.sONumber = sONumber;
	}

	public double getSOAmount() {
		return sOAmount;
	}

	public void setSOAmount(double sOAmount) {
		this.sOAmount = sOAmount;
	}

}
