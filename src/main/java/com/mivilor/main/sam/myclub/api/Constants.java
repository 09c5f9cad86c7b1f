/*
 * Shared keys and codes: intent extra names for the first membership-purchase step, activity
 * request codes for three pickers, broadcast action strings for chat message counts, a mapping
 * key, a day label and a service action. The request codes 10000, 10001 and 10002 are distinct, so
 * one result handler can tell the pickers apart.
 */
package com.mivilor.main.sam.myclub.api;

public class Constants {
    /**
     * Extra names are plain lowercase words and must match exactly when an extra is put and read.
     */
    public static final String BUY_MEMBERSHIP_STEP_ONE_INTENT_NAME = "name";
    public static final String BUY_MEMBERSHIP_STEP_ONE_INTENT_BIRTHDAY = "birthday";
    public static final String BUY_MEMBERSHIP_STEP_ONE_INTENT_IDENTIFY = "identify";
    public static final String BUY_MEMBERSHIP_STEP_ONE_INTENT_IDENTIFY_TYPE = "identify_type";
    public static final String BUY_MEMBERSHIP_STEP_ONE_INTENT_REFEREE = "referee";
    
    // 选择证件类型
    public static final int MYCLUB_CHOOSE_IDENTIFY_CARD_TYPE_REQUEST_CODE = 10000;
    // 选择日期
    public static final int MYCLUB_CHOOSE_DATE_REQUEST_CODE = 10001;
    // 选择省市县
    public static final int MYCLUB_CHOOSE_PROVICE_CITY_REQUEST_CODE = 10002;

    // 咨询服务
    public static final String IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.online.message.action";
    /**
     * Differs from the show action only by the .hide segment; intent filters match actions
     * exactly, so a receiver registered for one does not get the other.
     */
    public static final String HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.online.message.hide.action";

    //消息中心
    public static final String IM_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.message.count.action";
    public static final String IM_CSR_MSG_COUNT_MAPPING = "im.csrMsgCountMapping";

    public static final String YESTERDAY = "昨天";

    public static final String IM_SERVICE_ACTION = "com.mivilor.main.sam.im.service.IMGetHistoryContactService";
}
