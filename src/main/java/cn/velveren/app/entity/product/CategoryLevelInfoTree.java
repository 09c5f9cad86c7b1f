/*
 * Mutable node of a category tree, keeping an id, a name, an ordered list of children and a parent
 * link. Children are appended with addCategory and read back by position with getCategory and
 * size. The parent link is set only through setmParentcategorys, so addCategory does not fill it
 * in on the child.
 */
package cn.velveren.app.entity.product;

import java.util.ArrayList;

public class CategoryLevelInfoTree {
	private ArrayList<CategoryLevelInfoTree> mCategories;
	private int mCategoryID;
	private String mCategoryName;
	private CategoryLevelInfoTree mParentcategorys;
	
	/**
	 * The children list is created up front, so addCategory and size work on a new node without a
	 * null check.
	 */
	public CategoryLevelInfoTree(){
		mCategories = new ArrayList<CategoryLevelInfoTree>();
	}
	
	public int getCategoryID() {
		return mCategoryID;
	}
	public void setCategoryID(int categoryID) {
		mCategoryID = categoryID;
	}
	public String getCategoryName() {
		return mCategoryName;
	}
	public void setCategoryName(String categoryName) {
		this.mCategoryName = categoryName;
	}
	
	public void addCategory(CategoryLevelInfoTree mCategory){
		 mCategories.add(mCategory);
	}
	
	/**
	 * The index must be from 0 to size() minus 1; ArrayList.get throws IndexOutOfBoundsException
	 * otherwise.
	 */
	public CategoryLevelInfoTree getCategory(int index){
		return mCategories.get(index);
	}
	
	public int size(){
		return mCategories.size();
	}
	/**
	 * @return the mParentcategorys
	 */
	public CategoryLevelInfoTree getParentcategorys() {
		return mParentcategorys;
	}
	/**
	 * @param mParentcategorys the mParentcategorys to set
	 */
	public void setmParentcategorys(CategoryLevelInfoTree mParentcategorys) {
		this.mParentcategorys = mParentcategorys;
	}
}
