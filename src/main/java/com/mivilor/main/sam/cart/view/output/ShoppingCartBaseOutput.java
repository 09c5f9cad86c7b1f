/*
 * A generic cart reply made of a message, a session id and resultData, a map from string keys to
 * values of the type argument. Each getter returns its field as held.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.util.Map;

public class ShoppingCartBaseOutput<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rtnMsg;
    private String sessionId;
    private Map<String, T> resultData;

    public String getRtnMsg() {
        return rtnMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, T> getResultData() {
        return resultData;
    }
}
