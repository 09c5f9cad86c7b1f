/*
 * One self-fetch store that can be offered: its id, province and city ids, name, address and
 * phone. Only checked has a setter, so selecting a store is the one change made after the object
 * is built.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingSelfFetchVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long provinceId;
    private Long cityId;
    private String selfFetchStoreName;
    private String selfFetchStoreAddress;
    private String selfFetchTel;
    /**
     * A primitive boolean, so a store starts unselected.
     */
    private boolean checked;

    public Long getId() {
        return id;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public Long getCityId() {
        return cityId;
    }

    public String getSelfFetchStoreName() {
        return selfFetchStoreName;
    }

    public String getSelfFetchStoreAddress() {
        return selfFetchStoreAddress;
    }

    public String getSelfFetchTel() {
        return selfFetchTel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
