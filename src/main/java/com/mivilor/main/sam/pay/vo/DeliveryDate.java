package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DeliveryDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date date;
    private String dateDesc;
    private boolean checked;
    private boolean disabled;
    private List<DeliveryTime> deliveryTimes;
    private List<DeliveryDate> childList;

    public Date getDate() {
        return date;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public List<DeliveryTime> getDeliveryTimes() {
        return deliveryTimes;
    }

    public List<DeliveryDate> getChildList() {
        return childList;
    }
}
