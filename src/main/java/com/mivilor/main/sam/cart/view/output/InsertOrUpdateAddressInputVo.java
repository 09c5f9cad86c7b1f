/*
 * Holds one receiver address with its province, city and county, the receiver's name and mobile, a
 * street line and a default flag. AddressListAdapter sends it, and CartEvents parses lists of it.
 * Being Serializable, it can be put in an Intent or a Bundle.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public class InsertOrUpdateAddressInputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a boxed Long and can be null; AddressListAdapter checks for null before comparing
     * it with a long.
     */
    private Long id;
    private long provinceId;
    private long cityId;
    private String cityName;
    private String provinceName;
    private String countyName;
    private String receiveName;
    private String receiverMobile;
    private String address1;
    /**
     * This may be null; AddressListAdapter treats only 1 as default and treats null or any other
     * value as not default.
     */
    private Integer isDefault;

    public Long getId() {
        return id;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getAddress1() {
        return address1;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
