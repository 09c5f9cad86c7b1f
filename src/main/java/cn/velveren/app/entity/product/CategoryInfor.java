/*
 * Process-wide single holder for a category tree. The instance is created eagerly with an empty
 * root node, and setCategory swaps the root that getCategory then returns to every caller.
 */
package cn.velveren.app.entity.product;

public class CategoryInfor {
	private CategoryLevelInfoTree mCategory;
	private static CategoryInfor mInstace = new CategoryInfor();
	private CategoryInfor (){
		mCategory = new CategoryLevelInfoTree();
	}
	public static CategoryInfor getinstance(){
		return mInstace;
	}
	public CategoryLevelInfoTree getCategory() {
		return mCategory;
	}
	public void setCategory(CategoryLevelInfoTree category) {
		mCategory = category;
	}
	

}
