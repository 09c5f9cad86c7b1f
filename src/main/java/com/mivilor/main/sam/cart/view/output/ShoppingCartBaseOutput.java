package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public class ShoppingCartBaseOutput<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rtnMsg;
    private String sessionId;
    private T resultData;

    public String getRtnMsg() {
        return rtnMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public T getResultData() {
        return resultData;
    }
}
