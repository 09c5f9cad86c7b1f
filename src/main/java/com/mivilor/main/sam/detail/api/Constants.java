/*
 * Holds shared string keys, one for dictionary values and one tagging county lookups.
 */
package com.mivilor.main.sam.detail.api;

public class Constants {

    public static final String KEY_DICT_CODE = "KEY_DICT_CODE";//字典的key值

    public static final String FIND_COUNTYSID_BY_CITYID_TAG = "FIND_COUNTYSID_BY_CITYID_TAG"; //查询县

}
