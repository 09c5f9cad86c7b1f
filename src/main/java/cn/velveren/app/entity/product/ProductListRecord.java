/*
 * Keeps a process-wide history of product list screens in one eagerly created singleton; each
 * entry bundles a browse result with its title, search key, barcode and page.
 */
package cn.velveren.app.entity.product;

import java.util.ArrayList;
import java.util.List;

public class ProductListRecord {

    public static class ProductListInfo {
        public BrowseResultInfo info;
        public String pageTitle;
        public String searchKey;
        public String barcode;
        public int page;
    }

    private List<ProductListInfo> mRecodeData;
    private static ProductListRecord instance = new ProductListRecord();

    private ProductListRecord() {
        mRecodeData = new ArrayList<ProductListInfo>();
    }

    public static ProductListRecord getInstance() {
        return instance;
    }

    /**
     * Drops the oldest entry only when more than ten are held, so the list peaks at eleven. With
     * 11 entries, one is removed and one added, leaving 11.
     */
    public void addRecode(ProductListInfo data) {
        if (mRecodeData.size() > 10) {
            mRecodeData.remove(0);
        }
        mRecodeData.add(data);
    }

    /**
     * Discards the last entry and returns the one before it, which stays in the list: [A, B, C]
     * returns B and leaves [A, B]. Returns null when fewer than two entries exist.
     */
    public ProductListInfo popRecode() {
        if (hasMore()) {
            int index = mRecodeData.size() - 2;
            ProductListInfo result = mRecodeData.get(index);
            mRecodeData.remove(index + 1);
            return result;
        } else
            return null;
    }

    public boolean hasMore() {
        return mRecodeData.size() >= 2;
    }

    public void clearRecode() {
        mRecodeData.clear();
    }
}
