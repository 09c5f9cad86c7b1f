/*
 * County with public id and name fields and no accessors.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class SamCountyVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
}
