/*
 * Serializable value object for a product shown with consumer labels. The only constructor takes
 * the name, picture URL and current price, so those three display fields always arrive together.
 * The ids for pm, site, province, product, merchant, page and section are filled in afterwards
 * through setters.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品消费者标签VO
 */
public class ProductBuyerVo implements Serializable {
	private static final long serialVersionUID = 5257611133485236086L;
	private String cnName;// 商品名称
	/**
	 * currentPrice is public, so callers can read or replace it directly as well as through its
	 * getter and setter.
	 */
	public BigDecimal currentPrice;// 商品当前价格
	private String picUrl;// 商品图片URL
	private Long pmId; // pmID
	private Long siteid;
	private Long provinceid;
	private Long productid;
	private Long merchantid;
	/**
	 * pageid and sectionid are primitive longs, so they read 0 rather than null when never set,
	 * unlike the boxed ids above.
	 */
	private long pageid;
	private long sectionid;

	private Long weight;// 权重

	/**
	 * @return pmId
	 */
	public Long getPmId() {
		return pmId;
	}

	/**
	 * @param pmId
	 *            pmId
	 */
	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public Long getSiteid() {
		return siteid;
	}

	public void setSiteid(Long siteid) {
		this.siteid = siteid;
	}

	public Long getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(Long provinceid) {
		this.provinceid = provinceid;
	}

	public Long getProductid() {
		return productid;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public Long getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(Long merchantid) {
		this.merchantid = merchantid;
	}

	public long getPageid() {
		return pageid;
	}

	public void setPageid(long pageid) {
		this.pageid = pageid;
	}

	public long getSectionid() {
		return sectionid;
	}

	public void setSectionid(long sectionid) {
		this.sectionid = sectionid;
	}

	/**
	 * 构造方法
	 * 
	 * @param cnName
	 *            商品名称
	 * @param picUrl
	 *            商品图片URL
	 * @param currentPrice
	 *            商品当前价格
	 */
	public ProductBuyerVo(String cnName, String picUrl, BigDecimal currentPrice) {
		// Name and picture go through their setters, so any logic added to those setters also runs
		// here; the price is assigned to the field directly.
		this.setCnName(cnName);
		this.setPicUrl(picUrl);
		this.currentPrice = currentPrice;
	}

	/**
	 * 取得商品名称
	 * 
	 * @return 商品名称
	 */
	public String getCnName() {
		return cnName;
	}

	/**
	 * 设置商品名称
	 * 
	 * @param cnName
	 *            商品名称
	 */
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	/**
	 * 取得商品当前价格
	 * 
	 * @return 商品当前价格
	 */
	public BigDecimal getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(BigDecimal currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
