/*
 * A price held as a BigDecimal field named yuan; multiply returns a new instance and leaves this
 * one unchanged.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.math.BigDecimal;

public class SamPrice implements Serializable {
    private static final long serialVersionUID = 1L;

    private BigDecimal yuan;

    public SamPrice() {
    }

    public SamPrice(BigDecimal yuan) {
        this.yuan = yuan;
    }

    /** This price times a count. */
    public SamPrice multiply(int count) {
        // A null amount counts as zero, so new SamPrice().multiply(3) gives 0; an amount of 2.50
        // times 3 gives 7.50.
        return new SamPrice(yuan == null ? BigDecimal.ZERO : yuan.multiply(new BigDecimal(count)));
    }

    public BigDecimal getYuan() {
        return yuan;
    }
}
