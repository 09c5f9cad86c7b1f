/*
 * Static helpers that report cart screen events and add-on suggestion events by calling inherited
 * Tracker methods with fixed page ids and position codes. Cart events use page id "411000" and the
 * add-on suggestion events use "412000". The three-argument track pads a long positional argument
 * list with nulls around tpa and tpi. track1 fills a longer list that also carries the product id
 * and count.
 */
package com.mivilor.main.sam.cart.tracker;

import com.mivilor.main.core.tracker.Tracker;

public final class CartTracker extends Tracker {

    public static void trackCartPage() {
        trackPage("411000");
    }

    public static void trackScrapeUpPage() {
        trackPage("412000");
    }

    public static void trackScrapeupAddcart(int tpi, String pmi, int tce) {
        // Converts the zero-based position to one-based text; for example tpi 0, pmi "88", tce 1
        // sends tpi "1" and tce "1" under tpa "2".
        track1("412000", "2", "" + (tpi + 1), pmi, "" + tce);
    }

    /**
     * 购物车
     */
    public static void track1(String pageId, String tpa, String tpi, String pmi, String tce) {
        // String.valueOf on a null String argument yields the text "null", so a null pmi, tpa, tpi
        // or tce is sent as that word rather than as null.
        track(pageId, null, null, null, null, null, null, String.valueOf(pmi), null, null, null, null, null, null, "4", String.valueOf(tpa), String.valueOf(tpi), null, String.valueOf(tce));
    }

    /**
     * tpa(Track Position A )   tpi（Track Position I）
     */
    public static void track(String pageId, String tpa, String tpi) {
        // The 17-argument call resolves to the longer inherited overload, not back to this
        // three-argument method.
        track(pageId, null, null, null, null, null, null, null, null, null, null, null, null, null, "3", tpa, tpi);
    }

    public static void cart_editbtn() {
        track("411000", "2", "1");
    }

    public static void cart_chooseall() {
        track("411000", "3", "1");
    }

    public static void cart_submitbtn() {
        track("411000", "4", "1");
    }

    public static void cart_dellist(int tpi, String tce) {
        // The long overload is called directly here so that tce can be sent along with tpa "5" and
        // the row position.
        track("411000", null, null, null, null, null, null, null, null, null, null, null, null, null, null, "5", tpi + "", null, tce);
    }

    public static void cart_add_often(int tpi) {
        track("411000", "6", "" + tpi);
    }

    public static void cart_goaround() {
        track("411000", "7", "1");
    }

    public static void cart_order() {
        track("411000", "8", "1");
    }

    /**
     * 删除无效商品
     */
    public static void cart_delete_invalid_product(int tpi) {
        // Called with tpi 1, this sends the same three values as pointDeleteNoStockItem.
        track("411000", "9", "" + tpi);
    }

    /**
     * delete失效商品按钮
     */
    public static void pointDeleteNoStockItem() {
        track("411000", "9", "1");
    }

    /**
     * 弹出删除无效商品确认框
     * dlg  确定
     */
    public static void pointDeleteNoStockItemDlgComfirm() {
        // Under tpa "9", the confirm button uses tpi "3" and the cancel button uses "2".
        track("411000", "9", "3");
    }

    /**
     * 弹出删除无效商品确认框
     * dlg  取消
     */
    public static void pointDeleteNoStockItemDlgCancle() {
        track("411000", "9", "2");
    }

    /**
     * 猜我喜欢
     */
    public static void cart_recommadation(int tpi) {
        track("411000", "10", "" + tpi);
    }

    /**
     * SAM推荐商品
     */
    public static void cart_samrecommadation(String tpi) {
        // The position arrives as a String, so "" + tpi turns a null into the text "null".
        track("411000", "11", "" + tpi);
    }

    public static void cart_login() {
        // Goes through putCachedValue rather than track, with the same page id and position format
        // as the other cart events.
        putCachedValue("411000", "12", "1");
    }

}
