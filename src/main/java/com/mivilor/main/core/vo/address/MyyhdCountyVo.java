/*
 * Serializable holder for a county's id, name and post code, set and read through plain accessors.
 */
package com.mivilor.main.core.vo.address;

import java.io.Serializable;

/** A county of the stored address tree, with its post code. */
public class MyyhdCountyVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an id that was never set is null and not 0.
     */
    private Long id;
    private String countyName;
    /**
     * Kept as a String, so any leading zeros in a post code survive.
     */
    private String postCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
