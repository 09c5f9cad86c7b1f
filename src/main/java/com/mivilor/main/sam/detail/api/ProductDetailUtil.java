/*
 * Derives values for the product detail screen from a ProductDetailVO: the selected variant's
 * attribute text and the minimum and maximum purchase counts. Its parsing helpers turn strings
 * into numbers or booleans leniently, falling back to zero or false instead of throwing. The
 * maximum count is chosen among user, order and product limits depending on the promotion type.
 */
package com.mivilor.main.sam.detail.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivilor.main.sam.detail.vo.ProductDetailAttributeValueVO;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailSeriesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;

import java.util.List;

public class ProductDetailUtil {

    private static SharedPreferences sharedPreferences;


    /**
     * 获取已选产品信息
     */
    public static String getChoosedSerail(ProductDetailVO mProductDetailVO, boolean isReturnName) {
        // Returns null when either the attribute list or the series list is missing or empty. With
        // isReturnName true it joins the non-empty attribute names. Otherwise it finds the series
        // entry whose pmId equals the product's and joins the alias of every attribute value that
        // entry also lists. Example: attributes color {red, blue} and size {S, M}, with the series
        // holding red and M, give "red/M/". The trailing slash stays, and an empty result becomes
        // null.
        List<ProductDetailAttributesVO> attributeVOList = mProductDetailVO.getAttributeVOList();
        List<ProductDetailSeriesVO> sereisVOList = mProductDetailVO.getSeriesProductVOList();
        StringBuilder sb = null;
        String rt = null;
        boolean isMatched = (attributeVOList == null || attributeVOList.isEmpty()) || (sereisVOList == null || sereisVOList.isEmpty());
        if (isMatched) {
            return rt;
        }
        sb = new StringBuilder();
        if (!isReturnName) {

            Long pmId = mProductDetailVO.getPmId();
            ProductDetailSeriesVO productDetailSeriesVO = null;
            for (ProductDetailSeriesVO sereisVO : sereisVOList) {
                if (pmId.equals(sereisVO.getPmId())) {
                    productDetailSeriesVO = sereisVO;
                    break;
                }
            }
            if (productDetailSeriesVO != null) {
                List<ProductDetailAttributeValueVO> seriesAttributeVOList = productDetailSeriesVO
                        .getSeriesAttributeVOList();
                for (ProductDetailAttributesVO attributeVO : attributeVOList) {
                    List<ProductDetailAttributeValueVO> attributeValueVOList = attributeVO
                            .getAttributeValueVOList();
                    for (ProductDetailAttributeValueVO attributeValueVO : attributeValueVOList) {
                        for (ProductDetailAttributeValueVO sav : seriesAttributeVOList) {
                            if (sav.getAttributeId().equals(attributeValueVO.getAttributeId())
                                    && sav.getAttributeValueId().equals(
                                    attributeValueVO.getAttributeValueId())) {
                                sb.append(attributeValueVO.getAttributeValueAlias()).append("/");
                            }
                        }
                    }
                }
            }
        } else {
            for (ProductDetailAttributesVO attributeVO : attributeVOList) {
                if (!TextUtils.isEmpty(attributeVO.getAttributeName())) {
                    sb.append(attributeVO.getAttributeName()).append("/");
                }
            }
        }
        rt = sb.toString();
        return TextUtils.isEmpty(rt) ? null : rt;
    }

    /**
     * 产品最少购买数量
     */
    public static int getProductMinCount(ProductDetailVO mProductDetailVO) {
        // Uses the shopping count as the minimum only when it is set and positive; null, zero or
        // negative gives 1.
        int minCount = 1;
        if (mProductDetailVO.getShoppingCount() != null
                && mProductDetailVO.getShoppingCount() > 0) {
            minCount = mProductDetailVO.getShoppingCount();
        }
        return minCount;
    }

    /**
     * 产品最多限购数量
     */
    public static int getProductLimitCount(ProductDetailVO mProductDetailVO) {
        // Picks the purchase ceiling by promotion type and returns -1 when the chosen limit is
        // zero or less, and for unlisted types. Example: type 4 with user limit 3 and product
        // limit 5 gives 3, while user limit 0 and product limit 5 gives 5.
        int limitCount = 0;
        int promoteType = mProductDetailVO.getPromoteType();
        switch (promoteType) {
            case 3:// 商品限购
                if (mProductDetailVO.getUserPriceLimitNumber() > 0) {
                    limitCount = mProductDetailVO.getUserPriceLimitNumber();
                } else {
                    limitCount = mProductDetailVO.getProductLimitNum();
                }
                break;
            case 4:// 商品限购、商品促销限购
                if (mProductDetailVO.getUserPriceLimitNumber() > 0 && mProductDetailVO.getProductLimitNum() > 0) {
                    limitCount = Math.min(mProductDetailVO.getProductLimitNum(),
                            mProductDetailVO.getUserPriceLimitNumber());
                } else {
                    if (mProductDetailVO.getUserPriceLimitNumber() > 0) {
                        limitCount = mProductDetailVO.getUserPriceLimitNumber();
                    } else {
                        limitCount = mProductDetailVO.getProductLimitNum();
                    }
                }
                break;
            case 5:// 门店特许商品
            // Types 2 and 5 share this branch: the per-order limit wins when positive, otherwise
            // the product limit is used.
            case 2:// 门店特惠商品
                if (mProductDetailVO.getOrderLimitNum() > 0) {
                    limitCount = mProductDetailVO.getOrderLimitNum();
                } else {
                    limitCount = mProductDetailVO.getProductLimitNum();
                }
                break;
            case 6:// 商品促销、门店、商品限购依次比较；未设置的项跳过
                // Takes the minimum of the positive limits; a non-positive one is skipped.
                // Example: user 3, order 5, product 10 gives 3. User 3, order 0, product 10 gives 3.
                int promoDefault = 999999;
                if (mProductDetailVO.getUserPriceLimitNumber() > 0) { //商品促销
                    promoDefault = Math.min(mProductDetailVO.getUserPriceLimitNumber(), promoDefault);
                }
                if (mProductDetailVO.getOrderLimitNum() > 0) { //门店
                    promoDefault = Math.min(mProductDetailVO.getOrderLimitNum(), promoDefault);
                }
                if (mProductDetailVO.getProductLimitNum() > 0) { //商品
                    promoDefault = Math.min(mProductDetailVO.getProductLimitNum(), promoDefault);
                }
                // When none of the three limits is positive, the 999999 start value is returned as
                // is, so the -1 fallback below never applies to type 6.
                limitCount = promoDefault;
                break;
            default:
                break;
        }
        if (limitCount <= 0) {
            limitCount = -1;
        }
        return limitCount;
    }


    /**
     * Any parse failure, including null or text such as "12.9", yields 0.
     */
    public static int getInt(String other) {
        int result = 0;
        try {
            result = Integer.valueOf(other);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Boolean.parseBoolean never throws: only "true" in any letter case gives true, and null gives
     * false.
     */
    public static boolean getBoolean(String other) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(other);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Cuts everything from the first dot before parsing, so "12.9" gives 12; null or other
     * unparsable text gives 0.
     */
    public static long getLong(String other) {
        long result = 0;
        try {
            if (other.contains(".")) {
                other = other.substring(0, other.indexOf("."));
            }
            result = Long.valueOf(other);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Unparsable or null input gives 0.0.
     */
    public static double getDouble(String other) {
        double result = 0;
        try {
            result = Double.valueOf(other);
        } catch (Exception e) {
        }
        return result;
    }


}
