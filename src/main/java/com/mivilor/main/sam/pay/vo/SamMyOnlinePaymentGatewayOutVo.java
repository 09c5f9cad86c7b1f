/*
 * Describes one payment gateway that can be offered: id, code, name, description, images and
 * business type. Only defaultGateway has a setter, so it is the one field callers change after the
 * object is built.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class SamMyOnlinePaymentGatewayOutVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String code;
    private String name;
    private String description;
    private String imageSrc;
    /**
     * imageSrc and imgSrc are separate fields kept apart; nothing here chooses between them or
     * fills one from the other.
     */
    private String imgSrc;
    private Integer busiType;
    /**
     * A Boolean, so it can be null as well as true or false; unboxing it in a condition throws
     * when it is null.
     */
    private Boolean defaultGateway;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public Boolean getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(Boolean defaultGateway) {
        this.defaultGateway = defaultGateway;
    }
}
