/*
 * Wraps the list read from the SingleConsults JSON key; the list stays null until it is filled,
 * and the getter returns it as is.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

/**
 * Note that the getter returns the stored list itself, so changes made through it show up in this
 * object.
 */
public class ConsultInfo {
    @SerializedName("SingleConsults")
    private List<SingleConsults> singleConsults;

    public List<SingleConsults> getSingleConsults() {
        return singleConsults;
    }

    public void setSingleConsults(List<SingleConsults> singleConsults) {
        this.singleConsults = singleConsults;
    }


}
