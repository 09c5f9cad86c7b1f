/*
 * Wraps the merchants list; ShoppingCheckoutDTO reaches each merchant through it.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingMerchantList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ShoppingMerchant> merchants;

    public List<ShoppingMerchant> getMerchants() {
        return merchants;
    }
}
