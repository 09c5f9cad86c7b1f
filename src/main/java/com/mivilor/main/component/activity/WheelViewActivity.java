/*
 * Shows a bottom-anchored, full-width dialog-style screen with up to three text wheels, a title
 * and two operation buttons, and passes wheel scroll events and button clicks to listeners a
 * subclass or caller registers. onCreate reads title and button texts from the launching intent
 * and sizes the window. Every onResume rebuilds the view references and adapters through initViews
 * and then calls the init hook, so subclasses fill the wheels from init. Each adapter reads the
 * same list object that setLeftData, setMiddleData and setRightData refill, so new data shows
 * after notify and invalidate. The static isDataOk flag is false while any wheel is scrolling.
 */
package com.mivilor.main.component.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.view.wheel.OnWheelScrollListener;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.component.view.wheel.adapter.AbstractWheelTextAdapter;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮选择控件封装
 * 1:当滚动的时候, isDataOk = false. 
 * 2:开发者需要将业务逻辑接口放到isDataOk的地方来调用:
 * <pre>
 *  if(isDataOk){
 *       TODO 业务逻辑代码
 *  }
 * </pre>
 */
public class WheelViewActivity extends MainActivity {
	private TextView mTitle;
	private TextView mLeftOperationButton;
	private TextView mRightOperationButton;

	/**
	 * Null until the first onResume runs initViews, so the position, margin, cyclic and adapter
	 * setters below depend on that having happened.
	 */
	protected WheelView mLeftWheel = null;
	protected WheelView mMiddleWheel = null;
	protected WheelView mRightWheel = null;

	/**
	 * These list objects are never replaced; the adapters hold the same references, so refilling
	 * them in place is what updates the wheels.
	 */
	private List<String> mLeftTextList = new ArrayList<String>();
	private List<String> mMiddleTextList = new ArrayList<String>();
	private List<String> mRightTextList = new ArrayList<String>();

	private AbstractWheelTextAdapter mLeftAdapter = null;
	private AbstractWheelTextAdapter mMiddleAdapter = null;
	private AbstractWheelTextAdapter mRightAdapter = null;

	private OnWheelListener mOnWheelListener = null;
	private OnOperationButtonClickListener mOnOperationButtonClickListener = null;
	/**
	 * Guards against adding the shared scroll listener again on every onResume, which would
	 * deliver each scroll event several times.
	 */
	private boolean mScrollListenersAdded = false;

	/**
	 * 默认显示个数 5 个
	 */
	private int mVisibleCount = 5;
	/**
	 * 最大显示长度
	 */
	private int mMaxTextLength = Integer.MAX_VALUE;
	/**
	 * Static, so it is shared by every instance of this class and its subclasses, not just the
	 * visible one.
	 */
	protected static boolean isDataOk = true;

	private String mTitleText;
	private String mLeftOperationText;
	private String mRightOperationText;
	public static final String PARAM_TITLE_TEXT = "param_title";
	public static final String PARAM_LEFT_OPERATION_TEXT = "param_left_operation_text";
	public static final String PARAM_RIGHT_OPERATION_TEXT = "param_right_operation_text";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View viewContent = LayoutInflater.from(this).inflate(R.layout.wheel_view_activity, null);
		setContentView(viewContent);
		handleIntent();
		// Runs after setContentView so the window attributes apply to the inflated content.
		initWindowLayoutParams();
	}
	private void initWindowLayoutParams() {
		Window wheelViewDialogWindow = getWindow();
		WindowManager.LayoutParams lp = wheelViewDialogWindow.getAttributes();
		wheelViewDialogWindow.setGravity(Gravity.BOTTOM);
		// Full device width with wrapped height, plus bottom gravity, makes the window sit as a
		// sheet along the bottom edge.
		lp.width = AppContext.getDeviceInfo().widthPixels;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		wheelViewDialogWindow.setAttributes(lp);
		// setFinishOnTouchOutside exists only from API 11, so older devices keep the default
		// behaviour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			setFinishOnTouchOutside(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here means values stored earlier, such as the visible count or titles set
		// before the views existed, are applied each time the screen resumes.
		initViews();
	}

	@Override
	public void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mLeftOperationButton = (TextView) findViewById(R.id.cancel_btn);
		mRightOperationButton = (TextView) findViewById(R.id.confirm_btn);
		mLeftWheel = (WheelView) findViewById(R.id.left_wheel);
		mMiddleWheel = (WheelView) findViewById(R.id.middle_wheel);
		mRightWheel = (WheelView) findViewById(R.id.right_wheel);

		setOnclickListener(mLeftOperationButton);
		setOnclickListener(mRightOperationButton);

		// mVisibleCount is read only here, so setVisibleCount takes effect on the next onResume.
		mLeftWheel.setVisibleItems(mVisibleCount);
		mMiddleWheel.setVisibleItems(mVisibleCount);
		mRightWheel.setVisibleItems(mVisibleCount);

		if (!mScrollListenersAdded) {
			mLeftWheel.addScrollingListener(mWheelSrollListener);
			mMiddleWheel.addScrollingListener(mWheelSrollListener);
			mRightWheel.addScrollingListener(mWheelSrollListener);
			mScrollListenersAdded = true;
		}

		// New adapters are made on every resume, which replaces any adapter given through
		// setLeftWheelAdapter and its siblings.
		mLeftAdapter = new ArrayWheelAdapter(this, mLeftTextList);
		mMiddleAdapter = new ArrayWheelAdapter(this, mMiddleTextList);
		mRightAdapter = new ArrayWheelAdapter(this, mRightTextList);

		mLeftWheel.setViewAdapter(mLeftAdapter);
		mMiddleWheel.setViewAdapter(mMiddleAdapter);
		mRightWheel.setViewAdapter(mRightAdapter);

		setTitleText(mTitleText);
		if (!TextUtils.isEmpty(mLeftOperationText)) {
			setLeftOperationText(mLeftOperationText);
		}
		if (!TextUtils.isEmpty(mRightOperationText)) {
			setRightOperationText(mRightOperationText);
		}
		// Hook called last, after views, listeners and adapters are ready, so subclasses can load
		// data and set positions here.
		init();
	}

	/**
	 * Empty by default; subclasses override it to fill the wheels.
	 */
	protected void init() {

	}
	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		// Without a data URI the three texts come from extras; with one, only the title is read
		// from the URL parameters, while button texts still come from extras, and nothing is read
		// when the parameter map is empty.
		if (intent.getData() == null) {
			mTitleText = intent.getStringExtra(PARAM_TITLE_TEXT);
			mLeftOperationText = intent.getStringExtra(PARAM_LEFT_OPERATION_TEXT);
			mRightOperationText = intent.getStringExtra(PARAM_RIGHT_OPERATION_TEXT);
		} else {
			HashMap<String, String> params = getUrlParam();
			if (!CollectionUtils.isEmpty(params)) {
				mTitleText = params.get(PARAM_TITLE_TEXT);
				mLeftOperationText = intent.getStringExtra(PARAM_LEFT_OPERATION_TEXT);
				mRightOperationText = intent.getStringExtra(PARAM_RIGHT_OPERATION_TEXT);
			}

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing animation replaces the default exit transition.
		overridePendingTransition(R.anim.wheel_view_activity_enter_up, R.anim.wheel_view_activity_exit_up);
	}



	/**
	 * Copies the given items into the list the adapter already reads; a null argument makes addAll
	 * throw. Before initViews there is no adapter yet, so the items are only stored and shown once
	 * it runs.
	 */
	public void setLeftData(List<String> data) {
		if (mLeftTextList != null) {
			mLeftTextList.clear();
			mLeftTextList.addAll(data);
		}
		if (mLeftAdapter != null) {
			mLeftAdapter.notifyDataSetChanged();
			mLeftWheel.invalidateWheel(true);
		}
	}

	public void setMiddleData(List<String> data) {
		mMiddleTextList.clear();
		mMiddleTextList.addAll(data);
		if (mMiddleAdapter != null) {
			mMiddleAdapter.notifyDataSetChanged();
			mMiddleWheel.invalidateWheel(true);
		}
	}

	public void setRightData(List<String> data) {
		mRightTextList.clear();
		mRightTextList.addAll(data);
		if (mRightAdapter != null) {
			mRightAdapter.notifyDataSetChanged();
			mRightWheel.invalidateWheel(true);
		}
	}
	/**
	 * 设置左边滚轮滚到某个位置
	 * @param position
	 * 		位置
	 */
	public void setLeftWheelPosition(int position){
		// Ignored when called before the first onResume, because the wheel has not been looked up
		// yet.
		if(mLeftWheel != null){
			mLeftWheel.setCurrentItem(position);
		}
	}
	/**
	 * 设置中间滚轮滚到某个位置
	 * @param position
	 * 		位置
	 */
	public void setMiddleWheelPosition(int position){
		if(mMiddleWheel != null){
			mMiddleWheel.setCurrentItem(position);
		}
	}
	/**
	 * 设置右边滚轮滚到某个位置
	 * @param position
	 * 		位置
	 */
	public void setRightWheelPosition(int position){
		if(mRightWheel != null){
			mRightWheel.setCurrentItem(position);
		}
	}



	public OnWheelListener getOnWheelListener() {
		return mOnWheelListener;
	}

	public void setOnWheelListener(OnWheelListener listener) {
		this.mOnWheelListener = listener;
	}

	public OnOperationButtonClickListener getOnOperationButtonClickListener() {
		return mOnOperationButtonClickListener;
	}

	public void setOnOperationButtonClickListener(OnOperationButtonClickListener onOperationButtonClickListener) {
		this.mOnOperationButtonClickListener = onOperationButtonClickListener;
	}

	/**
	 * One listener serves all three wheels and tells them apart by reference, forwarding to the
	 * matching OnWheelListener method when one is set.
	 */
	private OnWheelScrollListener mWheelSrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			// Cleared before notifying, so callbacks already see the scrolling state.
			isDataOk = false;
			if (wheel == mLeftWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onLeftWheelScrollingStarted(wheel);
				}
			} else if (wheel == mMiddleWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onMiddleWheelScrollingStarted(wheel);
				}
			} else if (wheel == mRightWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onRightWheelScrollingStarted(wheel);
				}
			}
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (wheel == mLeftWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onLeftWheelScrollingFinished(wheel);
				}
			} else if (wheel == mMiddleWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onMiddleWheelScrollingFinished(wheel);
				}
			} else if (wheel == mRightWheel) {
				if (mOnWheelListener != null) {
					mOnWheelListener.onRightWheelScrollingFinished(wheel);
				}
			}
			// Restored only after the finished callbacks run, so code checking isDataOk inside
			// those callbacks still sees false.
			isDataOk = true;
		}
	};

	public interface OnWheelListener {
		public void onLeftWheelScrollingStarted(WheelView wheel);

		public void onMiddleWheelScrollingStarted(WheelView wheel);

		public void onRightWheelScrollingStarted(WheelView wheel);

		public void onLeftWheelScrollingFinished(WheelView wheel);

		public void onMiddleWheelScrollingFinished(WheelView wheel);

		public void onRightWheelScrollingFinished(WheelView wheel);
	}

	/**
	 * No-op implementation so callers override only the events they need; as an inner class it
	 * needs an enclosing activity instance to create.
	 */
	public class SimpleWheelListener implements OnWheelListener {

		@Override
		public void onLeftWheelScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onMiddleWheelScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onRightWheelScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onLeftWheelScrollingFinished(WheelView wheel) {
		}

		@Override
		public void onMiddleWheelScrollingFinished(WheelView wheel) {

		}

		@Override
		public void onRightWheelScrollingFinished(WheelView wheel) {
		}

	}

	/**
	 * Inner class, so it reads the activity's current mMaxTextLength each time an item's text is
	 * built.
	 */
	public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
		protected List<String> itemList = new ArrayList<String>();

		protected ArrayWheelAdapter(Context context, List<String> mTextList) {
			super(context);
			// Keeps the caller's list rather than a copy, which is why refilling the activity's
			// list changes what the wheel shows.
			this.itemList = mTextList;
			setTextSize(15);
			setTextColor(Color.BLACK);
		}

		@Override
		public int getItemsCount() {
			return itemList == null ? 0 : itemList.size();
		}

		public TextView getView(int index) {
			return (TextView) getItem(index, null, null);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Indices outside the list give null; longer texts are cut to mMaxTextLength
			// characters, for example with a limit of 3 the text "abcdef" becomes "abc".
			return index >= 0 && index < itemList.size() ? (itemList.get(index).length() > mMaxTextLength ? itemList.get(
					index).substring(0, mMaxTextLength) : itemList.get(index)) : null;
		}
	}

	public void setViewMargin(View v, int l, int t, int r, int b) {
		// Margins are set only when the view's layout params support them; otherwise the call does
		// nothing. Setting the params again makes the view lay itself out anew.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.setLayoutParams(p);
		}
	}

	/**
	 * Needs initViews to have run, since the wheel fields are null before that and getLayoutParams
	 * would be called on null.
	 */
	public void setWheelMargin(int l, int t, int r, int b) {
		setViewMargin(mLeftWheel, l, t, r, b);
		setViewMargin(mMiddleWheel, l, t, r, b);
		setViewMargin(mRightWheel, l, t, r, b);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The left button has id cancel_btn and the right one confirm_btn; clicks are dropped when
		// no listener is set.
		if (view.getId() == R.id.cancel_btn) {
			if (mOnOperationButtonClickListener != null) {
				mOnOperationButtonClickListener.onClickLeftOperationButton(view);
			}
		} else if (view.getId() == R.id.confirm_btn) {
			if (mOnOperationButtonClickListener != null) {
				mOnOperationButtonClickListener.onClickRightOperationButton(view);
			}
		}
	}

	/**
	 * 设置标题
	 * @param titleText
	 * 		标题
	 */
	public void setTitleText(String titleText) {
		// Stored as well as shown, so a title set before the views exist is applied by initViews
		// later.
		this.mTitleText = titleText;
		if (mTitle != null) {
			mTitle.setText(titleText);
		}
	}
	/**
	 * 设置标题
	 * @param resId
	 * 		标题资源 ID
	 */
	public void setTitleText(int resId) {
		this.mTitleText = getString(resId);
		if (mTitle != null) {
			mTitle.setText(mTitleText);
		}
	}
	/**
	 * 设置左侧按钮文字
	 * @param text
	 * 		文字
	 */
	public void setLeftOperationText(String text) {
		this.mLeftOperationText = text;
		if (mLeftOperationButton != null) {
			mLeftOperationButton.setText(text);
		}
	}
	/**
	 * 设置右侧按钮文字
	 * @param text
	 * 		文字
	 */
	public void setRightOperationText(String text) {
		this.mRightOperationText = text;
		if (mRightOperationButton != null) {
			mRightOperationButton.setText(text);
		}
	}

	/**
	 * 左侧滚轮数据
	 */
	public List<String> getLeftData() {
		return mLeftTextList;
	}
	/**
	 * 中间滚轮数据
	 */
	public List<String> getMiddleData() {
		return mMiddleTextList;
	}
	/**
	 * 右边侧滚轮数据
	 */
	public List<String> getRightData() {
		return mRightTextList;
	}
	
	

	public int getVisibleCount() {
		return mVisibleCount;
	}

	public int getMaxTextLength() {
		return mMaxTextLength;
	}

	/**
	 * Applies to items drawn after the call, because the adapter reads this field each time.
	 */
	public void setItemMaxTextLength(int maxLength) {
		this.mMaxTextLength = maxLength;
	}



	/**
	 * 设置每次滚轮显示的个数
	 * @param visibleCount
	 * 		个数
	 */
	public void setVisibleCount(int visibleCount) {
		// Only stored; the wheels pick it up in initViews on the next resume.
		this.mVisibleCount = visibleCount;
	}



	/**
	 * 设置滚轮是否循环
	 * @param wheelCyclic
	 * 		是否循环
	 */
	public void setWheelCyclic(boolean wheelCyclic) {
		// Throws if called before the first onResume, because the wheels are still null.
		mLeftWheel.setCyclic(wheelCyclic);
		mMiddleWheel.setCyclic(wheelCyclic);
		mRightWheel.setCyclic(wheelCyclic);
	}

	/**
	 * 设置左边滚轮Adapter
	 * @param wheelAdapter
	 */
	public void setLeftWheelAdapter(AbstractWheelTextAdapter wheelAdapter) {
		// Lasts only until the next onResume, where initViews sets a new ArrayWheelAdapter on the
		// wheel.
		mLeftWheel.setViewAdapter(wheelAdapter);
	}

	/**
	 * 设置中间滚轮Adapter
	 * @param wheelAdapter
	 */
	public void setMiddleWheelAdapter(AbstractWheelTextAdapter wheelAdapter) {
		mMiddleWheel.setViewAdapter(wheelAdapter);
	}

	/**
	 * 设置右边滚轮Adapter
	 * @param wheelAdapter
	 */
	public void setRightWheelAdapter(AbstractWheelTextAdapter wheelAdapter) {
		mRightWheel.setViewAdapter(wheelAdapter);
	}

	public interface OnOperationButtonClickListener {
		public void onClickLeftOperationButton(View view);

		public void onClickRightOperationButton(View view);
	}

}
