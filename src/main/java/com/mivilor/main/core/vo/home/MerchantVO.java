package com.mivilor.main.core.vo.home;

import java.io.Serializable;

/** A store that serves the chosen city; store type 2 is the global store. */
public class MerchantVO implements Serializable {
    private long merchantId;
    private int storeType;

    public long getMerchantId() {
        return merchantId;
    }

    public int getStoreType() {
        return storeType;
    }
}
