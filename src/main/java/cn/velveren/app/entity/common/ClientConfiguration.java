/*
 * Bundles a DeviceVersion and a list of PaySec entries behind plain accessors; unlike the checkout
 * beans, it is not Serializable.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ClientConfiguration {

    @SerializedName("DeviceVersion")
    private DeviceVersion mDeviceVersion;

    @SerializedName("PaySec")
    private List<PaySec> mPaySec;

    public DeviceVersion getDeviceVersion() {
        return mDeviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion) {
        this.mDeviceVersion = deviceVersion;
    }

    public List<PaySec> getPaySec() {
        return mPaySec;
    }

    public void setPaySec(List<PaySec> mPaySec) {
        // The this. is required because the parameter shares the field's name mPaySec; without it
        // the line would assign the parameter to itself and leave the field unset.
        this.mPaySec = mPaySec;
    }

}
