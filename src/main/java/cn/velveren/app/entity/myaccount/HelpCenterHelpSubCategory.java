/*
 * Models one help-center category node: its numeric CategorySysNo, its name and a list of
 * UISubHelpCenterCategory children, each filled from the JSON key in its annotation.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 帮助中心 子帮助类
 * 
 */
public class HelpCenterHelpSubCategory implements Serializable {
	private static final long serialVersionUID = 720403617771886842L;

	@SerializedName("CategorySysNo")
	private int CategorySysNo;
	
	@SerializedName("Name")
	private String Name;
	
	/**
	 * Stays null until set or filled; getSubCategory hands back this same list object, so changes
	 * made through it alter this instance.
	 */
	@SerializedName("SubCategory")
	private List<UISubHelpCenterCategory> SubCategory;

	public int getCategorySysNo() {
		return CategorySysNo;
	}

	public void setCategorySysNo(int categorySysNo) {
		CategorySysNo = categorySysNo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<UISubHelpCenterCategory> getSubCategory() {
		return SubCategory;
	}

	public void setSubCategory(List<UISubHelpCenterCategory> subCategory) {
		SubCategory = subCategory;
	}

	
	
	
	
}
