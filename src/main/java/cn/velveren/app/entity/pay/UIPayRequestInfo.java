package cn.velveren.app.entity.pay;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * <pre>
 * UI Pay Request Info
 * 
 *   银联支付，客户端提交参数
 * 
 * 指定用于提交参数的键名	    功能说明
 * 1	SOID                         提交当前订单的SO号
 * 2	PayTypeID                    使用支付方式唯一识别号
 * 
 * </pre>
 */
public class UIPayRequestInfo {

    /**
     * The annotated keys, not the field names, are what gets sent as the request parameters.
     */
    @SerializedName("SOID")
    public int SOID;

    @SerializedName("PayTypeID")
    public int PayTypeID;
}
