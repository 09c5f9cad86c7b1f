/*
 * Static helpers that turn a product detail object into display and purchase values: a
 * slash-joined attribute string, a purchase limit chosen by promotion type and a default buy
 * count. It also holds string parsers that return zero or false instead of throwing. No method
 * keeps state, so calls can come in any order.
 */
package com.mivilor.main.sam.detail.api;

import android.text.TextUtils;

import com.mivilor.main.sam.detail.vo.ProductDetailAttributeValueVO;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailSeriesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;

import java.util.List;

public class ProductDetailUtils {
    /**
     * With filter true, joins every non-empty attribute name. Otherwise it joins the aliases of
     * values that match the series whose pmId equals the product's. Each part keeps a trailing
     * "/", so names A and B give "A/B/". Returns null when either list is null or empty, or when
     * nothing was appended.
     */
    public static String buildAttributeText(ProductDetailVO product, boolean filter) {
        List<ProductDetailAttributesVO> attribute = product.getAttributeVOList();
        List<ProductDetailSeriesVO> series = product.getSeriesProductVOList();
        if (attribute == null || attribute.isEmpty() || series == null || series.isEmpty()) {
            return null;
        }
        StringBuilder attrBuilder = new StringBuilder();
        if (filter) {
            for (ProductDetailAttributesVO attr : attribute) {
                if (!TextUtils.isEmpty(attr.getAttributeName())) {
                    attrBuilder.append(attr.getAttributeName()).append("/");
                }
            }
        } else {
            // The product's pmId must be non-null here, since equals is called on it.
            Long pmId = product.getPmId();
            ProductDetailSeriesVO selectedSeries = null;
            for (ProductDetailSeriesVO s : series) {
                if (pmId.equals(s.getPmId())) {
                    selectedSeries = s;
                    break;
                }
            }
            // If no series matches, the builder stays empty and the method returns null.
            if (selectedSeries != null) {
                List<ProductDetailAttributeValueVO> selectedAttributes = selectedSeries.getSeriesAttributeVOList();
                for (ProductDetailAttributesVO attr : attribute) {
                    for (ProductDetailAttributeValueVO attributeValue : attr.getAttributeValueVOList()) {
                        for (ProductDetailAttributeValueVO sa : selectedAttributes) {
                            // A value is appended once for each selected entry matching both
                            // attribute id and value id. Output follows the product's attribute
                            // order, not the series order.
                            if (sa.getAttributeId().equals(attributeValue.getAttributeId())
                                    && sa.getAttributeValueId().equals(attributeValue.getAttributeValueId())) {
                                attrBuilder.append(attributeValue.getAttributeValueAlias()).append("/");
                            }
                        }
                    }
                }
            }
        }
        return TextUtils.isEmpty(attrBuilder.toString()) ? null : attrBuilder.toString();
    }

    public static double parseDoubleSafely(String value) {
        double d = 0.0d;
        try {
            // Any failure, including null or non-numeric text, leaves d at 0.0.
            d = Double.valueOf(value);
        } catch (Exception e) {
        }
        return d;
    }

    public static long parseLongSafely(String value) {
        try {
            // Cuts off the fraction rather than rounding, so "12.9" gives 12. Null, non-numeric
            // text or ".5" (which leaves an empty string) yields 0.
            if (value.contains(".")) {
                value = value.substring(0, value.indexOf("."));
            }
            return Long.valueOf(value);
        } catch (Exception e) {
            return 0l;
        }
    }

    public static boolean parseBooleanSafely(String value) {
        try {
            // Only "true", in any letter case, gives true; null gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getPurchaseLimit(ProductDetailVO productDetailVO) {
        int limit = 0;
        // Types 2 and 5 prefer the per-order limit and type 3 prefers the per-user price limit.
        // Each falls back to the product limit when its preferred value is not positive.
        switch (productDetailVO.getPromoteType()) {
            case 2:
            case 5:
                if (productDetailVO.getOrderLimitNum() > 0) {
                    limit = productDetailVO.getOrderLimitNum();
                } else {
                    limit = productDetailVO.getProductLimitNum();
                }
                break;
            case 3:
                if (productDetailVO.getUserPriceLimitNumber() > 0) {
                    limit = productDetailVO.getUserPriceLimitNumber();
                } else {
                    limit = productDetailVO.getProductLimitNum();
                }
                break;
            case 4:
                // Takes the smaller of the two when both are positive: product 5 and user 3 give
                // 3. With user 0, the product limit is used.
                if (productDetailVO.getUserPriceLimitNumber() > 0 && productDetailVO.getProductLimitNum() > 0) {
                    limit = Math.min(productDetailVO.getProductLimitNum(), productDetailVO.getUserPriceLimitNumber());
                } else if (productDetailVO.getUserPriceLimitNumber() > 0) {
                    limit = productDetailVO.getUserPriceLimitNumber();
                } else {
                    limit = productDetailVO.getProductLimitNum();
                }
                break;
            case 6:
                // Starts at 999999 and takes the smallest positive of the three limits. With none
                // positive, it stays 999999.
                limit = 999999;
                if (productDetailVO.getUserPriceLimitNumber() > 0) {
                    limit = Math.min(productDetailVO.getUserPriceLimitNumber(), limit);
                }
                if (productDetailVO.getOrderLimitNum() > 0) {
                    limit = Math.min(productDetailVO.getOrderLimitNum(), limit);
                }
                if (productDetailVO.getProductLimitNum() > 0) {
                    limit = Math.min(productDetailVO.getProductLimitNum(), limit);
                }
                break;
        }
        // Zero or negative results, including those from promotion types not listed, become -1.
        if (limit <= 0) {
            limit = -1;
        }
        return limit;
    }

    public static int getValidShoppingCount(ProductDetailVO productDetailVO) {
        int buyCount = 1;
        // A null or non-positive count falls back to 1.
        if (productDetailVO.getShoppingCount() != null && productDetailVO.getShoppingCount() > 0) {
            buyCount = productDetailVO.getShoppingCount();
        }
        return buyCount;
    }

}
