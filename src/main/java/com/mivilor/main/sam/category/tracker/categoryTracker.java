/*
 * Static helpers that record analytics events for page "12000" and page "21000" through the
 * inherited Tracker methods. Page views go through trackPage. Clicks, sorts and selections go
 * through a long positional track call that is mostly nulls, with a fixed "4" or "1" code
 * argument. List display counts are stored with putCachedValue instead of being sent at once.
 */
package com.mivilor.main.sam.category.tracker;

import com.mivilor.main.core.tracker.Tracker;

/**
 * @description:顶级分类数据采集管理
 */

public class categoryTracker extends Tracker {

    /**
     * @Description :页面浏览
     **/
    public static void trackCategory() {
        trackPage("12000");
    }

    public static void trackShoppingList(){
        trackPage("21000");
    }

    /**
     * @param x   第几列
     * @param tpi 点击按钮第x个
     * @param pmi 商品id
     * @param tce 加购数据
     * @Description :顶级页面点击加购
     **/
    public static  void trackRootcategoryAddcart(int x, int tpi, String pmi, int tce){
        // The expression tpi+1+"" is evaluated left to right, so the int sum comes before the
        // string. For example, x=2 and tpi=0 send tpa "2_2" and tpi "1".
        track1("12000", "2_"+x, tpi+1+"", pmi, tce+"");
    }

    /**
     * Fills the product and quantity slots and sends code "4". String.valueOf turns a null pmi
     * into the text "null".
     */
    private static void track1(String pageId, String tpa, String tpi, String pmi, String tce) {
        track(pageId,null,null,null,null,null,null
                ,String.valueOf(pmi),null,null,null,null,null,null,"4"
                ,String.valueOf(tpa),String.valueOf(tpi),null,String.valueOf(tce));
    }

    /**
     * Sends only tpa and tpi, with code "4". For example, track_rootCategory_Sort(5) sends tpa "3"
     * and tpi "5".
     */
    private static void track(String pageId, String tpa,String tpi) {
        track(pageId,null,null,null,null,null,null
                ,null,null,null,null,null,null,null,"4"
                ,String.valueOf(tpa),String.valueOf(tpi));
    }

    /**
     * @param x         第几列
     * @param count     商品数量
     * @Description :顶级页面滑动，或显示
     **/
    public static void track_rootcategory_list(int x,int count){
        // Stored under key "1_"+x and not sent now. For example, column 3 with 20 items caches
        // "1_3" -> "20".
        putCachedValue("12000", "1_"+x, ""+count);
    }

    /**
     * @param sortType  排序类型
     * @Description :排序
     **/
    public static void track_rootCategory_Sort(int sortType){
        track("12000", "3",sortType+"");
    }

    public static void track_rootCategory_categorySelect(String categoryKey,String selectedValue){
        // Joins the two strings with an underscore. For example, "a" and "b" send tpi "a_b".
        track("12000", "4",categoryKey+"_"+selectedValue);
    }

    public static void track_Shopping_List(String categoryID){
        // Places categoryID third and sends code "1" rather than the "4" used by the page "12000"
        // calls.
        track("21000", null,categoryID,null,null,null,null,
                null,null,null,null,null
                ,null,null,"1",null,null);

    }

}
