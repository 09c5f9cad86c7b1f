/*
 * One package with its selected delivery and the deliveries it supports; the selection is held
 * apart from the list, so nothing here requires it to be one of the list's entries.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    private ShoppingSelectedDelivery selectedDelivery;
    private List<ShoppingDelivery> supportedDeliverys;

    public ShoppingSelectedDelivery getSelectedDelivery() {
        return selectedDelivery;
    }

    public List<ShoppingDelivery> getSupportedDeliverys() {
        return supportedDeliverys;
    }
}
