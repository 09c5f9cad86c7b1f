/*
 * A generic reply wrapper that pairs a serviceResult string with a result payload whose type is
 * fixed by the type argument.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public class SamServiceResult<R> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceResult;
    private R result;

    public String getServiceResult() {
        return serviceResult;
    }

    public R getResult() {
        return result;
    }
}
