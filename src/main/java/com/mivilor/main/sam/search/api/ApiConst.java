package com.mivilor.main.sam.search.api;

/**
 * 接口请求URL相对地址
 */
public class ApiConst {

    /**
     * 搜索品牌、类目、分类、关键字
     */
    public static final String keyWordSearch = "/samservice/search/searchForCloud";

    /**
     * 获取业务标签信息
     */
    public static final String getbusinessTag = "/samservice/mobile/getBusinessTag";

    /**
     * 搜索属性
     */
    public static final String attributeSearch = "/samservice/search/searchAttrsForCloud";

    /**
     *  联想词
     */
    public static final String GET_SMARTBOX_KEYWORD = "/samservice/search/getSmartBoxKeywordsForCloud";

    /**
     * 智能推荐
     */
    public static final String GUESS_YOUR_LIKE = "/samservice/brain/guessYour";

}
