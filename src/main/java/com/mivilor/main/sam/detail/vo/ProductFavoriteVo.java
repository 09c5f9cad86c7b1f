/*
 * Read-only favorite record holding only a nullable Long id, with no setter.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductFavoriteVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }
}
