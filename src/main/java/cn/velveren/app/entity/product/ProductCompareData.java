/*
 * Builds a side-by-side comparison table of product specifications in one shared instance. Groups
 * hold keyed child rows, and each row holds one value per product, in the order the products are
 * merged. addCompareData walks the products by index, setting mCurrentItemPostion before merging
 * that product's groups through addGroupList and addGroupItem. Rows that a product lacks are
 * padded with a shared placeholder so that every row reaches length position + 1, and each row's
 * same flag records whether all its values match. clearData resets the table for a new comparison.
 */
package cn.velveren.app.entity.product;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ProductCompareData {
	
	/**
	 * Public and non-final; getCompareInstance copies its current text into the placeholder on
	 * each call.
	 */
	public static String EMPTY_DATA = "empty data";
	/**
	 * The private constructor makes this the only instance, so all callers share the count, table
	 * and position.
	 */
	private static ProductCompareData mData = new ProductCompareData();
	
	/**
	 * A single object is placed in every padded slot, so changing its content changes all
	 * placeholders at once.
	 */
	private static ChildItemValue EmptyValue = new ChildItemValue();
	
	private int mCountProduct = 0;
	private List<GroupItemData> mCompareData = new ArrayList<GroupItemData>();
	/**
	 * Index of the product being merged; padding brings each row up to this index plus one.
	 */
	private int mCurrentItemPostion = 0;
	
	private ProductCompareData(){
		
	}

	public static ProductCompareData getCompareInstance(){
		EmptyValue.content = EMPTY_DATA;
		return mData;
	}
	
	public List<GroupItemData> getCompareData() {
		return mCompareData;
	}
	
	/**
	 * Appends the group as is, without a name check, so two groups can share a name and findGroup
	 * then returns the first.
	 */
	public void addGroupItem(GroupItemData groupItem){
		mCompareData.add(groupItem);
	}
	/**
	 * 增加一个商品项比较
	 */
	public void addProductMember(){
		// Only raises the count that addCompareData loops over; it adds no data.
		mCountProduct ++;
	}
	

	/**
	 * 增加数据到compare data 中
	 * @param groups
	 */
	public void addCompareData(List<ProductSpecificationsInfo> groups){
		if(mCountProduct > 0){
			for(int i=0; i< mCountProduct; i++){
			    // The ID of product i comes from the first row of the first group, so that row
			    // must already hold a value with ID set for every counted product, or get throws
			    // IndexOutOfBoundsException.
			    String id = mCompareData.get(0).childData.get(0).value.get(i).ID;
			    // Set before merging, so that the padding and replacement steps below line up with
			    // this product's column.
			    mCurrentItemPostion =i; 
			    for(ProductSpecificationsInfo productItem: groups){
			    	//add productItem to specified item
			    	if(id.equals(productItem.getProductBasicInfo().getCode())){
			    		addGroupList(productItem);
			    	}
			    }
			}
		}
	}
	
	/**
	 * 按照group 增加数据
	 * @param groups
	 */
	public void addGroupList(ProductSpecificationsInfo groups){
		// Null input or a missing spec list leaves the table unchanged.
		if(groups == null || groups.getSpecificationInfo() == null)
			return;
		for(ProductSpecificationInfo item: groups.getSpecificationInfo()){
			addGroupItem(item);
		}
		// Runs after all of this product's groups are merged, so it only pads groups the product
		// did not send.
		if(mCurrentItemPostion > 0){
			//与当前的组合相比，检查缺失的数据是否补充
			fullEmptyByGroup(groups);
		}
		
		
	}
	
	
	/**
	 * For each existing group whose name is absent from this product's groups, appends a
	 * placeholder to every row still short of the current column and marks that row as not same.
	 */
	private void fullEmptyByGroup(ProductSpecificationsInfo groups){
		//先判断备用组的数据是不是已经存在 
		boolean finded = false;
		for(GroupItemData groupDes:mCompareData){
			String groupNameDes = groupDes.groupName;
			for(ProductSpecificationInfo groupSrc:groups.getSpecificationInfo()){
				String groupNameSrc = groupSrc.getGroupName();
				if(groupNameSrc.equals(groupNameDes)){
					finded = true;
					break;
				}
			}
			
			if(!finded){
				for(ChildItemData childItem: groupDes.childData){
					// Rows already filled for this product are left alone, so a slot is never
					// padded twice.
					if(childItem.value.size() < mCurrentItemPostion +1) 
					{
						childItem.value.add(EmptyValue);
						childItem.same = false;
					}
				}
			}
			
			finded = false;
		}
		
	}
	
	/**
	 * 增加比较内容
	 * @param item
	 */
	public void addGroupItem(ProductSpecificationInfo item){
		int position = findGroup(item);
		if(position >= 0){
			GroupItemData itemGp = mCompareData.get(position);
			boolean newItem = true;
			//比较子项的内容,找到了就加入，如果未找到，就需要制造一个新的子项信息。
			for(ProductSpecificationItemInfo itemDatasrc:item.getSpecificationList()){
				// Keys are trimmed on both sides, so "Size " and "Size" match the same row.
				String srcKey = itemDatasrc.getKey().trim();
				for(ChildItemData itemDataDes:itemGp.childData){
					String desKey = itemDataDes.key.trim();
					if(srcKey.equals(desKey)){
						//子项内容增加一条，并修改same的值
						ChildItemValue childItemValue = new ChildItemValue();
						childItemValue.content = itemDatasrc.getValue();

						// An existing slot for this product is dropped first so the new value
						// replaces it: at position 1, [A, placeholder] becomes [A, B].
						if(itemDataDes.value.size()==mCurrentItemPostion +1){
							itemDataDes.value.remove(mCurrentItemPostion);
						}
						itemDataDes.value.add(childItemValue);
						
						// Spaces are removed before comparing, so "8 GB" and "8GB" count as the
						// same; any value that differs, a placeholder included, clears the flag.
						itemDataDes.same = true;
						for(ChildItemValue vale:itemDataDes.value){
							String tmpSrc = vale.content.replace(" ","");
							String tmpDes = childItemValue.content.replace(" ","");
							if(!tmpSrc.equals(tmpDes)){
								itemDataDes.same = false;
								break;
							} 
						}
						
						//子项已经有了
						newItem = false;
					}
				}
				// A key new to this group gets a row padded with placeholders for the earlier
				// products: at position 2 the row is [placeholder, placeholder, value] and same is
				// false.
				if(newItem){
					//需要新增一条子项信息
					ChildItemData childItem = new ChildItemData();
					childItem.key = srcKey;
					//填充空数据直到当前的次数
					for(int l=0;l<mCurrentItemPostion;l++){
						childItem.value.add(EmptyValue);
						childItem.same = false;
					}
					//增加当前数据
					ChildItemValue childItemValue = new ChildItemValue();
					childItemValue.content = itemDatasrc.getValue();
					childItem.value.add(childItemValue);
					
					itemGp.childData.add(childItem);
					
				}
				newItem = true;
			}
			
			// Rows in this group that this product did not supply receive a placeholder, so every
			// row reaches the current column.
			for(ChildItemData itemChild:itemGp.childData){
				if(itemChild.value.size() <= mCurrentItemPostion){
					itemChild.value.add(EmptyValue);
					itemChild.same = false;
				}
			}
			
		} else {
			//未找到直接加入
			GroupItemData itemGp = new GroupItemData();
			// A new group stores its keys untrimmed, while keys added to an existing group are
			// trimmed; matching trims both sides, so either form is found.
			itemGp.groupName = item.getGroupName();
			
			for(ProductSpecificationItemInfo itemChildSrc: item.getSpecificationList()){
				ChildItemData itemChild = new ChildItemData();
				ChildItemValue itemChildValue = new ChildItemValue();
				itemChild.key = itemChildSrc.getKey();
				itemChildValue.content = itemChildSrc.getValue();
				for(int i=0;i<mCurrentItemPostion;i++){
					itemChild.value.add(EmptyValue);
					itemChild.same = false;
				}
				itemChild.value.add(itemChildValue);
				itemGp.childData.add(itemChild);
			}
			
			mCompareData.add(itemGp);
		}
	}
	
	/**
	 * 清空数据，准备重新做比较。
	 */
	public void clearData(){
		// A new list is created, so a list obtained earlier from getCompareData keeps its old
		// contents; mCurrentItemPostion is left as it was until addCompareData sets it again.
		mCountProduct = 0;
		mCompareData = null;
		mCompareData = new ArrayList<ProductCompareData.GroupItemData>();
	}
	
	/**
	 * 根据组名称查看数据是否存在，省去多重循环
	 * @param item
	 * @return
	 */
	private int findGroup(ProductSpecificationInfo item){
		int count = mCompareData.size();
		for(int i=0;i<count;i++){
			// Exact name match with no trimming; the first group with that name wins.
			if(mCompareData.get(i).groupName.equals(item.getGroupName()))
				return i;
		}
		return -1;
	}
	
	public int getCountProduct() {
		return mCountProduct;
	}

	/**
	 * Replaces the count directly, and addCompareData trusts it when indexing the first row.
	 */
	public void setCountProduct(int countProduct) {
		this.mCountProduct = countProduct;
	}

	/**
	 * Group 名称
	 * @Name GroupItemData
	 */
	public static class GroupItemData{
		public String groupName;
		//子项的信息
		public List<ChildItemData> childData = new ArrayList<ProductCompareData.ChildItemData>();
	}
	
	/**
	 * 子项的内容
	 * @Name ChildItemData
	 */
	public static class ChildItemData{
		/**
		 * Starts true; it is cleared when a placeholder enters the row or a value differs.
		 */
		public boolean same = true;
		public String key;
		//子项的内容 
		public List<ChildItemValue> value = new ArrayList<ProductCompareData.ChildItemValue>();

	}
	
	/**
	 * 子项的内容结构
	 * @Name ChildItemValue
	 */
	public static class ChildItemValue{
		/**
		 * Within this class, only ID, read in addCompareData, and content, used in the comparison
		 * and filled when merging, are touched.
		 */
		public String ID;
		public String content;
		public double price;
		public float level;
		public int review;
		public int credit;
		public String description;
		public Drawable icon;
		
	}
}
