/*
 * Result of a checkout attempt: an int status plus a list of CartMessageInfo messages. The status
 * is compared against FAILURE (0) and SUCCESS (1). addMessage lets code build up the message list
 * one text at a time without creating the list first.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.cart.CartMessageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoCheckOutResultInfo implements Serializable {
    private static final long serialVersionUID = 4285015055601214539L;

    /**
     * A new or unset status is 0, which equals FAILURE, so success must be set explicitly with
     * SUCCESS.
     */
    public static final int FAILURE = 0;
    public static final int SUCCESS = 1;

    @SerializedName("Status")
    private int mStatus;

    @SerializedName("MessageList")
    private List<CartMessageInfo> mMessageList;

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setMessageList(List<CartMessageInfo> messageList) {
        this.mMessageList = messageList;
    }

    public List<CartMessageInfo> getMessageList() {
        return mMessageList;
    }

    /**
     * Creates the list on first use, then wraps the text in a new CartMessageInfo that has only
     * its description set. A list supplied through setMessageList is appended to in place, so an
     * unmodifiable list there makes this throw UnsupportedOperationException.
     */
    public void addMessage(String errorMsg) {
        if (mMessageList == null) {
            mMessageList = new ArrayList<CartMessageInfo>();
        }
        CartMessageInfo cartMessageInfo = new CartMessageInfo();
        cartMessageInfo.setDescription(errorMsg);
        mMessageList.add(cartMessageInfo);
    }
}
