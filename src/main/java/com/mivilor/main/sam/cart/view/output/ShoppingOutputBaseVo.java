package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

/** What every cart answer carries: the cart's session id. */
public class ShoppingOutputBaseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
