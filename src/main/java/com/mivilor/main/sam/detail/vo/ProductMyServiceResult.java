/*
 * Generic service answer: a service result string beside a payload of type T. Both are read-only
 * and may be null.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductMyServiceResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceResult;
    private T result;

    public String getServiceResult() {
        return serviceResult;
    }

    public T getResult() {
        return result;
    }
}
