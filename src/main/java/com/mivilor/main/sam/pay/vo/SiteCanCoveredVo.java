/*
 * Holds one read-only covered flag; as a primitive boolean it defaults to false.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class SiteCanCoveredVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean covered;

    public boolean isCovered() {
        return covered;
    }
}
