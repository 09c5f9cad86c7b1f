/*
 * Carries four values: an int SysNo, a nested PayTypeInfo, a double TotalAmt and a boolean
 * IsShowPayOnline. The nested PayTypeInfo is null until set, so callers must check it before
 * calling getPayTypeName or isAlipay on it.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 找回SysNo， 总价和支付方式
 */
public class ReturnMessageInfo implements Serializable {

    private static final long serialVersionUID = -7507369424839477993L;

    @SerializedName("SysNo")
    private int SysNo;

    /**
     * Inside this class, PayTypeInfo used as a qualifier resolves to this field rather than the
     * type, because Java gives variables precedence over types there.
     */
    @SerializedName("PayTypeInfo")
    private PayTypeInfo PayTypeInfo;

    @SerializedName("TotalAmt")
    private double TotalAmt;

    /**
     * A primitive boolean, so it is false unless set. Its getter is named getIsShowPayOnline
     * rather than isShowPayOnline.
     */
    @SerializedName("IsShowPayOnline")
    private boolean IsShowPayOnline;

    public int getSysNo() {
        return SysNo;
    }

    public void setSysNo(int sysNo) {
        this.SysNo = sysNo;
    }

    public PayTypeInfo getPayTypeInfo() {
        return PayTypeInfo;
    }

    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        this.PayTypeInfo = payTypeInfo;
    }

    public double getTotalAmt() {
        return TotalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.TotalAmt = totalAmt;
    }

    public boolean getIsShowPayOnline() {
        return IsShowPayOnline;
    }

    public void setIsShowPayOnline(boolean isShowPayOnline) {
        IsShowPayOnline = isShowPayOnline;
    }

    /**
     * Static accessor that only returns the constant. Java serialization reads the field directly
     * and never calls this method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
