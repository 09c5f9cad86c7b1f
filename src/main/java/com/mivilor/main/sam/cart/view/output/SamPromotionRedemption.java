package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

/** A product a promotion lets the buyer redeem. */
public class SamPromotionRedemption implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pmId;
}
