/*
 * Sends product detail analytics through the inherited Tracker methods. Page views go to trackPage
 * with a page id, while the detail and add-to-cart events call track. The add-to-cart events go
 * through the five-argument helper, which fills the long parameter list.
 */
package com.mivilor.main.sam.detail.api;

import com.mivilor.main.core.tracker.Tracker;

public class ProductDetailTracker extends Tracker {
    //商品详情
    public static void trackProDetail(String pmid) {
        track("30000",null, pmid, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null);
    }

    //商品详情参数
    public static void trackProDetailDesc() {
        trackPage("31000");
    }

    //商品评论
    public static void trackComment() {
        trackPage("32000");
    }

    //降价提醒
    public static void trackPriceOff() {
        trackPage("33000");
    }

    //商品详情加入购物车
    public static void trackProductAddcart(int tpi, String pmi, String tce) {
        // Uses page 30000, the same id trackProDetail uses; tpi is turned into text before the
        // call.
        track("30000", "3", tpi + "", pmi, tce + "");
    }
    //商品评论加入购物车
    public static void trackCommentaddcart(int tpi, String pmi, String tce) {
        track("32000", "3", tpi + "", pmi, tce + "");
    }


    /**
     * <b>功能描述：</b>内部调用track<br>
     *
     * @param pageId 页面id
     * @param tpa    目标地址
     * @param tpi    目标商品id
     * @param pmi    pmi
     * @param tce    tce
     */
    public static void track(String pageId, String tpa, String tpi, String pmi, String tce) {
        // Places pmi, tpa, tpi and tce at fixed slots of the longer Tracker.track overload, with
        // "4" in the slot before tpa. String.valueOf turns a null argument into the text "null"
        // rather than leaving the slot null.
        track(pageId, null, null, null,
                null, null, null, String.valueOf(pmi),
                null, null, null, null, null, null, "4", String.valueOf(tpa),
                String.valueOf(tpi), null, String.valueOf(tce));
    }
}
