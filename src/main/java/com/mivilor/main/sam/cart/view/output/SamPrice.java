package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.math.BigDecimal;

public class SamPrice implements Serializable {
    private static final long serialVersionUID = 1L;

    private BigDecimal yuan;

    public BigDecimal getYuan() {
        return yuan;
    }
}
