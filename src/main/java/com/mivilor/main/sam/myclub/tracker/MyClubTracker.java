/*
 * Static helpers that record page views and click points for member-club screens by handing fixed
 * page ids to inherited Tracker methods. trackPage records a page by id. putCachedValue stores a
 * page id, tpa and tpi triple, and the track overloads send click events. The list helpers turn a
 * zero-based position into a one-based tpi string. The order helpers build tpa by joining an
 * action prefix and a caller value with "_".
 */
package com.mivilor.main.sam.myclub.tracker;

import com.mivilor.main.core.tracker.Tracker;

public class MyClubTracker extends Tracker {

    /**
     * Each point_ method passes a fixed page id and tpa with a tpi of "1".
     */
    public static void point_mysam_membership() {
        putCachedValue("50000","1","1");
    }

    public static void trackMyClubCardGuide() {
        trackPage("51100");
    }
    public static void point_membership_entrance_binding() {
        putCachedValue("51100","2","1");
    }
    public static void point_membership_entrance_purchase() {
        putCachedValue("51100","3","1");
    }
    public static void point_membership_entrance_aboutsam() {
        putCachedValue("51100","4","1");
    }


    public static void trackMyClubCard() {
        trackPage("51000");
    }

    public static void point_membership_renew() {
        putCachedValue("51000","1","1");
    }

    public static void point_membership_unbinding() {
        putCachedValue("51000","2","1");
    }

    public static void point_membership_scanning() {
        putCachedValue("51000", "3", "1");
    }

    public static void point_membership_portrait() {
        putCachedValue("51000", "4", "1");
    }

    public static void trackMembershipbinding() {
        trackPage("51200");
    }

    public static void trackMembershippurchase() {
        trackPage("51300");
    }

    public static void point_membership_pay() {
        putCachedValue("51300","1","1");
    }

    public static void trackMyClub() {
        trackPage("50000");
    }

    public static void trackComment() {
        trackPage("52200");
    }

    public static void trackShopping() {
        trackPage("53000");
    }

    public static void trackShoppingCoupon() {
        trackPage("54000");
    }

    public static void trackUnshoppingCoupon() {
        trackPage("54100");
    }

    public static void trackMyEvaluation() {
        trackPage("57000");
    }

    public static void trackFeedback() {
        trackPage("58000");
    }

    public static void trackSetting() {
        trackPage("510000");
    }

    public static void trackSupportCenter() {
        trackPage("511000");
    }

    public static void trackUnderstandSam() {
        trackPage("512000");
    }

    public static void trackAboutSam() {
        trackPage("513000");
    }

    public static void trackDeliveryAddress() {
        trackPage("71000");
    }

    public static void trackerMyMsgcenter() {
        trackPage("61000");
    }

    public static void trackerMyMsgServicelist() {
        trackPage("62000");
    }

    public static void trackPriceNotice() {
        trackPage("55000");
    }

    public static void trackArriveNotice() {
        trackPage("56000");
    }

    /**
     * tpi is a zero-based list position sent one-based, so index 0 becomes "1". The product id and
     * tce are passed through track1.
     */
    public static void trackOftenpurchaselistAddcart(int tpi, String pmi, String tce) {
        // pageId=53000&tpa=1&tpi=1
        track1("53000", "1", "" + (tpi + 1), pmi, tce);
    }

    public static void trackPricenoticelistAddcart(int tpi, String pmi, String tce) {
        // 特价通知数量统计
        // pageId=55000&tpa=1&tpi=1
        // 特价通知商品点击加加车 tp_a=1
        track1("55000", "1", "" + (tpi + 1), pmi, tce);

    }

    public static void trackArrivalnoticeAddcart(int tpi, String pmi, String tce) {
        // 到货通知数量统计
        // pageId=56000&tpa=1&tpi=1
        // 到货通知商品点击加加车 tp_a=1
        track1("56000", "1", "" + (tpi + 1), pmi, tce);
    }

    /**
     * Same page and tpa as the add-to-cart helper above, but sent through the short track overload
     * without pmi and tce.
     */
    public static void trackOftenpurchaselistSelect(int tpi) {
        // pageId=53000&tpa=1&tpi=1
        // 常买清单命令“选择”， tp_a=1
        track("53000", "1", "" + (tpi + 1));
    }

    public static void trackOftenpurchaselistEditbtn() {
        // pageId=53000&tpa=2
        // 常买清单点击编辑按钮 tp_a=2
        track("53000", "2", "1");
    }

    public static void trackOftenpurchaselistDellist(int tpi) {
        // pageId=53000&tpa=3&tpi=1
        // 常买清单点命令从列表中删除, tp_a=3
        track("53000", "3", "" + (tpi + 1));
    }

    /**
     * Uses a fixed tpa "4" and tpi "1" on page 52000 as a click event, separate from the cached
     * "4_" values that myorder_payment stores on the same page.
     */
    public static void trackMyorderAddcart(String pmi, String tce) {
        track1("52000", "4", "1", pmi, tce);
    }

    /**
     * Fills the long inherited track overload by position: pmi, a fixed "4", tpa, tpi and tce,
     * with every other slot null. String.valueOf sends a null pmi or tce as the text "null".
     */
    public static void track1(String pageId, String tpa, String tpi, String pmi, String tce) {
        track(pageId, null, null, null, null, null, null,
                String.valueOf(pmi), null, null, null, null, null,
                null, "4", String.valueOf(tpa), String.valueOf(tpi),
                null, String.valueOf(tce));
    }

    public static void trackMyreviewTodo() {
        // 待评论列表统计
        // pageId=57000&tpa=1&tpi=1
        // 完成评论 tp_a=1
        putCachedValue("57000","1","1");
    }

    /**
     * Puts the same fixed "4" in the same slot as track1 but passes tpa and tpi unconverted and
     * has no pmi or tce.
     */
    public static void track(String pageId, String tpa, String tpi) {
        track(pageId, null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, "4", tpa, tpi);
    }

    /**
     * tpa is fixed and pTpi is shifted to one-based, so position 2 is sent as "3".
     */
    public static void trackMyorderRepurchase(int pTpi) {
        // pageId=52000&tpa=6_4
        // 再次购买点击
        track("52000", "6_4", "" + (pTpi + 1)); }
    /**
     * pTpi: 这一个统计的节点上，订单的排序
     */
    public static void track_myorder_list(String title,String pTpa,String pTpi){
        // tpa joins title and pTpa with "_", so "6" and "2" give "6_2". pTpi is stored as given,
        // unlike the int helpers, which add one.
        putCachedValue("52000",title+"_"+pTpa,pTpi);
    }

    public static void track_myorder_list(String pTpi) {
        // 订单列表详情点击
        // tpi: 这一个统计的节点上，订单的排序
        putCachedValue("52000", "2", pTpi);
    }

    /**
     * Like the three helpers below, this prefixes the caller's status with its own action number
     * (3, 4, 5 or 7), so pTpa "1" here yields "3_1".
     */
    public static void myorder_canceling(String pTpa, String pTpi) {
        // 取消订单
        // tpi: 这一个统计的节点上，订单的排序
        // tpa: 订单状态
        putCachedValue("52000", "3_"+pTpa, pTpi);
    }

    public static void myorder_payment(String pTpa, String pTpi) {
        // tpi: 这一个统计的节点上，订单的排序
        // tpa: 订单状态（用于支付统计）
        putCachedValue("52000", "4_"+pTpa, pTpi);
    }

    public static void myorder_review(String pTpa, String pTpi) {
        // tpi: 这一个统计的节点上，订单的排序
        // tpa: 订单状态
        putCachedValue("52000", "5_"+pTpa, pTpi);
    }
    public static void myorder_addreview(String pTpa, String pTpi) {
        // tpi: 这一个统计的节点上，订单的排序
        // tpa: 订单状态
        putCachedValue("52000", "7_"+pTpa, pTpi);
    }

    /**
     * Records the same page id as trackMembershippurchase.
     */
    public static void trackmembercardinfo() {
        // pageId=51300
        trackPage("51300");
    }
    public static void trackOrderState() {
        // pageId=52101
        trackPage("52101");
    }

    /**
     * Records the same page id as trackSupportCenter, just as trackAddressList shares its id with
     * trackUnderstandSam.
     */
    public static void trackUserData() {
        //个人资料
        trackPage("511000");
    }

    public static void trackAddressList() {
        //收货地址
        trackPage("512000");
    }
}
