/*
 * One delivery option with its available dates; only deliveryDates can be replaced after the
 * object is built.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingDelivery implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id (Integer) and deliveryId (Long) are separate fields, and nothing here links them.
     */
    private Integer id;
    private Long deliveryId;
    private Integer deliveryServiceType;
    private List<DeliveryDate> deliveryDates;

    public Integer getId() {
        return id;
    }

    public Long getDeliveryId() {
        return deliveryId;
    }

    public Integer getDeliveryServiceType() {
        return deliveryServiceType;
    }

    public List<DeliveryDate> getDeliveryDates() {
        return deliveryDates;
    }

    /**
     * Stores the given list itself, so later edits to that list show through getDeliveryDates.
     */
    public void setDeliveryDates(List<DeliveryDate> deliveryDates) {
        this.deliveryDates = deliveryDates;
    }
}
