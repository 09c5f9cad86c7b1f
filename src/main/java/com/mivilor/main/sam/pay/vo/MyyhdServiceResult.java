/*
 * Generic wrapper exposing a single result of type T, with a getter and no setter.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class MyyhdServiceResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T result;

    public T getResult() {
        return result;
    }
}
