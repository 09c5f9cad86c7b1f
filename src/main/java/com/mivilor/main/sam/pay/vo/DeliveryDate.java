/*
 * Describes one selectable delivery day with its time slots and exposes them to a two-level wheel
 * through DoubleWheelParentImpl. getChildList hands back the same list object as getDeliveryTimes,
 * and getItemStr formats the date as the label. The fields have getters only, with no setters in
 * this class.
 */
package com.mivilor.main.sam.pay.vo;

import com.mivilor.main.component.vo.DoubleWheelParentImpl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeliveryDate implements Serializable, DoubleWheelParentImpl {
    private static final long serialVersionUID = 1L;

    private Date date;
    private String dateDesc;
    private boolean checked;
    private boolean disabled;
    /**
     * Held by reference and returned as is by both list getters, so edits through either getter
     * reach this object.
     */
    private List<DeliveryTime> deliveryTimes;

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

    /** The time slots, shown on the right wheel. */
    public List<DeliveryTime> getChildList() {
        return deliveryTimes;
    }

    /** The left wheel's label: the date, then the weekday in brackets. */
    public String getItemStr() {
        // A new SimpleDateFormat is built on each call, so no formatter state is shared between
        // threads; E gives the weekday name in the default locale, and a null date yields an empty
        // label instead of throwing.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd(E)").format(date);
    }
}
