/*
 * Read-only holder for an ID and a double discount value. The shown class has only getters, so
 * outside code can read these values but not set them.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class DiscountInfo implements Serializable {
    private static final long serialVersionUID = 2585785266571313297L;

    @SerializedName ("ID")
    private int ID;
    
    @SerializedName ("Discount")
    private double Discount;
    
    public int getID() {
        return ID;
    }
    
    public double getDiscount(){
        return Discount;
    }
}
