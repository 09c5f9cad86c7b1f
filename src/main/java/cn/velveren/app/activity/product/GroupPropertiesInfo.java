/*
 * Serializable holder for two property/value pairs, each with a property description and number
 * plus a value description and number. Each field carries a SerializedName with the JSON key of
 * the same name, so the JSON library fills it from the matching key. Plain getters and setters
 * read and write the fields.
 */
package cn.velveren.app.activity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GroupPropertiesInfo implements Serializable {

	/**
	 * Fixed so that a stream written by one build of this class still deserializes after
	 * compatible changes to it.
	 */
	private static final long serialVersionUID = 6846201726317427346L;

	/**
	 * 第一组型号属性
	 */
	@SerializedName("PropertyDescription1")
	private String PropertyDescription1;

	/**
	 * Number fields stay 0 until something sets them.
	 */
	@SerializedName("PropertySysNo1")
	private int PropertySysNo1;

	@SerializedName("ValueDescription1")
	private String ValueDescription1;

	@SerializedName("ValueSysNo1")
	private int ValueSysNo1;

	/**
	 * 第二组型号属性
	 */
	@SerializedName("PropertyDescription2")
	private String PropertyDescription2;

	/**
	 * The second group mirrors the first field for field; the suffix digit is part of each JSON
	 * key.
	 */
	@SerializedName("PropertySysNo2")
	private int PropertySysNo2;

	@SerializedName("ValueDescription2")
	private String ValueDescription2;

	@SerializedName("ValueSysNo2")
	private int ValueSysNo2;

	public String getPropertyDescription1() {
		return PropertyDescription1;
	}

	public void setPropertyDescription1(String propertyDescription1) {
		PropertyDescription1 = propertyDescription1;
	}

	public int getPropertySysNo1() {
		return PropertySysNo1;
	}

	public void setPropertySysNo1(int propertySysNo1) {
		PropertySysNo1 = propertySysNo1;
	}

	public String getValueDescription1() {
		return ValueDescription1;
	}

	public void setValueDescription1(String valueDescription1) {
		ValueDescription1 = valueDescription1;
	}

	public int getValueSysNo1() {
		return ValueSysNo1;
	}

	public void setValueSysNo1(int valueSysNo1) {
		ValueSysNo1 = valueSysNo1;
	}

	public String getPropertyDescription2() {
		return PropertyDescription2;
	}

	public void setPropertyDescription2(String propertyDescription2) {
		PropertyDescription2 = propertyDescription2;
	}

	public int getPropertySysNo2() {
		return PropertySysNo2;
	}

	public void setPropertySysNo2(int propertySysNo2) {
		PropertySysNo2 = propertySysNo2;
	}

	public String getValueDescription2() {
		return ValueDescription2;
	}

	public void setValueDescription2(String valueDescription2) {
		ValueDescription2 = valueDescription2;
	}

	public int getValueSysNo2() {
		return ValueSysNo2;
	}

	public void setValueSysNo2(int valueSysNo2) {
		ValueSysNo2 = valueSysNo2;
	}

	/**
	 * Static accessor for the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
