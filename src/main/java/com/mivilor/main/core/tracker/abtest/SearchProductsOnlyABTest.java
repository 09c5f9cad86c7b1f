/*
 * A/B test with a fixed set of nine affected page type ids, keeping its value in local Storage.
 */
package com.mivilor.main.core.tracker.abtest;

import com.mivilor.main.core.datastorage.Storage;

import java.util.Arrays;

/**
 * 这个AB测试是为了记录,是否在当前页面只搜索商品，而不是店铺
 * AB值保存在本地存储中
 */
public class SearchProductsOnlyABTest extends ABTest {
    private static final String SP_KEY_SEARCH_PRODUCT_ONLY = "core.abv_search_products_only";

    public SearchProductsOnlyABTest() {
        String[] affectedPageArray = {"350000", "360000", "380000", "200000", "231000", "232000", "233000", "1200002", "11000"};
        // Arrays.asList yields a fixed-size list, so later add or remove calls on affectedPage
        // throw UnsupportedOperationException.
        this.affectedPage = Arrays.asList(affectedPageArray);
    }

    @Override
    public String getABValue() {
        return Storage.getString(SP_KEY_SEARCH_PRODUCT_ONLY, "");
    }

    @Override
    public void setABValue(String abValue) {
        Storage.put(SP_KEY_SEARCH_PRODUCT_ONLY, abValue);
    }
}
