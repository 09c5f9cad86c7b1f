/*
 * Holds two property-and-value description pairs for a grouped product, each field mapped from its
 * own JSON key, with plain accessors, and Serializable for Java serialization.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 组合属性列表
 */
public class ProductGroupPropertyInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable by Java serialization.
	 */
	private static final long serialVersionUID = -7028943944549611479L;

	// 属性值
	@SerializedName("ValueDescription2")
	private String mValueDescription2;

	// 属性
	@SerializedName("PropertyDescription2")
	private String mPropertyDescription2;

	// 属性
	@SerializedName("PropertyDescription1")
	private String mPropertyDescription1;

	// 属性值
	@SerializedName("ValueDescription1")
	private String mValueDescription1;

	/**
	 * Each field is filled from its own key, so a JSON object without the second pair leaves both
	 * ValueDescription2 and PropertyDescription2 null.
	 */
	public void setValueDescription2(String valueDescription2) {
		this.mValueDescription2 = valueDescription2;
	}

	public String getValueDescription2() {
		return mValueDescription2;
	}

	public void setPropertyDescription2(String propertyDescription2) {
		this.mPropertyDescription2 = propertyDescription2;
	}

	public String getPropertyDescription2() {
		return mPropertyDescription2;
	}

	public void setPropertyDescription1(String propertyDescription1) {
		this.mPropertyDescription1 = propertyDescription1;
	}

	public String getPropertyDescription1() {
		return mPropertyDescription1;
	}

	public void setValueDescription1(String valueDescription1) {
		this.mValueDescription1 = valueDescription1;
	}

	public String getValueDescription1() {
		return mValueDescription1;
	}

}
