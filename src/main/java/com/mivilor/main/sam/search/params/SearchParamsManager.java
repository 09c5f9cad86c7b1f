/*
 * Holds the search criteria and pagination for a product search, and turns them into a request
 * parameter map. Filter, brand and attribute ids and the price bounds are staged in separate
 * fields: they are edited through the add/remove/append methods, written into the criteria object
 * by applyToParams and read back by loadFromParams. fillParams builds each request from a copy of
 * the criteria plus the current page. The criteria object is null until setParams or
 * startNewSearch runs, and most methods read it without a null check, so one of those must come
 * first.
 */
package com.mivilor.main.sam.search.params;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.search.vo.SearchParamsVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索参数和分页管理
 */
public class SearchParamsManager {

    private SearchParamsVO params;

    private String filter, brandIds, attributes, priceRange;

    private long minPrice, maxPrice;

    /**
     * Replaced wholesale by resetParams and resetPage, so the page goes back to 1 and the total
     * size back to 0.
     */
    private PageState pageState = new PageState();

    private class PageState {

        private int currentPage = 1;

        private int totalSize = 0;

        private int totalPage;

        private int pageSize = 12;

        /**
         * Rounds up, so 25 results at 12 per page give 25 / 12 = 2 with remainder 1, hence 3
         * pages; 24 results give exactly 2.
         */
        public void calcTotalPage() {
            totalPage = totalSize / pageSize;
            if (totalSize % pageSize > 0) {
                totalPage++;
            }
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        /**
         * False while totalPage is still 0, that is, before updateTotalSize or setTotalPage has
         * been called.
         */
        public boolean hasNext() {
            return currentPage < totalPage;
        }

        public void nextPage() {
            ++currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

    }

    public SearchParamsVO getParams() {
        return params;
    }

    public void setParams(SearchParamsVO params) {
        this.params = params;
    }

    // deep copy
    private static Object deepCopy(Object obj) {
        Object res = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            res = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Works on a copy so the page, site and location values set here never leak into the stored
     * criteria; the page size is fixed at 12, matching PageState's default.
     */
    private SearchParamsVO buildRequestParams() {
        SearchParamsVO copied;
        if (params == null) {
            copied = new SearchParamsVO();
        } else {
            copied = (SearchParamsVO) SearchParamsManager.deepCopy(params);
        }
        copied.setSiteid(3);
        copied.setPagesize(12);
        copied.setCurrentpage(pageState.currentPage);
        copied.setCityid(Settings.getCityId());
        copied.setProvinceId(Settings.getProvinceId());
        return copied;
    }

    private void resetParams() {
        params = new SearchParamsVO();
        pageState = new PageState();
    }

    public void startNewSearch(String keyword) {
        resetParams();
        params.setKeyword(keyword);
    }

    // copies the request params into the given map
    public void fillParams(HashMap<String, Object> params) {
        // Serializes to JSON and parses it back as a string map, which flattens the object's
        // fields into key/value pairs.
        String paramsJson = DataHelper.gson.toJson(buildRequestParams());
        Map extraParams = DataHelper.gson.fromJson(paramsJson, new TypeToken<Map<String, String>>() {
        }.getType());
        if (extraParams != null && extraParams.size() > 0) {
            for (Object o : extraParams.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                params.put((String) e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Pushes the staged fields into the criteria. For the price, the bounds are swapped when max
     * is below min (500,100 becomes "100,500") and when only a min is given (100,0 becomes
     * "0,100"); a max alone gives "0,max"; with neither bound above zero the range is cleared.
     */
    public void applyToParams() {
        params.setFilter(filter);
        params.setBrandids(brandIds);
        params.setAttributes(attributes);
        boolean hasPriceRange = false, showTuhao = false;
        if (minPrice > 0 && maxPrice > 0) { // both greater than zero
            hasPriceRange = true;
            if (maxPrice < minPrice) {
                showTuhao = true;
            }
        } else if (minPrice > 0) { // only has min price
            hasPriceRange = true;
            showTuhao = true;
        } else if (maxPrice > 0) { // only has max price
            hasPriceRange = true;
        }
        if (showTuhao) {
            long temp = minPrice;
            minPrice = maxPrice;
            maxPrice = temp;
        }
        if (hasPriceRange) {
            params.setPricerange(minPrice + "," + maxPrice);
        } else {
            params.setPricerange(null);
        }
    }

    /**
     * Besides testing the criteria, this copies the brand ids, attributes and price range from the
     * criteria into the staged fields as the checks are evaluated; evaluation stops at the first
     * non-empty value.
     */
    public boolean hasFilters() {
        return !TextUtils.isEmpty(params.getFilter()) ||
                !TextUtils.isEmpty((brandIds = params.getBrandids())) ||
                !TextUtils.isEmpty((attributes = params.getAttributes())) ||
                !TextUtils.isEmpty((priceRange = params.getPricerange()));
    }

    public void resetPage() {
        pageState = new PageState();
    }

    public void nextPage() {
        pageState.nextPage();
    }

    public boolean hasNextPage() {
        return pageState.hasNext();
    }

    public String getKeyword() {
        return params == null || TextUtils.isEmpty(params.getKeyword()) ? "" : params.getKeyword();
    }

    public void updateTotalSize(int total) {
        pageState.totalSize = total;
        pageState.calcTotalPage();
    }

    /**
     * Type 0 is stored as null, and getSortType reports null as 1, so setting 0 reads back as 1.
     */
    public void setSortType(int type) {
        if (type == 0) {
            params.setSorttype(null);
        } else {
            params.setSorttype(type);
        }
    }

    public int getSortType() {
        return params.getSorttype() == null ? 1 : params.getSorttype();
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getMinPrice() {
        return minPrice;
    }

    /**
     * Clears only the staged fields; the criteria keep their values until applyToParams runs.
     */
    public void clearFilters() {
        filter = brandIds = attributes = priceRange = null;
        maxPrice = minPrice = 0;
    }

    public void setCurrentPage(int page) {
        pageState.setCurrentPage(page);
    }

    /**
     * A plain substring test against the concatenated filter string.
     */
    public boolean containsFilter(String filterStr) {
        return TextUtils.isEmpty(filter) ? false : filter.contains(filterStr);
    }

    // type: 1 品牌 (brandIds), 2 属性 (attributes)
    public void removeId(int type, Long id) {
        String currentIds = null;
        if (type == 1) {
            currentIds = brandIds;
        } else if (type == 2) {
            currentIds = attributes;
        }
        if (!TextUtils.isEmpty(currentIds)) {
            StringBuffer remaining = new StringBuffer();
            for (String bid : currentIds.split(",")) {
                if (!bid.equals(id.toString())) {
                    remaining.append(bid).append(",");
                }
            }
            if (type == 1) {
                brandIds = remaining.toString();
            } else if (type == 2) {
                attributes = remaining.toString();
            }
        }
    }

    public void removeFilter(String filterStr) {
        if (!TextUtils.isEmpty(filter)) {
            // Removes every occurrence of the substring.
            this.filter = filter.replace(filterStr, "");
        }
    }

    /**
     * Filters are joined with no separator, and a value that already occurs as a substring is not
     * added again.
     */
    public void appendFilter(String filterStr) {
        if (TextUtils.isEmpty(filter)) {
            filter = filterStr;
        } else if (!filter.contains(filterStr)) {
            filter = filter + filterStr;
        }
    }

    /**
     * Does nothing if the id is already listed; otherwise "5,7" plus 9 becomes "5,7,9". For types
     * other than 1 and 2 the result is assigned nowhere.
     */
    public void addId(int type, Long id) {
        String currentIds = null;
        if (type == 1) {
            currentIds = brandIds;
        } else if (type == 2) {
            currentIds = attributes;
        }
        if (!TextUtils.isEmpty(currentIds)) {
            for (String bid : currentIds.split(",")) {
                if (bid.equals(id.toString())) {
                    return;
                }
            }
            currentIds += "," + id.toString();
        } else {
            currentIds = id.toString();
        }
        if (type == 1) {
            brandIds = currentIds;
        } else if (type == 2) {
            attributes = currentIds;
        }
    }

    public boolean containsId(int type, Long id) {
        String currentIds = null;
        if (type == 1) {
            currentIds = brandIds;
        } else if (type == 2) {
            currentIds = attributes;
        }
        if (!TextUtils.isEmpty(currentIds)) {
            for (String bid : currentIds.split(",")) {
                if (bid.equals(id.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the range back into the bounds: "100,500" gives 100 and 500, ",500" gives 0 and 500,
     * and "100," gives 100 and 0, because split drops the trailing empty part. A value with no
     * comma leaves both bounds unchanged.
     */
    public void loadFromParams() {
        filter = params.getFilter();
        brandIds = params.getBrandids();
        attributes = params.getAttributes();
        priceRange = params.getPricerange();
        if (!TextUtils.isEmpty(priceRange)) {
            String[] prices = priceRange.split(",");
            if(prices.length > 1) {
                if (priceRange.startsWith(",")) {
                    minPrice = 0;
                } else {
                    minPrice = Long.valueOf(prices[0]);
                }
                maxPrice = Long.valueOf(prices[1]);
            } else if (priceRange.endsWith(",")) {
                minPrice = Long.valueOf(prices[0]);
                maxPrice = 0;
            }
        } else {
            minPrice = maxPrice = 0;
        }
    }

    public int getCurrentPage() {
        return pageState.currentPage;
    }

    public void setTotalSize(int size) {
        pageState.setTotalSize(size);
    }

    public void setTotalPage(int page) {
        pageState.setTotalPage(page);
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getTotalPage() {
        return pageState.totalPage;
    }

    public int getTotalSize() {
        return pageState.totalSize;
    }

}
