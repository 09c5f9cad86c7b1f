package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class LocalCarPolyline implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Points")
	private String mPoints;



	public String getPoints() {
		return mPoints;
	}

	public void setPoints(String value) {
		mPoints = value;
	}
}
