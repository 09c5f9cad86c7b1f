/*
 * A route lookup result read from JSON: a status string and the list of routes. The accessors
 * store and return both as given.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class LocalCarResult implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Status")
	private String mStatus;
	/**
	 * Stays null unless the JSON or setRoutes supplies a list.
	 */
	@SerializedName("Routes")
	private List<LocalCarRoutes> mRoutes;

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String value) {
		mStatus = value;
	}

	public List<LocalCarRoutes> getRoutes() {
		return mRoutes;
	}

	public void setRoutes(List<LocalCarRoutes> value) {
		mRoutes = value;
	}
}
