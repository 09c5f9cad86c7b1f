/*
 * Describes one personal property of a product as mapped from JSON: a priority, the product's
 * number, and for both the property and its value a number plus a description text. Field names
 * match the JSON keys exactly, and each accessor reads or writes one field without checks.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductPersonalPropertyInfo implements Serializable
{

	private static final long serialVersionUID = -3918581007999822329L;

	/**
	 * Priority is stored as given; this class does no sorting by it.
	 */
	@SerializedName("Priority")
	private int Priority;

	@SerializedName("ProductSysNo")
	private int ProductSysNo;

	@SerializedName("PropertyDescription")
	private String PropertyDescription;

	@SerializedName("PropertySysNo")
	private int PropertySysNo;

	@SerializedName("ValueDescription")
	private String ValueDescription;

	@SerializedName("ValueSysNo")
	private int ValueSysNo;

	public int getPriority()
	{
		return Priority;
	}

	public void setPriority(int priority)
	{
		this.Priority = priority;
	}

	public int getProductSysNo()
	{
		return ProductSysNo;
	}

	public void setProductSysNo(int productSysNo)
	{
		this.ProductSysNo = productSysNo;
	}

	public String getPropertyDescription()
	{
		return PropertyDescription;
	}

	public void setPropertyDescription(String propertyDescription)
	{
		this.PropertyDescription = propertyDescription;
	}

	public int getPropertySysNo()
	{
		return PropertySysNo;
	}

	public void setPropertySysNo(int propertySysNo)
	{
		this.PropertySysNo = propertySysNo;
	}

	public String getValueDescription()
	{
		return ValueDescription;
	}

	public void setValueDescription(String valueDescription)
	{
		this.ValueDescription = valueDescription;
	}

	public int getValueSysNo()
	{
		return ValueSysNo;
	}

	public void setValueSysNo(int valueSysNo)
	{
		this.ValueSysNo = valueSysNo;
	}

	/**
	 * Static accessor for the serialVersionUID constant, which must stay unchanged for stored
	 * instances to deserialize.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
