/*
 * Carries one tag's content text, which getContent returns as held.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public class SamTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }
}
