/*
 * Reposts a Weibo status, whose id arrives as an intent extra, using an optional text from the
 * user and a flag for also commenting. On open, it reads the stored Weibo account under the "sina"
 * key, shows its user name, and asks UsersAPI for the profile image URL. The network reply comes
 * back through mHandler, which stores the URL and rebinds the avatar on the UI thread. The send
 * button reads the intent extras, fills ID, status and is_comment, then calls StatusesAPI.repost
 * and closes the screen at once.
 */
package cn.velveren.app.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;

import com.google.android.imageloader.ImageLoader;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardActivity extends BaseActivity {
	private ImageView headImgview;
	private TextView nameTextview;
	private EditText mContentView;
	private CheckBox mIsCommentCheckBox;
	private SNSAccountInfo accountInfo;
	/**
	 * These three fields are filled by weiboTransfer and read only by sendForward.
	 */
	private Long ID;
	private String status;
	private WeiboAPI.COMMENTS_TYPE is_comment;
	
	/**
	 * Stays null until the users API reply arrives, so the first setUserHeadImg call in onCreate
	 * binds with a null URL.
	 */
	private String mProfileImgUrl;
	private Handler mHandler;
	private ImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = ImageLoader.get(this);
		putContentView(R.layout.more_forward, R.string.microblog_forward_title);
		getView();
		setHandler();
		showRightIconButton(R.drawable.btn_paper_plane, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weiboTransfer();
			}
		});

		// mHandler must exist before this call, because the reply callback posts to it.
		getCurrentUserInfo();
		setUserHeadImg();
	}
	
	private void getView() {
		headImgview = (ImageView) findViewById(R.id.user_head_imageview);
		nameTextview = (TextView) findViewById(R.id.weibo_current_account);
		mContentView = (EditText)findViewById(R.id.more_forward_content);
		mIsCommentCheckBox = (CheckBox)findViewById(R.id.comment_checkbox);
	}
	
	@SuppressLint("HandlerLeak")
	private void setHandler() {
		// A Handler built without a Looper is bound to the creating thread's looper, which here is
		// the UI thread, so the view update runs there. Message what 1 carries the image URL
		// string.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mProfileImgUrl = msg.obj.toString();
					setUserHeadImg();
				}
			}
		};
	}

	private void getCurrentUserInfo() {
		AccountManager accountManager = new AccountManager(
				getApplicationContext());
		SNSAccountInfo snsAccountInfo = accountManager
				.getAccountInfo("sina");
		if (snsAccountInfo != null) {
			// The token's lifetime is passed as the seconds left until expiry: (expiry ms minus
			// now ms) / 1000. For example, 3,600,000 ms remaining gives "3600".
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					snsAccountInfo.getAccessToken(), String.valueOf((snsAccountInfo.getExpiresDate().getTime()
							- System.currentTimeMillis()) / 1000));
			final UsersAPI usersAPI = new UsersAPI(accessToken);
			usersAPI.show(Long.parseLong(snsAccountInfo.getUserId()),
					new RequestListener() {

						@Override
						public void onIOException(IOException arg0) {
						}

						@Override
						public void onError(WeiboException arg0) {
						}

						@Override
						public void onComplete(String returnJsonString) {
							try {
								JSONObject jsonObject = new JSONObject(
										returnJsonString);
								Message message = new Message();
								message.what = 1;
								// getString throws JSONException when the key is absent; that is
								// caught, and no message is sent.
								message.obj = jsonObject
										.getString("profile_image_url");
								mHandler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

			// The name is shown at once, without waiting for the network reply.
			nameTextview.setText("您正在使用的微博  " + snsAccountInfo.getUserName());
		}
	}
	
	public void setUserHeadImg() {
		String imageUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoader.BindResult result = mImageLoader.bind(headImgview, imageUrl, null);
		// Any bind result other than OK clears the image view.
		if (result != ImageLoader.BindResult.OK) {
			headImgview.setImageDrawable(null);
		}
	}
	
	private void weiboTransfer() {
		accountInfo = (SNSAccountInfo) getIntent().getSerializableExtra("ACCOUNT_INFO");
		// The WEIBO_FORWARD_ID extra must be a decimal string, or Long.valueOf throws.
		ID = Long.valueOf(getIntent().getStringExtra("WEIBO_FORWARD_ID"));
		// Only an exactly empty text gets the fixed default. Text made only of whitespace is sent
		// as it is.
		if ("".equals(mContentView.getText().toString())) {
			status = "转发微博";
		}else {
			status = mContentView.getText().toString();
		}
		if(mIsCommentCheckBox.isChecked()) {
			is_comment = WeiboAPI.COMMENTS_TYPE.CUR_STATUSES;
		}else {
			is_comment = WeiboAPI.COMMENTS_TYPE.NONE;
		}
		// Without an ACCOUNT_INFO extra, nothing is sent and the screen stays open. Otherwise
		// finish runs right after the request starts, without waiting for its result.
		if (accountInfo != null) {
			sendForward(accountInfo);
			finish();
		}
	}
	
	private void sendForward(SNSAccountInfo snsAccountInfo) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken(
				snsAccountInfo.getAccessToken(),
				String.valueOf((snsAccountInfo.getExpiresDate().getTime()
						- System.currentTimeMillis()) / 1000));
		StatusesAPI statusesAPI = new StatusesAPI(accessToken);
		statusesAPI.repost(ID, status, is_comment, new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
			}
			@Override
			public void onError(WeiboException arg0) {
				// The listener callbacks are run by the SDK, and a Looper is prepared on that
				// thread so a toast can be created there.
				Looper.prepare();
				MyToast.show(ForwardActivity.this, "发送失败");
				Looper.loop();
			}
			@Override
			public void onComplete(String arg0) {
				Looper.prepare();
				// On success, the app moves to MicroBlogActivity with the value 2 before the
				// confirmation toast is shown.
				IntentUtil.redirectToMainActivity(ForwardActivity.this,
						MicroBlogActivity.class, 2);
				MyToast.show(ForwardActivity.this,"已发送成功");
				Looper.loop();
			}
		});
	}
}
