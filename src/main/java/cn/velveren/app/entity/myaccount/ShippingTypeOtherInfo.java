package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class ShippingTypeOtherInfo implements Serializable {
	private static final long serialVersionUID = 1L;


}
