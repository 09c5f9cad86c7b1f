/*
 * Records IM chat analytics with one static method per user action, each handing fixed codes to
 * methods inherited from Tracker. The page method passes a page code to trackPage. The click
 * methods pass event "1400000", a sub-key, and either a fixed value or the caller's id to
 * putCachedValue. Only the function-usage method goes through track instead.
 */
package com.mivilor.main.sam.im.tracker;

import com.mivilor.main.core.tracker.Tracker;

/**
 * im 埋点
 *
 */
public class IMTracker extends Tracker {
    /**
     * im页面
     */
    public static void trackIMPage() {
        trackPage("64000");
    }

    // 1400000_1 (转化）
    /**
     * 点击商家进入按钮
     */
    public static void pointIMMerchant() {
        putCachedValue("1400000", "1", "1");
    }

    /**
     * 点击消息中心进入按钮
     */
    public static void pointIMMessage() {
        putCachedValue("1400000", "1", "2");
    }

    // 1400000_2
    /**
     * 点击商详页面入口按钮
     */
    public static void pointIMProductDetail() {
        putCachedValue("1400000", "2", "1");
    }

    /**
     * 点击发送商品链接的按钮
     */
    public static void pointIMSendProductURL() {
        putCachedValue("1400000", "2", "2");
    }

    // 1400000_5 (最近浏览的商品）
    /**
     * 点击到商品详情页面
     */
    public static void pointIMRecentlyBrowser(String productId) {
        putCachedValue("1400000", "5", productId);
    }

    // 1400000_6 (最近成交）
    /**
     * 点击查看订单按钮
     */
    public static void pointIMOrder(String orderId) {
        putCachedValue("1400000", "6", orderId);
    }

    // 1400000_7 (满意度调查）
    /**
     * 统计调查结果
     */
    public static void pointIMSatisfaction(String gearAtiId) {
        putCachedValue("1400000", "7", gearAtiId);
    }

    // 1400000_8 (功能使用情况）

    /**
     * @param position
     *            功能位置
     */
    public static void pointIMTextFunction(String position) {
        // The event code goes in the first argument, sub-key "8" in the sixteenth slot and the
        // position in the seventeenth; the fifteen slots between them are passed as null.
        track(
                "1400000",
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, "8",
                position);
    }

}
