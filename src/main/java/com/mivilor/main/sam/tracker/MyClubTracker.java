/*
 * Records analytics events for the order list page and the order detail page through the inherited
 * trackPage and putCachedValue methods of Tracker. The page methods send one of the two page ids.
 * The click methods store a value pTpi under the order list page id, keyed by a prefix, an
 * underscore and pTpa.
 */
package com.mivilor.main.sam.tracker;

import com.mivilor.main.core.tracker.Tracker;

public final class MyClubTracker extends Tracker {


    /**
     * 页面打点Id（我的订单）
     */
    private static final String PAGE_MY_ORDER = "52000";
    /**
     * 页面打点Id（订单详情）
     */
    private static final String PAGE_ORDER_DETAIL = "52100";


    /**
     * 我的订单 - 打开我的订单页
     */
    public static void trackMyOrderPage() {
        trackPage(PAGE_MY_ORDER);
    }

    /**
     * 我的订单 - 打开订单详情
     */
    public static void trackOrderDetailPage() {
        trackPage(PAGE_ORDER_DETAIL);
    }

    public static void myorder_list(String title, String pTpa, String pTpi) {
        // The key prefix comes from the caller here, where the later methods fix it at 3 to 7;
        // title "2" and pTpa "a" give key "2_a" under page 52000.
        putCachedValue(PAGE_MY_ORDER, title + "_" + pTpa, pTpi);
    }

    public static void myorder_canceling(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "3_" + pTpa, pTpi);
    }

    public static void myorder_payment(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "4_" + pTpa, pTpi);
    }

    public static void myorder_review(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "5_" + pTpa, pTpi);
    }

    /**
     * 点"再次购买"
     */
    public static void track_myorder_repurchase(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "6_" + pTpa, pTpi);
    }

    public static void myorder_addreview(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "7_" + pTpa, pTpi);
    }

    public static void myorder_addcart(String pTpa, String pTpi) {
        putCachedValue(PAGE_MY_ORDER, "4", "1");

    }

}
