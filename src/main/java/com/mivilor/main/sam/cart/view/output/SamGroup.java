/*
 * One group of cart items inside a bag. It holds the main items, gifts, binding items, price
 * promotions, group-level promotions, a sort timestamp and two display flags. Every item list
 * starts empty except groupPromotions, which is null until set.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SamGroup implements Serializable {
    private static final long serialVersionUID = 7498328923374640471L;

    /**
     * 商品列表
     */
    private List<SamCartItem> items=new ArrayList<SamCartItem>();

    /**
     * The gifts and bindingItems lists start empty, so they can be iterated without a null check
     * unless their setters are given null.
     */
    private List<SamCartItem> gifts=new ArrayList<SamCartItem>();

	public List<SamCartItem> getGifts() {
		return gifts;
	}

	public void setGifts(List<SamCartItem> gifts) {
		this.gifts = gifts;
	}

    private List<SamCartItem> bindingItems=new ArrayList<>();

	public List<SamCartItem> getBindingItems() {
		return bindingItems;
	}

	public void setBindingItems(List<SamCartItem> bindingItems) {
		this.bindingItems = bindingItems;
	}

    /**
     * 自动换购
     */
    private List<SamCartItem> pricePromotions=new ArrayList<SamCartItem>();

    /**
     * No default, so getGroupPromotions returns null for a group that was never given promotions.
     */
    private List<SamCartItemPromotion> groupPromotions;

    public List<SamCartItem> getPricePromotions() {
		return pricePromotions;
	}

	public void setPricePromotions(List<SamCartItem> pricePromotions) {
		this.pricePromotions = pricePromotions;
	}

	/**
	 * A primitive long defaulting to 0, so a group whose time was never set sorts as the smallest
	 * value.
	 */
	public long getMilliTime() {
		return milliTime;
	}

	public void setMilliTime(long milliTime) {
		this.milliTime = milliTime;
	}

	/**增加最前面的排序用的毫秒数*/
	private long milliTime;

	public boolean isMultyItem() {
		return multyItem;
	}

	public void setMultyItem(boolean multyItem) {
		this.multyItem = multyItem;
	}

	/** 多个商品的那么四个  还应该包括家庭光连线的*/
	private boolean multyItem;

	public List<SamCartItem> getItems() {
		return items;
	}

	public void setItems(List<SamCartItem> items) {
		this.items = items;
	}

	public List<SamCartItemPromotion> getGroupPromotions() {
		return groupPromotions;
	}

	public void setGroupPromotions(List<SamCartItemPromotion> groupPromotions) {
		this.groupPromotions = groupPromotions;
	}

	/**
	 * Defaults to false and is changed only through setConnectLine.
	 */
	private boolean connectLine;

	public boolean isConnectLine() {
		return connectLine;
	}

	public void setConnectLine(boolean connectLine) {
		this.connectLine = connectLine;
	}
}
