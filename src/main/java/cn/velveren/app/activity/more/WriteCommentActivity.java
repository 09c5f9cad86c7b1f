/*
 * Posts a comment to a Weibo status using stored Sina account data. onCreate builds the view,
 * creates a main-thread handler, then asks the Users API for the current user's profile. The reply
 * is passed through the handler as message 1, which stores the avatar URL and rebinds the image.
 * The send button reads the target status id and the account from the "COMMENT_DATA" bundle in the
 * launching intent and rejects blank text. It then calls the Comments API, whose callbacks show a
 * toast and, on success, return to the comment list.
 */
package cn.velveren.app.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:微博评论
 */
public class WriteCommentActivity extends BaseActivity {
	private TextView nameTextview;
	private ImageView profileImgview;
	private TextView mContentView;
	/**
	 * Passed as the comment_ori argument of CommentsAPI.create and never changed here.
	 */
	private boolean comment_ori = true;
	private String comment;
	private Long id;
	private String mProfileImgUrl;
	private ImageLoader mImageLoader;
	private Handler mHandler;
	private SNSAccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = ImageLoader.get(this);
		putContentView(R.layout.more_comment_publish,
				R.string.weibo_write_comment_title);
		getView();
		showRightIconButton(R.drawable.btn_paper_plane,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						weiBoComment();;
					}
				});
		// Must run before getCurrentUserInfo, since the profile callback posts to mHandler.
		setHandler();
		getCurrentUserInfo();
		// The first call runs with mProfileImgUrl still null; the handler calls it again once the
		// URL arrives.
		setUserHeadImg();
	}
	
	private void getView(){
		nameTextview = (TextView) findViewById(R.id.comment_name_textview);
		profileImgview = (ImageView) findViewById(R.id.comment_profile_imageview);
		mContentView = (TextView) findViewById(R.id.more_comment_content);
	}

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		// A Handler built with no looper argument binds to the creating thread's looper, here the
		// main thread, so handleMessage can update views.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// 设置用户头像
					mProfileImgUrl = msg.obj.toString();
					setUserHeadImg();
				}
			};
		};
	}
	
	/*
	 * 获取当前授权用户
	 */
	private void getCurrentUserInfo() {
		// 获取当前已授权用户的信息
		SNSAccountInfo accountInfo = new AccountManager(getApplicationContext())
				.getAccountInfo("sina");

		// The local accountInfo shadows the field, which stays unset until weiBoComment runs. With
		// no stored Sina account, nothing is requested and the name label is left as laid out.
		if (accountInfo != null) {
			String token = accountInfo.getAccessToken();
			Date expiredDate = accountInfo.getExpiresDate();
			// The token lifetime is given as seconds remaining: an expiry 7,200,000 ms ahead
			// becomes "7200", and an expired account gives zero or a negative value.
			Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(token, String.valueOf((expiredDate
					.getTime() - System.currentTimeMillis()) / 1000));
			UsersAPI usersAPI = new UsersAPI(oauth2AccessToken);

			// getUserId must be a numeric string, or Long.parseLong throws NumberFormatException.
			long uid = Long.parseLong(accountInfo.getUserId());
			usersAPI.show(uid, new RequestListener() {
				@Override
				public void onIOException(IOException arg0) {
							
				}
				@Override
				public void onError(WeiboException arg0) {
					
				}
				@Override
				public void onComplete(String response) {
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						// 发送消息
						Message msg = new Message();
						msg.what = 1;
						// If the response lacks this key, getString throws JSONException, which is
						// caught, so no message is sent and the avatar stays unbound.
						msg.obj = obj.getString("profile_image_url");
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			// 设置当前微博用户名
			nameTextview.setText("您正在使用的微博  " + accountInfo.getUserName());
		}
	}

	/*
	 * 设置用户头像信息
	 */
	public void setUserHeadImg() {
		String mCurrentHeadImgUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoader.BindResult result = mImageLoader.bind(profileImgview,
				mCurrentHeadImgUrl, null);
		// Any result other than OK clears the image view.
		if (result != ImageLoader.BindResult.OK) {
			profileImgview.setImageDrawable(null);
		}
	}
	
	/*
	 * 微博评论提交
	 */
	private void weiBoComment(){		
		// The intent must carry "COMMENT_DATA" with "WEIBO_COMMENT_ID" as a numeric string; it is
		// parsed on each tap, before the account check.
		Bundle args=getIntent().getBundleExtra("COMMENT_DATA");
		id = Long.parseLong(args.getString("WEIBO_COMMENT_ID"));	
		accountInfo=(SNSAccountInfo) args.getSerializable("ACCOUNTINFO");
		if (accountInfo != null) {
			// 评论发布
			String strContent = mContentView.getText().toString().trim();
			if (!StringUtil.isEmpty(strContent)) {
				// The emptiness check uses trimmed text, but the untrimmed text is what gets
				// posted.
				comment = mContentView.getText().toString();
				sendComment(accountInfo);
			} else {
				MyToast.show(this, "写点东西吧，评论内容不能为空哦。");
			}
		}
	}
	
	/*
	 * 发起评论
	 */
	private void sendComment(SNSAccountInfo accountInfo){
		String token = accountInfo.getAccessToken();
		Date expiredDate = accountInfo.getExpiresDate();
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(token, String.valueOf((expiredDate
				.getTime() - System.currentTimeMillis()) / 1000));
		CommentsAPI commentsAPI = new CommentsAPI(oauth2AccessToken);
		commentsAPI.create(comment,id,comment_ori, new RequestListener() {
			
			@Override
			public void onIOException(IOException arg0) {
				
				
			}
			
			@Override
			public void onError(WeiboException arg0) {
				// Preparing and running a Looper lets the toast be shown from the request's
				// callback thread; Looper.loop does not return unless that looper is quit.
				Looper.prepare();
				MyToast.show(WriteCommentActivity.this, "提交相同的信息");
				Looper.loop();
			}
			
			@Override
			public void onComplete(String response) {
				Looper.prepare();
				IntentUtil.redirectToMainActivity(WriteCommentActivity.this, CommentListActivity.class,2);
				MyToast.show(WriteCommentActivity.this, "已发送成功");
				Looper.loop();
			}
		});
	}
}
