package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    private ShoppingDelivery selectedDelivery;
    private List<ShoppingDelivery> supportedDeliverys;

    public ShoppingDelivery getSelectedDelivery() {
        return selectedDelivery;
    }

    public List<ShoppingDelivery> getSupportedDeliverys() {
        return supportedDeliverys;
    }
}
