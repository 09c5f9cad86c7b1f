/*
 * Describes one filter group in a product listing: its JSON-mapped id, name, selected id and item
 * list, plus a display name for the current choice.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductFilter implements Serializable {

	@SerializedName("ID")
	private int mID;

	@SerializedName("Name")
	private String mName;

	@SerializedName("SelectedEnID")
	private String mSelectedEnID;
	
	/**
	 * Holds ProductFilterItem values, which are also Serializable, so a filter's items can travel
	 * with it through Java serialization when the list itself is serializable.
	 */
	@SerializedName("Items")
	private List<ProductFilterItem> mItems;
	
	/**
	 * No JSON key is attached and the field starts as "全部", so it shows that text until
	 * setSelectedName replaces it.
	 */
	private String mSelectedName = "全部";

	private static final long serialVersionUID = -1571356805023075485L;

	public String getSelectedEnID() {
		return mSelectedEnID;
	}

	public void setSelectedEnID(String selectedEnID) {
		this.mSelectedEnID = selectedEnID;
	}

	public String getSelectedName() {
		return mSelectedName;
	}

	public void setSelectedName(String selectedName) {
		this.mSelectedName = selectedName;
	}

	public int getID() {
		return mID;
	}

	public void setID(int id) {
		this.mID = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public List<ProductFilterItem> getItems() {
		return mItems;
	}

	public void setItems(List<ProductFilterItem> items) {
		this.mItems = items;
	}
}
