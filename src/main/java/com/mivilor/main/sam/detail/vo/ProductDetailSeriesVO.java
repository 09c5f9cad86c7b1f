package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情系列商品VO
 */
public class ProductDetailSeriesVO implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4165657380177485783L;
	/**
	 * pmId, mainProductID and subProductID are all Long and null when unset. Nothing here checks
	 * them against each other.
	 */
	private Long pmId;//预发货商品主商品id
	private Long mainProductID; // 主商品ID
	private Long subProductID; // 从商品ID
	private String productColor; // 商品颜色，(例华为荣耀荣耀畅玩5 标准版金色)
	private String productSize; // 商品型号，规格(例华为荣耀荣耀畅玩5 标准版金色)
	/**
	 * Has no initializer, so the getter returns null until a list is set. After that it returns
	 * the stored list itself, not a copy.
	 */
	private List<ProductDetailAttributeValueVO> seriesAttributeVOList; // 系列属性列表
	/**
	 * Integer, so it may be null. Check for null before unboxing to compare against the codes in
	 * the comment.
	 */
	private Integer isCanSale;//是否可售 1、可售 ；2、不可售 ； 3、下柜
	
	/**
	 * @return pmId
	 */
	public Long getPmId() {
		return pmId;
	}
	/**
	 * @param pmId
	 * pmId
	 */
	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}
	
	/**
	 * @return mainProductID
	 */
	public Long getMainProductID() {
		return mainProductID;
	}
	/**
	 * @param mainProductID
	 * mainProductID
	 */
	public void setMainProductID(Long mainProductID) {
		this.mainProductID = mainProductID;
	}
	/**
	 * @return subProductID
	 */
	public Long getSubProductID() {
		return subProductID;
	}
	/**
	 * @param subProductID
	 * subProductID
	 */
	public void setSubProductID(Long subProductID) {
		this.subProductID = subProductID;
	}
	/**
	 * @return productColor
	 */
	public String getProductColor() {
		return productColor;
	}
	/**
	 * @param productColor
	 * productColor
	 */
	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}
	/**
	 * @return productSize
	 */
	public String getProductSize() {
		return productSize;
	}
	/**
	 * @param productSize
	 * productSize
	 */
	public void setProductSize(String productSize) {
		this.productSize = productSize;
	}
	/**
	 * @return seriesAttributeVOList
	 */
	public List<ProductDetailAttributeValueVO> getSeriesAttributeVOList() {
		return seriesAttributeVOList;
	}
	/**
	 * @param seriesAttributeVOList
	 * seriesAttributeVOList
	 */
	public void setSeriesAttributeVOList(
			List<ProductDetailAttributeValueVO> seriesAttributeVOList) {
		this.seriesAttributeVOList = seriesAttributeVOList;
	}
	/**
	 * @return isCanSale
	 */
	public Integer getIsCanSale() {
		return isCanSale;
	}
	/**
	 * @param isCanSale
	 * isCanSale
	 */
	public void setIsCanSale(Integer isCanSale) {
		this.isCanSale = isCanSale;
	}
}
