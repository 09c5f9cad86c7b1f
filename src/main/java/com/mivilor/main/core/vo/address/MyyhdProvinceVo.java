/*
 * Serializable holder for a province's id and name, set and read through plain accessors.
 */
package com.mivilor.main.core.vo.address;

import java.io.Serializable;

/** A province of the stored address tree. */
public class MyyhdProvinceVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an id that was never set is null and not 0; unboxing it then throws.
     */
    private Long id;
    private String provinceName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
