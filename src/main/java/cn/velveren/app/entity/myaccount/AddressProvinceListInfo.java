/*
 * Wraps the list of AddressProvinceInfo entries that the SerializedName annotation binds to the
 * JSON key AddressProvinceInfoList; the getter and setter carry the Infolist spelling of the
 * field.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressProvinceListInfo implements Serializable {

	
	/**
	 * Fixes the serialized form; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2398453582137214516L;
	
	@SerializedName("AddressProvinceInfoList")
	private List<AddressProvinceInfo> mAddressProvinceInfolist;

	/**
	 * @return the addressProvinceInfolist
	 */
	public List<AddressProvinceInfo> getAddressProvinceInfolist() {
		return mAddressProvinceInfolist;
	}

	/**
	 * @param addressProvinceInfolist the addressProvinceInfolist to set
	 */
	public void setAddressProvinceInfolist(
			List<AddressProvinceInfo> addressProvinceInfolist) {
		this.mAddressProvinceInfolist = addressProvinceInfolist;
	}

}
