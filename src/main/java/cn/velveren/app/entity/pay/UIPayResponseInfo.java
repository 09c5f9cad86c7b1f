package cn.velveren.app.entity.pay;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * <pre>
 * UI Pay Response Info
 * 
 * 返回参数键值	       字段类型	        字段说明
 * respCode	           String	           返回的状态
 * respMsg	           String	           返回的信息
 * tn               	String             交易流水号
 * 
 * </pre>
 */
public class UIPayResponseInfo {

    @SerializedName("respCode")
    public String RespCode;

    @SerializedName("respMsg")
    public String RespMsg;

    /**
     * Only the annotation links the short key tn to TransNumber. Renaming the field keeps the
     * mapping, but changing the key string breaks it.
     */
    @SerializedName("tn")
    public String TransNumber;
}
