/*
 * After login, submits a product review, built from the Bundle passed to OnLogined, on a
 * background thread. It reports the outcome through a toast, plus a broadcast on success only. The
 * Bundle must hold the product code under "product_code" and a serializable
 * ProductReviewSubmitInfo under "review_submmit_info". Nothing is parceled, so an instance rebuilt
 * by CREATOR carries no data.
 */
package cn.velveren.app.listener;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.ProductReviewSubmitInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 封装对商品提交评论的请求，登录成功后提交评论
 */
public class CommentScoreResponser implements CustomerAccountManager.OnCheckLoginListener {
	
	/**
	 * Sent only when the service returns status 1; the intent has no extras.
	 */
	public static final String SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST = "SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST";
	
	/**
	 * Written in doInBackground and read in onPostExecute. It holds the message for whichever
	 * exception stopped the last request.
	 */
	private String errorMessage;
    
	/**
	 * Writes nothing, which matches createFromParcel building a fresh empty instance.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<CommentScoreResponser> CREATOR = new Parcelable.Creator<CommentScoreResponser>() {
		
		public CommentScoreResponser[] newArray(int size) {
			return new CommentScoreResponser[size];
		}

		public CommentScoreResponser createFromParcel(Parcel source) {
			return new CommentScoreResponser();
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
		new AsyncTask<Void, Void, CommonResultInfo> (){

			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				CommonResultInfo info = null;
	            // A missing key gives null, and that null is passed on to the service unchanged.
	            String productCode = bundle.getString("product_code");
	            String customerID = customer.getId();

	            ProductReviewSubmitInfo productReviewSubmitInfo = (ProductReviewSubmitInfo)bundle.getSerializable("review_submmit_info");
	            // Reset before each request so an earlier failure's message is not shown for a
	            // later attempt.
	            errorMessage = null;
	            try{
					// Each failure kind maps to its own string resource; a ServiceException is
					// further split into client or server error by isClientError.
					info = new ProductService().createProductReview(customerID, productCode, productReviewSubmitInfo);
				}catch(JsonParseException e) {
					errorMessage = BaseApp.instance().getResources().getString(R.string.json_error_message);
					e.printStackTrace();
				}catch(IOException e) {
					errorMessage = BaseApp.instance().getResources().getString(R.string.web_io_error_message);
					e.printStackTrace();
				}catch(ServiceException e) {
					if(e.isClientError()){
						errorMessage = BaseApp.instance().getResources().getString(R.string.web_client_error_message);
					}else{
						errorMessage = BaseApp.instance().getResources().getString(R.string.web_server_error_message);
					}
					
					e.printStackTrace();
				}
				
				// Null whenever one of the three exceptions was caught, and in that case
				// errorMessage is set.
				return info;
			}

			@Override
			protected void onPostExecute(CommonResultInfo result) {
				// Status 1 gives the success toast and the broadcast; any other status shows the
				// server's description. A null result with no errorMessage, meaning the service
				// returned null without throwing, shows nothing.
				if(result != null) {
					if(1 == result.getStatus()){
						MyToast.show(BaseApp.instance(), "您的评论已成功提交，通过审核后即可显示结果，请耐心等待！");
						BaseApp.instance().sendBroadcast(new Intent(SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST));
					}else{
						MyToast.show(BaseApp.instance(), result.getDescription());
					}
				} else if(errorMessage != null) {
					MyToast.show(BaseApp.instance(), errorMessage);
				}
			}
		}.execute();
	}

}
