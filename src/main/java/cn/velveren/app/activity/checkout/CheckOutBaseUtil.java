/*
 * Holds the checkout choices read from the launching activity's intent extras, turns them into a
 * checkout request with the current customer and cart, and sends that request to the checkout
 * service before opening CheckOutActivity with the response. The setters change only fields. The
 * request object is rebuilt from those fields by setCheckoutRequestInfo, which the constructor and
 * getCheckoutData call first, so a setter change reaches the service only on the next rebuild. The
 * shipping address and ship type name are kept in the MyFileCache singleton under fixed keys
 * instead of in fields. mIsLoading is true from the start of getCheckoutData until the task either
 * loads or fails.
 */
package cn.velveren.app.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.velveren.app.R;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.SOGiftMaster;
import cn.velveren.app.entity.checkout.CheckOutRequestInfo;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.List;

public class CheckOutBaseUtil {
    private ProgressDialog mProgressDialog;

    private List<SOGiftMaster> mSoGiftMasterList;
    private CheckOutResponseInfo mCheckOutResponseInfo;
    private CheckOutRequestInfo mCheckOutRequestInfo;
    private Activity mActivity;

    /**
     * The constructor overwrites these initial values. getStringExtra yields null for a missing
     * extra, so the String fields can hold null rather than "".
     */
    private int mShippingAddressID = -1;
    private int mPayTypeID = -1;
	private int mShipTypeID = -1;
    private String mInvoiceName = "";
    private int mCustomerUsePointAmount = 0;
    private String mPromotionCode = "";
    private String mGiftCardApplyList = "";
    private int mUseWelfare = 0;
    private boolean mIsUsedPrePay = false;

    private boolean mIsLoading = false;

    public CheckOutBaseUtil(Activity activity) {
        mActivity = activity;
        mShippingAddressID = mActivity.getIntent().getIntExtra("checkout shipping address id", -1);
        mShipTypeID = mActivity.getIntent().getIntExtra("checkout shipping type id", -1);
        mPayTypeID = mActivity.getIntent().getIntExtra("checkout pay type id", -1);
        mInvoiceName = mActivity.getIntent().getStringExtra("checkout invoice name");
        // Unchecked cast of a serializable extra; it is null when the launching intent carries no
        // such extra.
        mSoGiftMasterList = (List<SOGiftMaster>) mActivity.getIntent().getSerializableExtra("checkout selected promotion list");
        mCustomerUsePointAmount = mActivity.getIntent().getIntExtra("checkout customer used point amount", 0);
        mPromotionCode = mActivity.getIntent().getStringExtra("checkout promotion code");
        mGiftCardApplyList = mActivity.getIntent().getStringExtra("checkout gift card apply list");
        mUseWelfare = mActivity.getIntent().getIntExtra("checkout use welfare", 0);
        mIsUsedPrePay = mActivity.getIntent().getBooleanExtra("checkout is used prepay", false);
        // The response from an earlier checkout call, passed on by the activity that started this
        // one; it may be null.
        mCheckOutResponseInfo =
            (CheckOutResponseInfo) mActivity.getIntent().getSerializableExtra("checkout response info");

        // Builds the request now, so getCheckOutRequestInfo already returns a filled request right
        // after construction.
        setCheckoutRequestInfo();
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void setProgressDialog(ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    /**
     * An object set here is discarded the next time setCheckoutRequestInfo or getCheckoutData
     * runs, because both build a new request.
     */
    public void setCheckOutRequestInfo(CheckOutRequestInfo mCheckOutRequestInfo) {
        this.mCheckOutRequestInfo = mCheckOutRequestInfo;
    }

    public int getShippingAddressID() {
        return mShippingAddressID;
    }

    public void setShippingAddressID(int mShippingAddressID) {
        this.mShippingAddressID = mShippingAddressID;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int mPayTypeID) {
        this.mPayTypeID = mPayTypeID;
    }

    public String getInvoiceName() {
        return mInvoiceName;
    }

    public void setInvoiceName(String mInvoiceName) {
        this.mInvoiceName = mInvoiceName;
    }

    public List<SOGiftMaster> getSoGiftMasterList() {
        return mSoGiftMasterList;
    }

    public void setSoGiftMasterList(List<SOGiftMaster> mSoGiftMasterList) {
        this.mSoGiftMasterList = mSoGiftMasterList;
    }

    public int getCustomerUsePointAmount() {
        return mCustomerUsePointAmount;
    }

    public void setCustomerUsePointAmount(int mCustomerUsePointAmount) {
        this.mCustomerUsePointAmount = mCustomerUsePointAmount;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public void setPromotionCode(String mPromotionCode) {
        this.mPromotionCode = mPromotionCode;
    }

    public String getGiftCardApplyList() {
        return mGiftCardApplyList;
    }

    public void setGiftCardApplyList(String mGiftCardApplyList) {
        this.mGiftCardApplyList = mGiftCardApplyList;
    }

    public int getUseWelfare() {
        return mUseWelfare;
    }

    public void setUseWelfare(int mUseWelfare) {
        this.mUseWelfare = mUseWelfare;
    }

    public boolean isIsUsedPrePay() {
        return mIsUsedPrePay;
    }

    public void setIsUsedPrePay(boolean mIsUsedPrePay) {
        this.mIsUsedPrePay = mIsUsedPrePay;
    }

    public CheckOutResponseInfo getCheckOutResponseInfo() {
        return mCheckOutResponseInfo;
    }

    public void setCheckOutResponseInfo(CheckOutResponseInfo mCheckOutResponseInfo) {
        this.mCheckOutResponseInfo = mCheckOutResponseInfo;
    }

    public boolean isIsLoading() {
        return mIsLoading;
    }

    public void setIsLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
    }

    /**
     * Reads from the shared file cache, so the value is whatever any code last stored under this
     * key, not something tied to this instance.
     */
    public ShippingAddressInfo getShippingAddressInfo() {
        return (ShippingAddressInfo) MyFileCache.getInstance().get("checkout_selected_addr");
    }

    public void setShippingAddressInfo(ShippingAddressInfo mShippingAddressInfo) {
        MyFileCache.getInstance().put("checkout_selected_addr", mShippingAddressInfo);
    }

    public String getShipTypeName() {
        return (String) MyFileCache.getInstance().get("checkout_selected_shipTypeName");
    }

    public void setShipTypeName(String shipTypeName) {
        MyFileCache.getInstance().put("checkout_selected_shipTypeName", shipTypeName);
    }

    /**
     * Each call replaces mCheckOutRequestInfo with a new object, so a request returned earlier
     * keeps its old values. The customer ID is left unset when no customer is signed in. The item
     * list is taken from the Cart singleton at the moment of the call.
     */
    public CheckOutRequestInfo setCheckoutRequestInfo() {
        mCheckOutRequestInfo = new CheckOutRequestInfo();
        if (CustomerAccountManager.getInstance().getCustomer() != null) {
            String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
            mCheckOutRequestInfo.setCustomerID(customerID);
        }

        mCheckOutRequestInfo.setItemList(Cart.getInstance().getCartItems());
        mCheckOutRequestInfo.setShippingAddressID(mShippingAddressID);
        mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
        mCheckOutRequestInfo.setShippingTypeID(mShipTypeID);
        mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
        mCheckOutRequestInfo.setSoGiftMasterList(mSoGiftMasterList);
        mCheckOutRequestInfo.setCustomerUsedPointAmount(mCustomerUsePointAmount);
        mCheckOutRequestInfo.setPromotionCode(mPromotionCode);
        mCheckOutRequestInfo.setGiftCardApplyList(mGiftCardApplyList);
        mCheckOutRequestInfo.setUseWelfare(mUseWelfare);
        mCheckOutRequestInfo.setUsedPrePay(mIsUsedPrePay);
        mCheckOutRequestInfo.setIsPhoneOrder(4);

        return mCheckOutRequestInfo;
    }

    public CheckOutRequestInfo getCheckOutRequestInfo() {
        return mCheckOutRequestInfo;
    }
	
	public int getShippingTypeId() {
		return mShipTypeID;
	}
	
	public void setShipTypeID(int mShipTypeID) {
		this.mShipTypeID = mShipTypeID;
	}
 
    /**
     * Any exception thrown while creating or showing the dialog is swallowed, so loading goes on
     * without a dialog.
     */
    private void showProgressDialog(String content) {
        try {
            mProgressDialog = DialogUtil.getProgressDialog(mActivity, content);

            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only a dialog that is showing, and swallows any exception, so it can be called
     * from both the success and the error path.
     */
    private void closeProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds the request from the current fields, shows a loading dialog, marks loading, and
     * runs the checkout call through MyAsyncTask. The result is handled either by onLoaded or by
     * the OnError handler.
     */
    public void getCheckoutData() {
        setCheckoutRequestInfo();
        // A new dialog is shown only when none is showing, so repeated calls do not stack dialogs.
        if (mProgressDialog == null || (mProgressDialog != null && !mProgressDialog.isShowing())) {
            showProgressDialog(mActivity.getResources().getString(R.string.loading_message_tip));
        }

        mIsLoading = true;
        final MyAsyncTask<CheckOutResponseInfo> myAsyncTask =
            new MyAsyncTask<CheckOutResponseInfo>(mActivity) {
                @Override
                public CheckOutResponseInfo callService() throws IOException, JsonParseException,
                                                                 BizException, ServiceException {

                    CheckOutService checkoutSvc = new CheckOutService();
                    // Sends the request built at the start of getCheckoutData; later setter calls
                    // do not change what this call sends.
                    return checkoutSvc.checkout(mCheckOutRequestInfo);
                }

                @Override
                public void onLoaded(CheckOutResponseInfo result) throws Exception {
                    // The flag is reset and the dialog closed before the null check, so both are
                    // cleared even when the result is null. In that case the user stays on the
                    // current screen with no message.
                    mIsLoading = false;
                    closeProgressDialog();

                    if (result != null) {
                        // redirect to checkout activity, bind data to that
                        // activity
                        Bundle bundle = new Bundle();
                        // These keys are the same strings the constructor reads for the response
                        // and the point amount.
                        bundle.putSerializable("checkout response info", result);
                        bundle.putSerializable("checkout request info", mCheckOutRequestInfo);
                        bundle.putSerializable("checkout customer used point amount", mCustomerUsePointAmount);
                        IntentUtil.redirectToMainActivity(mActivity, CheckOutActivity.class, bundle,
                                                          -1);
                    }

                }
            };
        // Clears the dialog and the loading flag as the success path does, then shows the task's
        // error message as a toast.
        myAsyncTask.setOnError(new MyAsyncTask.OnError() {

            @Override
            public void handleError(Exception ex) {
                closeProgressDialog();
                mIsLoading = false;

                if (myAsyncTask.getCode() != null) {
                    MyToast.show(mActivity, myAsyncTask.getErrorMessage());
                } else {
                    MyToast.show(mActivity, myAsyncTask.getErrorMessage());
                }

            }
        });

        myAsyncTask.executeTask();

    }
}
