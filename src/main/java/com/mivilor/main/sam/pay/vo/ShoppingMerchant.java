/*
 * One merchant at checkout, identified by merchanteId, with its delivery groups and self-fetch
 * store choices. Delivery data nests ShoppingDeliveryGroup, ShoppingPackage, ShoppingDelivery,
 * DeliveryDate and DeliveryTime in that order.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingMerchant implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long merchanteId;
    private List<ShoppingDeliveryGroup> deliveryGroups;
    private List<ShoppingSelfFetchVo> selfFetchVoList;

    public Long getMerchanteId() {
        return merchanteId;
    }

    public List<ShoppingDeliveryGroup> getDeliveryGroups() {
        return deliveryGroups;
    }

    public List<ShoppingSelfFetchVo> getSelfFetchVoList() {
        return selfFetchVoList;
    }
}
