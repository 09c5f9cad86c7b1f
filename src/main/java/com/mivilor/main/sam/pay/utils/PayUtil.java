/*
 * Maps payment method names to their display labels and holds Alipay label constants.
 */
package com.mivilor.main.sam.pay.utils;

public class PayUtil {

    public static final String ALIPAY_CASH="支付宝收银台";
    public static final String ALIPAY_CLIENT="支付宝客户端";
    public static final String ALIPAY_CODE="alipay";
    public static final String CLIENT="客户端";

    /**
     * Any name containing the Alipay client label, such as "支付宝客户端支付", is shown as the cash-desk
     * label. Null and all other names are returned unchanged.
     */
    public static String getDisplayName(String name){

        if(name!=null && name.contains(ALIPAY_CLIENT))
            return ALIPAY_CASH;
        else
         return name;
    }

}
