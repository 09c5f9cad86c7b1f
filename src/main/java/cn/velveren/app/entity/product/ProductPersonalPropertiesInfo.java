/*
 * Wraps the JSON list PersonalPropertyList of ProductPersonalPropertyInfo items.
 * getSerialversionuid is a static accessor that only returns the class's serialVersionUID
 * constant.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductPersonalPropertiesInfo implements Serializable
{
	private static final long serialVersionUID = 1865601083442672637L;

	@SerializedName("PersonalPropertyList")
	private List<ProductPersonalPropertyInfo> PersonalPropertyList;

	public List<ProductPersonalPropertyInfo> getPersonalPropertyList()
	{
		return PersonalPropertyList;
	}

	public void setPersonalPropertyList(List<ProductPersonalPropertyInfo> personalPropertyList)
	{
		this.PersonalPropertyList = personalPropertyList;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
