/*
 * Shows a Sina Weibo feed fetched through ProductService in a list, and drives one button that
 * follows or unfollows through the Weibo SDK's FriendshipsAPI using a hard-coded number. The
 * follow state lives in mfollowing and in the button label. Both are read from the activity's
 * preferences in onCreate and written back only when Back is pressed. SDK callbacks run off the UI
 * thread and report to mHandler by message code: 2 and 4 set the followed label, 3 sets the
 * not-followed label, 5 delivers a profile image URL and 6 continues after a relationship check.
 * Without a stored "sina" account, a click starts AuthorizationActivity, and its result goes
 * through Follow, which checks the relationship before calling Attention.
 */
package cn.velveren.app.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.entity.product.UINewSinaBlogList;
import cn.velveren.app.entity.product.UITSinaInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.OAuthConfigUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroBlogActivity extends BaseActivity{

	private ImageView headImgview;
	private ListView listView;
	private Button mbtnAttention;
	private CBContentResolver<UINewSinaBlogList> mResolver;
	/**
	 * Set on button clicks, true on follow and false on unfollow, before any server reply; saved
	 * under "bsinabind" on Back.
	 */
	private boolean mSinaBinded = false;
	/**
	 * Rewritten by filldata every time a row is bound, so it holds the screen name of the last
	 * bound row. It stays null until the list has loaded and a row has been drawn.
	 */
	private String SCREEN_NAME;
	private Handler mHandler;
	private String mProfileImgUrl;
	/**
	 * Decides whether a click unfollows or follows. Network callbacks write it on their own
	 * threads, the UI thread reads it, and it is saved under "FOLLOW".
	 */
	private boolean mfollowing = false;

	private ProgressDialog mProgressDialog;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = ImageLoader.get(this);
		putContentView(R.layout.more_microblog, R.string.microblog_title);
		getView();
		// The tag is the account channel that the click listener looks up in AccountManager.
		this.mbtnAttention.setTag("sina");
		// Mode 0 gives this activity's private preferences, the same store onKeyDown writes to on
		// Back.
		SharedPreferences settings = getPreferences(0);
		mSinaBinded = settings.getBoolean("bsinabind", false);
		mfollowing = settings.getBoolean("FOLLOW", false);
		String btnattentionstring = settings.getString("btnattentionstring","加关注");
		mbtnAttention.setText(btnattentionstring);

		// getFollowRelation runs after the saved label was set, so the label finally follows
		// mfollowing rather than the saved text.
		initSinaBlogList();
		getFollowRelation();
		addAttention();
		// mHandler is created last. Posts to it only come from network callbacks, which are
		// started by clicks or activity results that arrive after onCreate returns.
		setHandler();
	}

	private void getView() {
		headImgview = (ImageView) findViewById(R.id.profile_imgview);
		listView = (ListView) findViewById(R.id.weibo_list);
		mbtnAttention = (Button) findViewById(R.id.weibo_attention_button);
	}

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		// A Handler built without a Looper binds to the creating thread, the main thread here, so
		// handleMessage may touch the views.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 || msg.what == 3)
					mbtnAttention.setText("加关注");
				if (msg.what == 2 || msg.what == 4)
					mbtnAttention.setText("已关注");
				if (msg.what == 5) {
					mProfileImgUrl = msg.obj.toString();
					setUserHeadImg();
				}
				// Sent by Follow after mfollowing holds the server's answer. If already following,
				// only the label and a toast are shown; otherwise it goes on to Attention with the
				// account carried in msg.obj.
				if (msg.what == 6) {
					if (mfollowing){
						MyToast.show(MicroBlogActivity.this, "已关注");
						mbtnAttention.setText("已关注");
					}else {
						final SNSAccountInfo account = (SNSAccountInfo) msg.obj;
						Attention(account);
					}
				}
			}
		};
	}
	
	/**
	 * Sets the button label from mfollowing alone, overriding any saved label.
	 */
	private void getFollowRelation(){
		if(mfollowing){
			mbtnAttention.setText("已关注");
		}else{
			mbtnAttention.setText("加关注");
		}
	}

	/**
	 * Asks FriendshipsAPI.show about the relationship between the account's user name and the
	 * hard-coded number. It stores source.following from the JSON reply in mfollowing and posts
	 * message 6 with the account. Errors only toast, and a reply without a source object is logged
	 * with nothing posted.
	 */
	private void Follow(final SNSAccountInfo accountInfo) {
		// The SDK token takes its lifetime in seconds as a string: milliseconds left until the
		// stored expiry, divided by 1000. An expiry one hour away gives "3600", and a past expiry
		// gives a negative value.
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(
				accountInfo.getAccessToken(), String.valueOf((accountInfo.getExpiresDate()
						.getTime() - System.currentTimeMillis()) / 1000));
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(oauth2AccessToken);
		friendshipsAPI.show(accountInfo.getUserName(), Long.parseLong("1974070297"), new RequestListener() {
					@Override
					public void onIOException(IOException arg0) {
						Log.i("INFO1", "INFO1");
						MyToast.show(MicroBlogActivity.this, arg0.toString());
					}
					
					@Override
					public void onError(WeiboException arg0) {
						Log.i("INFO2", "INFO2");
						MyToast.show(MicroBlogActivity.this, arg0.toString());
					}
					
					@Override
					public void onComplete(String arg0) {
						try {
							JSONObject jsonobject=new JSONObject(arg0);
							JSONObject souceObject=jsonobject.getJSONObject("source");
							mfollowing = souceObject.getBoolean("following");
							Message msg = new Message();
							msg.what = 6;
							msg.obj = accountInfo;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				});
	}

	private void addAttention() {
		mbtnAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String channel = (String) v.getTag();
				// Only a tagged button acts, and its tag names the channel, "sina".
				if (channel != null && !channel.equals("")) {
					final AccountManager manager = new AccountManager(getApplicationContext());
					boolean hasAuthed = manager.IsExists(channel);
					// Without a stored account, the Sina OAuth data is prepared and authorization
					// starts with request code 1, which onActivityResult handles.
					if (!hasAuthed) {
						OAuthConfigUtil.getInstance().initSinaData();
						Intent intent = new Intent(MicroBlogActivity.this,
								AuthorizationActivity.class);
						startActivityForResult(intent, 1);
					} else {
						SNSAccountInfo accountInfo = manager.getAccountInfo(channel);
						// This toggles on the current mfollowing. mfollowing itself changes only
						// in the request callbacks, not here.
						if (mfollowing){
							CancelAttention(accountInfo);
							mSinaBinded = false;
						}else {
							Attention(accountInfo);
							mSinaBinded = true;
						}					
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back saves the flags and the current label, then finishes. It returns true so the
		// default Back handling does not run; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences uistate = getPreferences(0);
		    SharedPreferences.Editor editor = uistate.edit();
		    editor.putBoolean("bsinabind", mSinaBinded);
		    editor.putBoolean("FOLLOW", mfollowing);
		    editor.putString("btnattentionstring", mbtnAttention.getText().toString());
		    editor.commit();
		    this.finish();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Loads the stored sina user's profile with UsersAPI.show and posts profile_image_url as
	 * message 5. The user id is parsed as a long, so a non-numeric id throws; request failures are
	 * ignored.
	 */
	private void getCurrentUserInfo() {
		AccountManager accountManager = new AccountManager(getApplicationContext());
		SNSAccountInfo accountInfo = accountManager.getAccountInfo("sina");
		if (accountInfo != null) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken(
					accountInfo.getAccessToken(), String.valueOf((accountInfo.getExpiresDate()
							.getTime() - System.currentTimeMillis()) / 1000));
			UsersAPI usersAPI = new UsersAPI(accessToken);
			usersAPI.show(Long.parseLong(accountInfo.getUserId()), new RequestListener() {
						@Override
						public void onIOException(IOException arg0) {
						}

						@Override
						public void onError(WeiboException arg0) {

						}

						@Override
						public void onComplete(String arg0) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								Message msg = new Message();
								msg.what = 5;
								msg.obj = jsonObject.getString("profile_image_url");
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			});
		}
	}

	/**
	 * The request is asynchronous, so setUserHeadImg here uses whatever URL is already stored. The
	 * new URL arrives through message 5, which calls setUserHeadImg again.
	 */
	private void setUserInfo() {
		getCurrentUserInfo();
		setUserHeadImg();
	}

	/**
	 * Maps mProfileImgUrl through ImageUrlUtil and binds it with ImageLoader; if the bind is not
	 * OK, the view's background is cleared.
	 */
	public void setUserHeadImg() {
		String headImageUrl = ImageUrlUtil.getImageUrl(mProfileImgUrl);
		ImageLoader.BindResult result = mImageLoader.bind(
				headImgview, headImageUrl, null);

		if (result != ImageLoader.BindResult.OK) {
			headImgview.setBackgroundDrawable(null);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			final SNSAccountInfo account = (SNSAccountInfo) data
					.getSerializableExtra("account");
			if (account != null && account.getChannel() != null)
				Follow(account);
		}
	}

	/**
	 * Shows the progress dialog, then calls FriendshipsAPI.create with the hard-coded number. On
	 * success it sets mfollowing and posts message 2 so the label changes on the UI thread.
	 */
	private void Attention(final SNSAccountInfo accountInfo) {
		showProgressDialog();
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(
				accountInfo.getAccessToken(), String.valueOf((accountInfo.getExpiresDate()
						.getTime() - System.currentTimeMillis()) / 1000));
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(oauth2AccessToken);
		friendshipsAPI.create(Long.parseLong("1974070297"), null, new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
			}
			@Override
			public void onError(WeiboException arg0) {
				// Called on the request's own thread: the progress closes and the failure shows on
				// the UI thread, and this thread ends.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeProgressDialog();
						MyToast.show(MicroBlogActivity.this, "关注失败");
					}
				});
			}
			@Override
			public void onComplete(String arg0) {
				Looper.prepare();
				closeProgressDialog();
				mfollowing = true;
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
				MyToast.show(MicroBlogActivity.this, "已关注");
				Looper.loop();
			}
		});
	}

	/**
	 * Mirror of Attention using FriendshipsAPI.destroy. Success clears mfollowing and posts 3. An
	 * error posts 4, which keeps the followed label, and leaves mfollowing unchanged.
	 */
	private void CancelAttention(SNSAccountInfo accountInfo) {
		showProgressDialog();
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(
				accountInfo.getAccessToken(), String.valueOf((accountInfo.getExpiresDate()
						.getTime() - System.currentTimeMillis()) / 1000));
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(oauth2AccessToken);
		friendshipsAPI.destroy(Long.parseLong("1974070297"), null, new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
			}
			@Override
			public void onError(WeiboException arg0) {
				Looper.prepare();
				closeProgressDialog();
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
				MyToast.show(MicroBlogActivity.this, "取消关注失败");
				Looper.loop();
			}
			@Override
			public void onComplete(String arg0) {
				Looper.prepare();
				closeProgressDialog();
				mfollowing = false;
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
				MyToast.show(MicroBlogActivity.this, "取消关注成功");
				Looper.loop();
			}
		});
	}

	/**
	 * The resolver's query runs ProductService.getTSinaInfoList. onLoaded installs a new adapter
	 * for a non-null result, while a null result leaves the list as it was.
	 */
	private void initSinaBlogList() {
		mResolver = new CBContentResolver<UINewSinaBlogList>() {

			@Override
			public UINewSinaBlogList query() throws IOException,
					ServiceException, BizException {
				return new ProductService().getTSinaInfoList();
			}

			@Override
			public void onLoaded(UINewSinaBlogList result) {
				super.onLoaded(result);

				if (result != null) {
					WeiboListAdapter adapter = new WeiboListAdapter(
							MicroBlogActivity.this, result);
					listView.setAdapter(adapter);
				}
			}
		};

		// The observer gets the content root plus the ids of the list, loading and error layouts,
		// and is attached to the resolver before the query starts.
		ContentStateObserver stateObserver = new ContentStateObserver();
		stateObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.weibo_list_layout, R.id.loading,
				R.id.error);
		stateObserver.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Any exception while building or showing the dialog is swallowed, leaving mProgressDialog
	 * possibly null, which closeProgressDialog checks for.
	 */
	private void showProgressDialog() {
		try {
			mProgressDialog 
					= DialogUtil.getProgressDialog(
							this,
							getResources().getString(
							R.string.more_weibo_loadining));
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class WeiboViewHolder {
		TextView authorTextView;
		TextView publishTimeTextView;
		TextView contentTextView;
		TextView forwardTextView;
		TextView commentTextView;
		ImageView contentImgiImageView;
		LinearLayout forwardLayout;
		LinearLayout commentLayout;
	}

	/**
	 * Turns the items of a UINewSinaBlogList into rows. A null item list becomes an empty list, so
	 * getCount returns 0 instead of throwing.
	 */
	private class WeiboListAdapter extends BaseAdapter {

		private LayoutInflater flInflater;
		private List<UITSinaInfo> listInfos;

		public WeiboListAdapter(Context context, UINewSinaBlogList listInfo) {
			flInflater = LayoutInflater.from(context);
			listInfos = listInfo.getmItems();

			if (listInfos == null) {
				listInfos = new ArrayList<UITSinaInfo>();
			}
		}

		@Override
		public int getCount() {
			return listInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return listInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final WeiboViewHolder viewHolder;

			// A recycled view is reused only if it carries a holder tag; otherwise a new row is
			// inflated and its views are looked up once.
			if ((convertView == null) || (convertView.getTag() == null)) {
				convertView = flInflater.inflate(
						R.layout.more_microblog_cell, null);

				viewHolder = new WeiboViewHolder();

				viewHolder.authorTextView = (TextView) convertView
						.findViewById(R.id.weibo_author);
				viewHolder.publishTimeTextView = (TextView) convertView
						.findViewById(R.id.weibo_publish_time);
				viewHolder.contentTextView = (TextView) convertView
						.findViewById(R.id.weibo_content);
				viewHolder.commentTextView = (TextView) convertView
						.findViewById(R.id.comment_textview);
				viewHolder.contentImgiImageView = (ImageView) convertView
						.findViewById(R.id.weibo_img);
				viewHolder.forwardTextView = (TextView) convertView
						.findViewById(R.id.foward_textview);
				viewHolder.forwardLayout = (LinearLayout) convertView
						.findViewById(R.id.forward_layout);
				viewHolder.commentLayout = (LinearLayout) convertView
						.findViewById(R.id.comment_layout);

				// The forward click listener reads this tag as the account channel.
				viewHolder.forwardLayout.setTag("sina");
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WeiboViewHolder) convertView.getTag();
			}

			filldata(viewHolder, position);

			return convertView;
		}

		/**
		 * Fills one row and replaces both click listeners, so a recycled row always acts on the id
		 * of the item now bound. Counts are shown in brackets, so 12 forwards gives "转发(12)".
		 */
		private void filldata(final WeiboViewHolder viewHolder, int position) {
			final UITSinaInfo listInfo = listInfos.get(position);
			SCREEN_NAME = listInfo.getmUserScreenName();
			viewHolder.authorTextView.setText(listInfo.getmUserScreenName());
			viewHolder.publishTimeTextView.setText(getTsinaDataFormat(listInfo
					.getmCreateTime()));
			viewHolder.contentTextView.setText(listInfo.getmContent());
			viewHolder.forwardTextView.setText("转发("
					+ listInfo.getmTransferCount() + ")");
			viewHolder.commentTextView.setText("评论("
					+ listInfo.getmReviewCount() + ")");

			String imageUrl = ImageUrlUtil
					.getImageUrl(listInfo.getmImageUrl(), 60);
			// A null URL is passed as "". On a failed bind the image is cleared so a recycled row
			// does not keep the previous item's picture.
			ImageLoader.BindResult result = mImageLoader.bind(
					viewHolder.contentImgiImageView, imageUrl == null ? ""
							: imageUrl, null);

			if (result != ImageLoader.BindResult.OK) {
				viewHolder.contentImgiImageView.setImageDrawable(null);
			}

			final String ID = listInfo.getmID();

			viewHolder.forwardLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String channel = (String) v.getTag();
							if (channel != null && !channel.equals("")) {
								final AccountManager manager = new AccountManager(getApplicationContext());
								boolean hasAuthed = manager.IsExists(channel);
								// Without a stored account, authorization starts with request code
								// 2. Otherwise the item id and account are passed in a bundle to
								// ForwardActivity.
								if (!hasAuthed) {
									OAuthConfigUtil.getInstance().initSinaData();
									Intent intent = new Intent(MicroBlogActivity.this,
											AuthorizationActivity.class);
									startActivityForResult(intent, 2);
								} else {
									SNSAccountInfo accountInfo = manager.getAccountInfo(channel);
									Bundle bundle = new Bundle();
									bundle.putString("WEIBO_FORWARD_ID",  ID);
									bundle.putSerializable("ACCOUNT_INFO", accountInfo);
									IntentUtil.redirectToNextActivity(MicroBlogActivity.this, 
											ForwardActivity.class, bundle);
								}
							}
						}
					});

			// Opens CommentListActivity with the item id without any account check.
			viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("COMMENT_ID",  ID);
							IntentUtil.redirectToNextActivity(MicroBlogActivity.this, 
									CommentListActivity.class, bundle);
						}
					});
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and re-formats it as month, day, hour and minute, dropping year
	 * and seconds. Any failure, including null or another layout, returns "".
	 */
	public static String getTsinaDataFormat(String str) {
		// 将字符串转为时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = "";
		try {
			Date d = sdf.parse(str);
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
			s = sdf1.format(d);
		} catch (Exception e) {
		}
		return s;
	}

}
