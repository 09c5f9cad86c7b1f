package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

/** A notice the cart shows over a bag or the whole cart. */
public class SamTip implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
}
