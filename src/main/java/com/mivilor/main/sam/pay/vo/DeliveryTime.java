/*
 * One time slot inside a DeliveryDate, labelled for the wheel's second level by getItemStr.
 */
package com.mivilor.main.sam.pay.vo;

import com.mivilor.main.component.vo.DoubleWheelItemImpl;

import java.io.Serializable;

public class DeliveryTime implements Serializable, DoubleWheelItemImpl {
    private static final long serialVersionUID = 1L;

    private String startTime;
    private String endTime;
    private boolean checked;
    private boolean disabled;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getItemStr() {
        // Joins the two strings with a hyphen, so start "09:00" and end "11:00" give
        // "09:00-11:00"; a null end shows up as the text "null".
        return startTime + "-" + endTime;
    }
}
