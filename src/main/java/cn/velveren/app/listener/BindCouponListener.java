/*
 * After login, activates a coupon code through the account service while a non-cancellable
 * progress dialog is shown. It then broadcasts the server's description of the result. The coupon
 * code is the only parceled state and is the only value sent with the request. No toast is shown
 * here, and a null result produces no broadcast, so anything waiting on COUPON_ACTIVATE_ACTION may
 * hear nothing at all.
 */
package cn.velveren.app.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 点击绑定优惠券，弹出登录框，登录成功后得到通知
 */
public class BindCouponListener implements CustomerAccountManager.OnCheckLoginListener {
    

    /**
     * Set in OnLogined and dismissed in onLoaded. It is not parceled.
     */
    private ProgressDialog mLoadingDialog;
    
    /**
     * Written with writeString and read with readString, so a null code comes back as null after
     * the parcel round trip.
     */
    private String mCouponCode;
    
    /**
     * Action of the broadcast sent when the service returns a result.
     */
    public static final String COUPON_ACTIVATE_ACTION = "COUPON_ACTIVATE_ACTION";
    /**
     * Extra carrying the service's description text, unchanged whatever the status.
     */
    public static final String COUPON_ACTIVATE_RESULT_DESCRIPTION = "COUPON_ACTIVATE_RESULT_DESCRIPTION";
    public static final String COUPON_ACTIVATE_RESULT_CODE = "COUPON_ACTIVATE_RESULT_CODE";
    
    /**
     * Used only by CREATOR, which fills mCouponCode afterwards.
     */
    private BindCouponListener(){
        
    }
    
    public BindCouponListener(String couponCode) {
        mCouponCode = couponCode;
    }
    

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCouponCode);
    }
    
    public static final Parcelable.Creator<BindCouponListener> CREATOR = new Parcelable.Creator<BindCouponListener>() {
        
        public BindCouponListener[] newArray(int size) {
            return new BindCouponListener[size];
        }

        // Reads the one string that writeToParcel wrote.
        public BindCouponListener createFromParcel(Parcel source) {
            BindCouponListener listener = new BindCouponListener();
            listener.mCouponCode = source.readString();
            return listener;
        }
    };

    public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
        // Failures while building or showing the dialog are swallowed so the activation still
        // starts; onLoaded copes with a null or hidden dialog.
        try {
            mLoadingDialog = DialogUtil.getProgressDialog(BaseApp.instance(), BaseApp.instance().getResources().getString(R.string.loading_message_tip));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } catch (Exception e) {
        }
        
        MyAsyncTask<CommonResultInfo> bindCouponTask = new MyAsyncTask<CommonResultInfo>(BaseApp.instance()) {
            
            @Override
            public CommonResultInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                return new MyAccountService().activateCoupon(mCouponCode);
            }
            
            @Override
            public void onLoaded(CommonResultInfo info) throws Exception {
                // Guarded and wrapped so a dialog that never appeared cannot block the broadcast.
                try{
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }catch( Exception e){}
                
                // Only a non-null result is broadcast. Success and failure are not told apart
                // here; receivers get just the description.
                if(info != null){
                    Intent intent = new Intent(COUPON_ACTIVATE_ACTION);
                    intent.putExtra(COUPON_ACTIVATE_RESULT_DESCRIPTION, info.getDescription());
                    BaseApp.instance().sendBroadcast(intent);
                }
            }
            
        };
        bindCouponTask.executeTask();
    
    }

}
