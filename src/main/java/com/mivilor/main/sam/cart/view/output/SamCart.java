/*
 * Top-level cart result holding the list of bags and cart-wide tips on top of
 * ShoppingOutputBaseVo. It also carries a fixed banner text.
 */
package com.mivilor.main.sam.cart.view.output;

import java.util.List;

public class SamCart extends	ShoppingOutputBaseVo {

	private static final long serialVersionUID = -2435198018820864742L;

	/**
	 * The text contains an HTML line break, so it needs HTML-aware rendering. There is no setter,
	 * so it cannot be changed per cart.
	 */
	private String topTip = "购物车升级咯～不同品类的商品可以分步结算啦！<br/> " +
			"想加什加什么，结算的事儿购物车都会帮您打理好，就等您一键下单～ ";

	public String getTopTip() {
		return topTip;
	}

	/**
	 * Both tips and bags stay null until their setters run.
	 */
	private List<SamTip> tips;
	
	public List<SamTip> getTips() {
		return tips;
	}

	public void setTips(List<SamTip> tips) {
		this.tips = tips;
	}

    private List<SamBag> bags;
    public List<SamBag> getBags() {
		return bags;
	}
	public void setBags(List<SamBag> bags) {
		this.bags = bags;
	}
}
