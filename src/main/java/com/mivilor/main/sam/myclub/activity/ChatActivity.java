/*
 * Runs the customer-service chat screen. It styles the action bar, takes shared objects from the
 * PushApplication singleton (message, recent and user stores, Gson and preferences), and shows a
 * static adapter's messages scrolled to the last entry. It also cancels notification 0 and resets
 * the receiver's counter. A text watcher swaps the attach and send buttons as the input fills or
 * empties. Incoming messages are handed to a handler tagged NEW_MESSAGE.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.openapi.models.User;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.DBHelper.MessageDB;
import com.mivilor.main.sam.myclub.DBHelper.RecentDB;
import com.mivilor.main.sam.myclub.DBHelper.UserDB;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.MessageAdapter;
import com.mivilor.main.sam.myclub.server.PushMessageReceiver;
import com.mivilor.main.sam.myclub.util.SharePreferenceUtil;
import com.mivilor.main.sam.myclub.view.MsgListView;
import com.mivilor.main.sam.myclub.view.PushApplication;

/**
 * 我的-->客服
 */
public class ChatActivity extends MainActivity{

	private MsgListView mMsgListView;
	/**
	 * The what code onMessage stamps on messages it forwards.
	 */
	public static final int NEW_MESSAGE = 1;
	private Gson mGson;
	/**
	 * While true, the back key in the input box is consumed, and that press clears it.
	 */
	private boolean isFaceShow = false;
	private Button mBtnSend,mBtnAffix;
	private EditText mEtMsg;
	private TextView mTvChatTitle;
	private UserDB mUserDB;
	private MessageDB mMsgDB;
	/**
	 * Static, so every instance shares one adapter, which other code can reach through
	 * getMessageAdapter without an activity reference.
	 */
	private static MessageAdapter adapter;
	private RecentDB mRecentDB;
	/**
	 * Read in the back-key listener to compare the window's softInputMode.
	 */
	private WindowManager.LayoutParams mParams;
	private InputMethodManager mInputMethodManager;
	private TextView mRightOperationTv;
	private PushApplication mApplication;
	private SharePreferenceUtil mSpUtil;
	public static int MSGPAGERNUM = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_chat_list_layout);
		setActionBar();
		mTitleName.setText("客服 - ");
		mRightOperationTv=(TextView) findViewById(R.id.right_operation_tv);
		mRightOperationTv.setText("设置");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
		mParams = getWindow().getAttributes();
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mSpUtil = PushApplication.getInstance().getSpUtil();
		PushApplication.getInstance().getFaceMap().keySet();
		// Each opening of the screen restarts the shared page counter at zero.
		MSGPAGERNUM =0;
		// initView assigns mApplication, so it must run before the notification cancel and
		// getUserDB calls below, which would otherwise hit a null field.
		initView();
		mApplication.getNotificationManager().cancel(0);
		PushMessageReceiver.mNewNum = 0;
		mUserDB = mApplication.getUserDB();
	}

	private void initView(){
		mTvChatTitle = (TextView) findViewById(R.id.actionbar_title_tv);
		mRightOperationTv=(TextView) findViewById(R.id.right_operation_tv);
		mApplication = PushApplication.getInstance();
		mMsgDB = mApplication.getMessageDB();
		mRecentDB = mApplication.getRecentDB();
		mGson = mApplication.getGson();
		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setAdapter(adapter);
		// Selecting index count minus one scrolls the list to the newest message.
		mMsgListView.setSelection(adapter.getCount() - 1);
		mEtMsgOnKeyListener();
	}
	
	private void goBackHome(){
		Intent intent = null;
		intent = this.getUrlIntent("sam://home", "login", null);
		startActivity(intent);
	}
	private void mEtMsgOnKeyListener(){
		mEtMsg.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key action is not checked, so this runs for both press and release. It
				// returns true only when the soft input state is visible or isFaceShow is set.
				// Otherwise it returns false, letting normal back handling proceed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|| isFaceShow) {
						isFaceShow = false;
						return true;
					}
				}
				return false;
			}
		});
		mEtMsg.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows an enabled send button and hides attach. Empty text
				// reverses this, so only one of the two is visible at a time.
				if (s.length() > 0) {
					mBtnSend.setEnabled(true);
					mBtnAffix.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.VISIBLE);
				}else{
					mBtnSend.setEnabled(false);
					mBtnAffix.setVisibility(View.VISIBLE);
					mBtnSend.setVisibility(View.GONE);
				}
			}
		});
	}
	public static MessageAdapter getMessageAdapter() {
		return adapter;
	}

	/**
	 * Clicks reaching this activity do nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Wraps the incoming message as obj of a pooled Message and posts it, so it is processed on
	 * the handler's thread rather than the caller's.
	 */
	public void onMessage(Message message) {
		Message handlerMsg = handler.obtainMessage(NEW_MESSAGE);
		handlerMsg.obj = message;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * onBind, onNotify, onNetChange and onNewFriend accept their callbacks without acting on them.
	 */
	public void onBind(String method, int errorCode, String content) {
	}

	public void onNotify(String title, String content) {
	}

	public void onNetChange(boolean isNetConnected) {
	}

	public void onNewFriend(User u) {
	}

	/**
	 * Setup runs through onCreate and the private initView, so the inherited initViews and
	 * handleIntent stay empty.
	 */
	@Override
	public void initViews() {

	}

	@Override
	public void handleIntent() {

	}
}
