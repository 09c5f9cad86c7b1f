/*
 * Process-wide single holder for an array of category levels; the array is null until setInfo
 * runs, and getInfo hands back that same array reference.
 */
package cn.velveren.app.entity.product;

public class CategoryListInfo{
	private CategoryLevelInfo[] info;
	private static CategoryListInfo mInstance = new CategoryListInfo();
	public static CategoryListInfo getInstance(){
		return mInstance;
	}
	public CategoryLevelInfo[] getInfo() {
		return info;
	}

	public void setInfo(CategoryLevelInfo[] info) {
		this.info = info;
	}

}
