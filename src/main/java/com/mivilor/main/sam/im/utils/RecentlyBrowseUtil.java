/*
 * Reads and deletes recently browsed product rows through a ContentResolver on the RecentlyBrowse
 * provider Uri, and turns each row into a ProductVO for paged lists. The resolver comes from the
 * Context passed to the constructor and is the only state. getProductIds then turns a page of
 * products into a comma-separated id string.
 */
package com.mivilor.main.sam.im.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.im.vo.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class RecentlyBrowseUtil {
    
    private ContentResolver mContentResolver;
    
    public RecentlyBrowseUtil(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public void deleteByProductId(String id) {
        // Removes every row whose productid equals id; when no row matches, nothing is deleted.
        mContentResolver.delete(Thestoredb.RecentlyBrowse.CONTENT_URI, "productid = ?", new String[]{id});
    }
    
    public int getCount() {
        int totalSize = 0;
        // Counts by loading every row, and gives 0 when the provider returns no cursor.
        Cursor cursor = mContentResolver.query(Thestoredb.RecentlyBrowse.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            totalSize = cursor.getCount();
            cursor.close();
        }
        return totalSize;
    }

    public List<ProductVO> queryRecentlyBrowse(int pageSize, int currentOffset) {
        List<ProductVO> list = new ArrayList<ProductVO>();
        // The LIMIT and OFFSET travel in the sort-order argument, newest modified_date first. For
        // example, pageSize 10 with offset 20 returns the 21st to 30th most recent rows. An empty
        // page gives an empty list, never null.
        Cursor cursor = mContentResolver.query(Thestoredb.RecentlyBrowse.CONTENT_URI, null, null, null, "modified_date"
                + " DESC limit " + pageSize + " offset " + currentOffset);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ProductVO pv = new ProductVO();
                // pmid, productid and merchantid get no default, so a null or non-numeric value in
                // any of them throws NumberFormatException and ends the whole query.
                pv.setPmId(Long.valueOf(cursor.getString(cursor.getColumnIndex("pmid"))));//pmid
                pv.setProductId(Long.valueOf(cursor.getString(cursor.getColumnIndex("productid"))));//productid
                pv.setMerchantId(Long.valueOf(cursor.getString(cursor.getColumnIndex("merchantid"))));//商户id
                pv.setCnName(cursor.getString(cursor.getColumnIndex("cnname")));//中文名
                String is = cursor.getString(cursor.getColumnIndex("isseriesproduct"));//是否有系列商品
                if (is == null)
                    is = "0";
                // A null isseriesproduct counts as 0. That single value sets both the series flag
                // and canBuy, which is true only when the value is 1.
                Integer mobileType = Integer.valueOf(is);
                pv.setSeriseProduct(mobileType);
                pv.setMiniDefaultProductUrl(cursor.getString(cursor.getColumnIndex("minidefaultproducturl")));//默认图片
                String marketPrice = cursor.getString(cursor.getColumnIndex("marketprice"));
                if (marketPrice == null)
                    marketPrice = "0";
                    pv.setMaketPrice(Double.valueOf(marketPrice));//市场价
                String price = cursor.getString(cursor.getColumnIndex("price"));//价格
                if (price == null)
                    price = "0";
                pv.setPrice(Double.valueOf(price));//价格
                pv.setCanBuy(mobileType != null&&mobileType == 1);//是否可购买
                String score = cursor.getString(cursor.getColumnIndex("score"));//评价分数
                if (score == null)
                    score = "0";
                pv.setScore(Integer.valueOf(score));//评价
                String experienceCount = cursor.getString(cursor.getColumnIndex("experiencecount"));//体验点数量
                if (experienceCount == null)
                    experienceCount = "0";
                pv.setExperienceCount(Integer.valueOf(experienceCount));//体验点数量
                String shoppingCount = cursor.getString(cursor.getColumnIndex("shoppingcount"));
                if (shoppingCount == null)
                    shoppingCount = "0";
                pv.setShoppingCount(Integer.valueOf(shoppingCount));
                String isMall=cursor.getString(cursor.getColumnIndex("ismall"));
                // An empty or null ismall defaults to 1, unlike the numeric columns above, which
                // default to 0.
                if (TextUtils.isEmpty(isMall)) {
                    isMall="1";
                }
                pv.setIsYihaodian(Integer.valueOf(isMall));//是否是1号店商品
                String grouponId = cursor.getString(cursor
                        .getColumnIndex("grouponid"));
                if (TextUtils.isEmpty(grouponId)) {
                    grouponId = "0";
                }
                Lg.d("Looked ", grouponId);
                list.add(pv);
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * 获取商品id，用","分隔
     * 
     * @param recentlyBrowseVOs
     */
    public static String getProductIds(List<ProductVO> recentlyBrowseVOs) {
        List<Long> productIds = new ArrayList<Long>();
        for (ProductVO recentlyBrowseVO : recentlyBrowseVOs) {
            productIds.add(recentlyBrowseVO.getProductId());
        }
        // Gson writes the Long list as "[1,2,3]", and cutting the first and last characters leaves
        // "1,2,3"; an empty list gives "".
        String str = DataHelper.gson.toJson(productIds);
        return str.substring(1, str.length() - 1);
    }
}
