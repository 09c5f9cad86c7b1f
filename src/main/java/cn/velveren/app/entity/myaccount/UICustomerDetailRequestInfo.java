/*
 * Carries customer address details: a numeric area id, a street address, a zip code, a phone and a
 * cell phone, each read from the JSON key in its annotation.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UICustomerDetailRequestInfo implements Serializable {
    private static final long serialVersionUID = 3791377768062932223L;
    /**
     * The zip key here is "Zip", while ShippingAddressInfo uses "ZipCode", so the two classes do
     * not read the same JSON interchangeably.
     */
    @SerializedName("AddressAreaID")
    private int AddressAreaID;
    @SerializedName("Address")
    private String Address;
    @SerializedName("Zip")
    private String Zip;
    @SerializedName("Phone")
    private String Phone;
    /**
     * Both phone fields are plain strings with no format or emptiness check, so any value set is
     * kept as given.
     */
    @SerializedName("CellPhone")
    private String CellPhone;

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public int getAddressAreaID() {
        return AddressAreaID;
    }

    public void setAddressAreaID(int addressAreaID) {
        AddressAreaID = addressAreaID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


}
