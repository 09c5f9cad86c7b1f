/*
 * Invoice choice for an order: an int invoice type, a name, and a flag for showing the value-added
 * invoice option.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
    private static final long serialVersionUID = -6010907082214726796L;

    @SerializedName("InvoiceType")
    private int mInvoiceType;

    @SerializedName("Name")
    private String mName;

    /**
     * A boxed Boolean, so it starts as null rather than false. Unboxing it in a condition throws
     * NullPointerException until it is set.
     */
    @SerializedName("ShowValueAddedInvoice")
    private Boolean ShowValueAddedInvoice;
    
    public Boolean getShowValueAddedInvoice() {
        return ShowValueAddedInvoice;
    }

    public void setShowValueAddedInvoice(Boolean showValueAddedInvoice) {
        ShowValueAddedInvoice = showValueAddedInvoice;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getInvoiceType() {
        return mInvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.mInvoiceType = invoiceType;
    }

}
