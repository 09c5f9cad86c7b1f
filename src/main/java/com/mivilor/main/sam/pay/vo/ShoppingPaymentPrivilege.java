/*
 * Serializable value object for a rebate privilege at checkout: the rebate amount, a maximum
 * rebate amount, the user's privilege object and a used flag. Both amounts start at
 * BigDecimal.ZERO and the flag starts false.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingPaymentPrivilege  implements Serializable{
	
		
	/**
	 * Fixed stream identifier; changing it makes Java serialization reject streams written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	private BigDecimal rebateAmount =BigDecimal.ZERO;
	
	/**
	 * No check keeps rebateAmount at or below this value; callers that need that limit must
	 * enforce it.
	 */
	private BigDecimal maxRebateAmount =BigDecimal.ZERO;
	
	private ShoppingUserPrivilege userPrivilege;
	
	private boolean  used=false;
	

	public BigDecimal getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(BigDecimal rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public BigDecimal getMaxRebateAmount() {
		return maxRebateAmount;
	}

	public void setMaxRebateAmount(BigDecimal maxRebateAmount) {
		this.maxRebateAmount = maxRebateAmount;
	}

	public ShoppingUserPrivilege getUserPrivilege() {
		return userPrivilege;
	}

	public void setUserPrivilege(ShoppingUserPrivilege userPrivilege) {
		this.userPrivilege = userPrivilege;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

		

}
