/*
 * Holds the mutable search state behind a product list: a live SearchParamsVO set up by keyword or
 * category entry points, a paging counter, and temporary filter values edited while a filter
 * screen is open. getEntryMaps deep-copies the live VO, stamps site, page size, current page, city
 * and province onto the copy, and flattens it through Gson into string request parameters. Filter
 * edits work on the temp fields, which initTempFilter seeds from the live VO and tempReplaceGlobal
 * writes back, so that pair must bracket the edits for choices to reach the next request. Paging
 * expects calculateTotalPage after each result count, then hasNextPage and increaseCurrentPage.
 */
package com.mivilor.main.sam.category.controller;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.category.vo.SearchParamsVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索参数对象控制器
 */
public class SearchParamController {

    /**
     * Stamped onto every request copy; PAGE_SIZE_VALUE is also the page size PageInfo divides by,
     * which keeps the sent page size and the page count in step.
     */
    private static final int SITE_ID_VALUE = 3;
    public static final int PAGE_SIZE_VALUE = 12;

    // 分类搜索类型为1
    public static final int CATEGORY_TYPE = 1;

    /**
     * Live parameters; reinit replaces the object rather than clearing it, and nothing in this
     * class sets it to null.
     */
    private SearchParamsVO globalSearchParamsVO = new SearchParamsVO();
    /**
     * These temp values only reach globalSearchParamsVO through tempReplaceGlobal.
     */
    private String tempFilterParam;// 仅仅用于筛选时，缓存进入筛选界面前的搜索参数集合字符串
    private String tempBrandIds;
    private String tempAttriIds;
    /**
     * Raw "start,end" string; besides initTempFilter, hasFilter can overwrite it.
     */
    private String priceRange;
    /**
     * Zero means no price was entered, both here and in tempPrice2.
     */
    private long tempPrice1;// 价格区间输入筛选的起始价
    private long tempPrice2;

    private PageInfo pageInfo = new PageInfo();

    /**
     * Only setPureCategoryEntry sets these two, and reinit does not clear them, so after a keyword
     * or third-level entry they keep the previous category's values.
     */
    private long topParentId = 0;// 记录分类搜索时的一级分类ID
    private long categoryID = 0;// 记录分类搜索时的分类ID
    private String keyword = null;// 保存的关键字

    /**
     * 获取搜索的实体
     * @return
     */
    private SearchParamsVO getSearchEntry() {
        // Working on a copy keeps the page, site and location fields set below out of
        // globalSearchParamsVO.
        SearchParamsVO result;
        if (globalSearchParamsVO == null) {
            result = new SearchParamsVO();
        } else {
            result = (SearchParamsVO) depthClone(globalSearchParamsVO);
        }
        result.setSiteid(SITE_ID_VALUE);
        result.setPagesize(PAGE_SIZE_VALUE);
        // Taken from pageInfo, so each increaseCurrentPage shows up in the next request.
        result.setCurrentpage(pageInfo.currentPage);
        // City and province are read from Settings on every call, so a location change applies to
        // the next request without a new entry.
        result.setCityid(Settings.getCityId());
        result.setProvinceId(Settings.getProvinceId());
        return result;
    }

    /**
     * 设置一个关键字的搜索
     * @param keyword 关键字
     */
    public void setPureKeywordEntry(String keyword) {
        // reinit drops the previous VO and paging, so category, filters and sort are cleared and
        // only the keyword remains.
        reinit();
        globalSearchParamsVO.setKeyword(keyword);
    }

    /**
     * 保存当前关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        // Stored apart from the VO; getDisplayKeyword reads the VO's keyword instead.
        this.keyword = keyword;
    }

    /**
     * 获取保存的关键字
     * @return
     */
    public String getKeyWord() {
        return keyword;
    }

    /**
     * 设置一个分类的搜索
     * @param categoryId         分类ID
     * @param topParentCategoryId 一级分类ID
     */
    public void setPureCategoryEntry(long categoryId, long topParentCategoryId) {
        // The sort type is read before reinit so the chosen sort survives switching category while
        // keyword, filters and paging are reset.
        int sortType = getSortType();
        reinit();
        globalSearchParamsVO.setSorttype(sortType);
        this.topParentId = topParentCategoryId;
        this.categoryID = categoryId;
        globalSearchParamsVO.setCategorytype(CATEGORY_TYPE);
        globalSearchParamsVO.setCategoryid(categoryId);
    }
    /**
     * Same as setPureCategoryEntry but leaves topParentId and categoryID untouched.
     */
    public void setPureThirdCategoryEntry(long categoryId){
        int sortType = getSortType();
        reinit();
        globalSearchParamsVO.setSorttype(sortType);
        globalSearchParamsVO.setCategorytype(CATEGORY_TYPE);
        globalSearchParamsVO.setCategoryid(categoryId);
    }

    /**
     * 获取搜索参数
     * @param requestParam 保存参数的集合
     */
    public void getEntryMaps(HashMap<String, Object> requestParam) {
        // The copy is serialized to JSON and read back as Map<String, String>, so numeric fields
        // arrive as strings; Gson skips null fields by default, so unset parameters never appear.
        // Keys already in requestParam are overwritten, others kept.
        Map<String, String> tmpMap = DataHelper.gson.fromJson(DataHelper.gson.toJson(getSearchEntry()), new TypeToken<Map<String, String>>() {
        }.getType());
        if (tmpMap != null && tmpMap.size() > 0) {
            for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
                requestParam.put(entry.getKey(), entry.getValue());
            }
        }
    }


    /**
     * 深度克隆
     * @param srcObj 原对象
     * @return 克隆对象
     */
    private static Object depthClone(Object srcObj) {
        // A Java serialization round trip yields a copy sharing no mutable state with the source;
        // on an exception the stack trace is printed and null is returned.
        Object cloneObj=null;

        try {
            // 写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            objectOut.writeObject(srcObj);

            // 分配内存,写入原始对象,生成新对象
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objectIn = new ObjectInputStream(in);

            // 返回新对象
            cloneObj = objectIn.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cloneObj;
    }

    /**
     * 根据总条目数,计算总页数
     * @param totalSize 总条目数
     */
    public void calculateTotalPage(int totalSize) {
        // Until this runs totalPage stays 0, so hasNextPage answers false.
        pageInfo.totalSize = totalSize;
        pageInfo.calculateTotalPage();
    }

    /**
     * 是否还有下一页
     * @return
     */
    public boolean hasNextPage() {
        return pageInfo.hasNextPage();
    }

    /**
     * 增加一页
     */
    public void increaseCurrentPage() {
        pageInfo.increaseCurrentPage();
    }

    /**
     * 获取当前的页数
     * @return
     */
    public int getCurrentPage() {
        return pageInfo.currentPage;
    }

    /**
     * 清除页码和页数
     */
    public void clearPageInfo() {
        // A fresh PageInfo means page 1 and a total of 0.
        pageInfo = new PageInfo();
    }

    /**
     * 获取显示的关键字
     * @return
     */
    public String getDisplayKeyword() {
        // Null and empty keywords both yield "".
        if (globalSearchParamsVO != null && !TextUtils.isEmpty(globalSearchParamsVO.getKeyword())) {
            return globalSearchParamsVO.getKeyword();
        } else {
            return "";
        }
    }

    /**
     * 获取当前分类的ID
     * @return
     */
    public long getCurrentCategoryId() {
        // The category id is boxed; null maps to 0.
        if (globalSearchParamsVO != null && globalSearchParamsVO.getCategoryid() != null) {
            return globalSearchParamsVO.getCategoryid();
        } else {
            return 0;
        }
    }

    /**
     * 获取一级分类的ID
     * @return
     */
    public long getTopParentId() {
        return topParentId;
    }

    /**
     * 获取分类的ID
     * @return
     */
    public long getCategoryID() {
        return categoryID;
    }

    /**
     * 获取总条目数
     * @return
     */
    public int getTotalSize() {
        return pageInfo.totalSize;
    }

    /**
     * --------------------------------------------------------------------------------------
     * 下面所有的函数，都是为筛选服务的，搜索条件集合格式：
     * attributes=19240:,19268:,19270:&brandids=3457,6394,6399
     * 筛选包括brandids和attributes参数
     * --------------------------------------------------------------------------------------
     */

    /**
     * 判断高级筛选关键字是否已经选择，数据为进入高级筛选界面时才缓存的
     * @param type 类型 1：品牌 2：产品规则
     * @param id
     * @return
     */
    public boolean isTempFilterContain(int type, Long id) {
        // Type 1 reads brand ids and type 2 attribute ids; any other type returns false. Ids are
        // compared as whole tokens after splitting, so 12 does not match "123,4".
        String ids = null;
        if (type == 1) {
            ids = tempBrandIds;
        } else if (type == 2) {
            ids = tempAttriIds;
        }
        if (!TextUtils.isEmpty(ids)) {
            String[] Ids = ids.split(",");
            for (String _id : Ids) {
                if (_id.equals(id.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断高级筛选关键字是否已经选择，数据为实时数据
     * @param type 类型 1：品牌 2：产品规则
     * @param id
     * @return
     */
    public boolean isFilterContain(int type, Long id) {
        String ids = null;
        if (type == 1) {
            ids = globalSearchParamsVO.getBrandids();
        } else if (type == 2) {
            ids = globalSearchParamsVO.getAttributes();
        }
        if (!TextUtils.isEmpty(ids)) {
            String[] Ids = ids.split(",");
            for (String _id : Ids) {
                if (_id.equals(id.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加筛选关键字ID,数据为为进入高级筛选界面才缓存的数据
     * @param type
     * @param id
     */
    public void addTempFilterId(int type, Long id) {
        // Appends only when the id is absent: adding 5 to "3,4" gives "3,4,5", and to an empty
        // list gives "5". For a type other than 1 or 2 nothing is stored.
        String ids = null;
        if (type == 1) {
            ids = tempBrandIds;
        } else if (type == 2) {
            ids = tempAttriIds;
        }
        if (!TextUtils.isEmpty(ids)) {
            String[] Ids = ids.split(",");
            for (String _id : Ids) {
                if (_id.equals(id.toString())) {
                    return;
                }
            }
            ids = ids + "," + id.toString();
        } else {
            ids = id.toString();
        }
        if (type == 1) {
            tempBrandIds = ids;
        } else if (type == 2) {
            tempAttriIds = ids;
        }
    }

    /**
     * 添加筛选关键字ID,数据为实时数据
     * @param type
     * @param id
     */
    public void addFilterId(int type, Long id) {
        // Same rules as addTempFilterId, but writes straight into the live VO, so the change
        // applies without tempReplaceGlobal.
        String ids = null;
        if (type == 1) {
            ids = globalSearchParamsVO.getBrandids();
        } else if (type == 2) {
            ids = globalSearchParamsVO.getAttributes();
        }
        if (!TextUtils.isEmpty(ids)) {
            String[] Ids = ids.split(",");
            for (String _id : Ids) {
                if (_id.equals(id.toString())) {
                    return;
                }
            }
            ids = ids + "," + id.toString();
        } else {
            ids = id.toString();
        }
        if (type == 1) {
            globalSearchParamsVO.setBrandids(ids);
        } else if (type == 2) {
            globalSearchParamsVO.setAttributes(ids);
        }
    }

    /**
     * 移除临时缓存的筛选关键字ID
     * @param type
     * @param id
     */
    public void removeTempFilterId(int type, Long id) {
        String ids = null;
        if (type == 1) {
            ids = tempBrandIds;
        } else if (type == 2) {
            ids = tempAttriIds;
        }
        // An empty or null list is left unchanged.
        if (!TextUtils.isEmpty(ids)) {
            String[] Ids = ids.split(",");
            StringBuffer sb = new StringBuffer();
            // The list is rebuilt with a comma between kept ids, so "1,2,3" minus 2 gives
            // "1,3". Removing the last id leaves "".
            for (String _id : Ids) {
                if (_id.equals(id.toString())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(_id);
            }
            // After removing the last id the field becomes "" rather than null; TextUtils.isEmpty
            // treats both alike.
            ids = sb.toString();
            if (type == 1) {
                tempBrandIds = ids;
            } else if (type == 2) {
                tempAttriIds = ids;
            }
        }
    }

    /**
     * 进入高级筛选界面前，初始化高级筛选内的临时数据
     */
    public void initTempFilter() {
        // Must run before the filter screen edits anything, since the temp fields otherwise hold
        // stale values.
        tempFilterParam = globalSearchParamsVO.getFilter();
        tempBrandIds = globalSearchParamsVO.getBrandids();
        tempAttriIds = globalSearchParamsVO.getAttributes();
        priceRange = globalSearchParamsVO.getPricerange();
        // "100,500" gives 100 and 500; ",500" splits to "" and "500", and the startsWith check
        // sets the start to 0 instead of parsing ""; "100," splits to one element because trailing
        // empties are dropped, giving 100 and 0. A value with no comma matches neither branch and
        // leaves both prices as they were.
        if (!TextUtils.isEmpty(priceRange)) {
            String[] prices = priceRange.split(",");
            if (prices.length > 1) {
                if (priceRange.startsWith(",")) {
                    tempPrice1 = 0;
                } else {
                    tempPrice1 = Long.valueOf(prices[0]);
                }
                tempPrice2 = Long.valueOf(prices[1]);
            } else if (priceRange.endsWith(",")) {
                tempPrice1 = Long.valueOf(prices[0]);
                tempPrice2 = 0;
            }
        } else {
            tempPrice1 = 0;
            tempPrice2 = 0;
        }
    }

    /**
     * 进入高级筛选界面前，清除筛选的临时数据
     */
    public void clearTempFilter() {
        // Also returns paging to page 1, but keeps totalSize.
        tempFilterParam = null;
        tempBrandIds = null;
        tempAttriIds = null;
        priceRange = null;
        tempPrice1 = 0;
        tempPrice2 = 0;
        pageInfo.currentPage = 1;
    }

    /**
     * 高级筛选中的临时数据替换到实时数据中
     * 价格区间的转换逻辑:
     * 1、开始和结束都存在，且先后按照顺序:OK
     * 2、开始和结束都存在，不按照顺序:之前替换前价格互换
     * 3、开始存在，结束不存在：最低价设为0
     * 4、开始不存在，结束存在:最低价随意，最高价为结束
     * 5、开始结束都不存在:pricerange等于空
     */
    public void tempReplaceGlobal() {
        globalSearchParamsVO.setFilter(tempFilterParam);
        globalSearchParamsVO.setBrandids(tempBrandIds);
        globalSearchParamsVO.setAttributes(tempAttriIds);
        boolean hasPrice = false;
        boolean needExchange = false;
        // Traces: 500 and 100 are swapped to "100,500"; 300 with no end becomes "0,300", so a lone
        // start acts as the upper bound; 0 and 200 give "0,200"; both 0 clears the range. The swap
        // also rewrites the temp fields, so getStartPrice returns the swapped value afterwards.
        if (tempPrice1 > 0 && tempPrice2 > 0) {
            hasPrice = true;
            if (tempPrice2 < tempPrice1) {
                needExchange = true;
            }
        } else if (tempPrice1 > 0) {
            hasPrice = true;
            needExchange = true;
        } else if (tempPrice2 > 0) {
            hasPrice = true;
        }
        if (needExchange) {
            long tmp = tempPrice1;
            tempPrice1 = tempPrice2;
            tempPrice2 = tmp;
        }
        if (hasPrice) {
            globalSearchParamsVO.setPricerange(tempPrice1 + "," + tempPrice2);
        } else {
            globalSearchParamsVO.setPricerange(null);
        }
    }

    /**
     * 获取实时的筛选品牌ID集合
     * @return
     */
    public String getSelectedBrandIds() {
        // Null is returned as "" so callers can split or compare without a null check.
        return globalSearchParamsVO.getBrandids() == null ? "" : globalSearchParamsVO.getBrandids();
    }

    /**
     * 获取实时的筛选规则集合
     * @return
     */
    public String getSelectedAttriIds() {
        return globalSearchParamsVO.getAttributes() == null ? "" : globalSearchParamsVO.getAttributes();
    }

    /**
     * A plain substring test on the raw filter string, so a param contained inside a longer one
     * also counts.
     */
    public boolean isFilterParamContain(String param) {
        return !TextUtils.isEmpty(tempFilterParam) ? tempFilterParam.contains(param) : false;
    }

    /**
     * 添加一条filter
     * @param param
     */
    public void addTempFilterParam(String param) {
        // Params are joined with no separator, so each must carry its own delimiters; a param
        // already present as a substring is not added again.
        if (TextUtils.isEmpty(tempFilterParam)) {
            tempFilterParam = param;
        } else {
            if (!tempFilterParam.contains(param)) {
                tempFilterParam = tempFilterParam + param;
            }
        }
    }

    /**
     * 删除一条filter
     * @param param
     */
    public void removeTempFilterParam(String param) {
        if (!TextUtils.isEmpty(tempFilterParam)) {
            // replace removes every occurrence of the param, not just the first.
            tempFilterParam = tempFilterParam.replace(param, "");
        }
    }

    /**
     * The price setters change only the temp values; they reach the request after
     * tempReplaceGlobal.
     */
    public void setStartPrice(long price1) {
        tempPrice1 = price1;
    }

    public void setEndPrice(long price2) {
        tempPrice2 = price2;
    }

    public long getStartPrice() {
        return tempPrice1;
    }

    public long getEndPrice() {
        return tempPrice2;
    }

    /**
     * 判断是否除了关键字搜索外，包含了其他搜索条件
     * @return
     */
    public boolean hasFilter() {
        // The assignments inside the condition copy live values into the temp fields while
        // testing, and short-circuiting limits them: with a non-empty filter none are copied, and
        // with non-empty brand ids only tempBrandIds is.
        return !TextUtils.isEmpty(globalSearchParamsVO.getFilter())
                || !TextUtils.isEmpty(tempBrandIds = globalSearchParamsVO.getBrandids())
                || !TextUtils.isEmpty(tempAttriIds = globalSearchParamsVO.getAttributes())
                || !TextUtils.isEmpty(priceRange = globalSearchParamsVO.getPricerange());
    }

    /**
     * 是否设置过排序类型
     * @return
     */
    public boolean hasSortType() {
        // Null, 0 and 1 all count as no sort set.
        return globalSearchParamsVO.getSorttype() != null && globalSearchParamsVO.getSorttype() > 1;
    }

    /**
     * 设置搜索排序
     * @param sortType
     */
    public void setSortType(int sortType) {
        // Zero is stored as null so Gson leaves sorttype out of the request map; getSortType maps
        // null back to 0.
        if(sortType==0){
            globalSearchParamsVO.setSorttype(null);
        }else {
            globalSearchParamsVO.setSorttype(sortType);
        }
    }

    /**
     * 获取搜索排序值
     * @return
     */
    public int getSortType() {
        return globalSearchParamsVO.getSorttype() == null ? 0 : globalSearchParamsVO.getSorttype();
    }

    /**
     * 重新初始化
     */
    private void reinit() {
        // Resets paging to page 1 but leaves the temp filter fields, topParentId and categoryID as
        // they are.
        globalSearchParamsVO = new SearchParamsVO();
        pageInfo = new PageInfo();
    }

    /**
     * 页面信息
     */
    private class PageInfo {
        //所有结果条数
        private int totalSize = 0;
        // 所有结果页数
        private int totalPage;
        // 当前页码
        private int currentPage = 1;
        // 每页条数
        private int pageSize = PAGE_SIZE_VALUE;

        public void calculateTotalPage() {
            // Rounds up: 25 items give 2 + 1 = 3 pages, 24 give 2, and 0 gives 0.
            this.totalPage = totalSize / pageSize + ((totalSize % pageSize > 0) ? 1 : 0);
        }

        public boolean hasNextPage() {
            // With 3 pages this is true on pages 1 and 2 and false once currentPage reaches 3.
            return currentPage < totalPage;
        }

        public void increaseCurrentPage() {
            currentPage++;
        }
    }

}
