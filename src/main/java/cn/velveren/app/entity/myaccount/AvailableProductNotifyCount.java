package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 *商品到货提醒可用次数
 *
 */
public class AvailableProductNotifyCount {
	
	/**
	 * The field is named Count but binds to JSON key ValidQtyNotifyCount. It reads 0 when never
	 * set.
	 */
	@SerializedName("ValidQtyNotifyCount")
	private int Count;

	/**
	 * @param Count the count to set
	 */
	public void setCount(int Count) {
		this.Count = Count;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return Count;
	}

	

}
