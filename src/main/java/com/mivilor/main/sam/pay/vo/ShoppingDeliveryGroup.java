/*
 * Holds the packages of one delivery group; the getter returns the stored list, which may be null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingDeliveryGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ShoppingPackage> packages;

    public List<ShoppingPackage> getPackages() {
        return packages;
    }
}
