/*
 * Carries the data of one product's detail screen as a read-only record. It holds ids, names,
 * prices, weight, pictures and links, merchant, promotion type, stock state, purchase flags and
 * limits, plus nested delivery, warranty, experience, attribute and series objects. There are no
 * setters, so fields are filled only by deserialization or reflection. Primitive fields
 * (productId, promoteType and the three limits) read 0 when absent. Boxed ones such as pmId,
 * canBuy, isPriceNotice and shoppingCount read null, so unbox them only after a null check.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long productId;
    /**
     * Boxed, unlike productId, so an absent pmId is null.
     */
    private Long pmId;
    private String code;
    private String cnName;
    private String subName;
    /**
     * Prices and weight are BigDecimal, so compare them with compareTo. equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal currentPrice;
    private BigDecimal unitPrice;
    private String subPmInfoUnit;
    private BigDecimal grossWeight;
    private ArrayList<String> defaultPictureURL;
    private String h5DetailUrl;
    private String videoUrl;
    private Long merchantId;
    private int promoteType;
    private Integer shoppingCount;
    private String stockstatus;
    private String stockStatusStr;
    /**
     * if (getCanBuy()) throws NullPointerException when the field is null, while
     * Boolean.TRUE.equals(getCanBuy()) does not.
     */
    private Boolean canBuy;
    private Boolean isPriceNotice;
    /**
     * These three int limits read 0 when unset, so a zero cannot be told apart from a missing
     * value.
     */
    private int orderLimitNum;
    private int productLimitNum;
    private int userPriceLimitNumber;
    private DeliveryMapVo deliveryMapVo;
    private List<ExtendedWarrantyVo> extendedWarrantys;
    private ProductDetailExperienceVo productDetailExperienceVo;
    private List<ProductDetailAttributesVO> attributeVOList;
    private List<ProductDetailSeriesVO> seriesProductVOList;

    public long getProductId() {
        return productId;
    }

    public Long getPmId() {
        return pmId;
    }

    public String getCode() {
        return code;
    }

    public String getCnName() {
        return cnName;
    }

    public String getSubName() {
        return subName;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public String getSubPmInfoUnit() {
        return subPmInfoUnit;
    }

    public BigDecimal getGrossWeight() {
        return grossWeight;
    }

    public ArrayList<String> getDefaultPictureURL() {
        return defaultPictureURL;
    }

    public String getH5DetailUrl() {
        return h5DetailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public int getPromoteType() {
        return promoteType;
    }

    public Integer getShoppingCount() {
        return shoppingCount;
    }

    public String getStockstatus() {
        return stockstatus;
    }

    public String getStockStatusStr() {
        return stockStatusStr;
    }

    public Boolean getCanBuy() {
        return canBuy;
    }

    public Boolean getIsPriceNotice() {
        return isPriceNotice;
    }

    public int getOrderLimitNum() {
        return orderLimitNum;
    }

    public int getProductLimitNum() {
        return productLimitNum;
    }

    public int getUserPriceLimitNumber() {
        return userPriceLimitNumber;
    }

    public DeliveryMapVo getDeliveryMapVo() {
        return deliveryMapVo;
    }

    public List<ExtendedWarrantyVo> getExtendedWarrantys() {
        return extendedWarrantys;
    }

    public ProductDetailExperienceVo getProductDetailExperienceVo() {
        return productDetailExperienceVo;
    }

    public List<ProductDetailAttributesVO> getAttributeVOList() {
        return attributeVOList;
    }

    public List<ProductDetailSeriesVO> getSeriesProductVOList() {
        return seriesProductVOList;
    }
}
