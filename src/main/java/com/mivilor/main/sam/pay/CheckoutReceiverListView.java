/*
 * Turns a list of address rows into one where, in EDITOR mode, a leftward swipe slides the touched
 * row's first child off to the left to reveal the trailing views, and in CHOOSER mode a short tap
 * is sent by hand to the item-click listener. ACTION_DOWN records the touch point and the touched
 * row, and measures how far that row's visible children run past the screen width. ACTION_MOVE
 * shifts the row's first child by a negative left margin, capped at that overflow. ACTION_UP
 * either snaps the row fully open or closed, or dispatches a click. The three handlers share the
 * touched row, its layout params and the overflow, so every MOVE and UP relies on the DOWN before
 * it.
 */
package com.mivilor.main.sam.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivilor.main.core.app.AppContext;

public class CheckoutReceiverListView extends ListView {
	
	private int mDownX;
	
	private int mDownY;
	
	/**
	 * Touch slop is squared so that performActionUp can compare a squared distance without a
	 * square root; for example, a slop of 8 px gives 64.
	 */
	private int mTouchSlopSquare;
	
	private ViewGroup mPointChild;
	
	/**
	 * The first child of the touched row is stretched to this width, which pushes its sibling
	 * views past the right edge of the screen.
	 */
	private int mScreenWidth;
	
	/**
	 * Set when an UP leaves a row fully open, so that the next DOWN closes that row before it
	 * picks a new one.
	 */
	private boolean isTailShown;
	
	private LinearLayout.LayoutParams mLayoutParams;
	
	private AddressMode mAddressMode = AddressMode.CHOOSER;
	
	/**
	 * 当前地址模式编辑模式下的可操作按钮的长度
	 */
	private int mOverFlowLength = 0;
	
	private OnAddressModeChangeListener mOnAddressModeChangeListener = null;
	

	public CheckoutReceiverListView(Context context, AttributeSet attrs) {
		// The three-argument constructor already calls init; the second call recomputes the same
		// width and slop.
		this(context, attrs, 0);
		init(context);
	}

	public CheckoutReceiverListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	    mScreenWidth = AppContext.getDeviceInfo().widthPixels;
		
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		int touchSlop = viewConfiguration.getScaledTouchSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Always returns true, so this view consumes the whole gesture. DOWN and UP record state
		// before handing the event to super. MOVE reaches super through performActionMove. Any
		// other action, such as CANCEL, is not passed on.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			performActionDown(ev);
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			performActionUp(ev);
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			performActionMove(ev);
			break;
		}
		return true;
	}

	private void performActionDown(MotionEvent ev) {
		// 确保点击Item时只会弹回之前选中的Item
		if (this.isTailShown) {
			turnToNormal();
		}

		mDownX = (int) ev.getX();
		mDownY = (int) ev.getY();
		
		// pointToPosition gives INVALID_POSITION when no row is under the point, and getChildAt
		// then returns null, so mPointChild is null and nothing below changes. The cast requires
		// each row's root to be a ViewGroup.
		int position = pointToPosition(mDownX, mDownY);
		mPointChild = (ViewGroup) getChildAt(position - getFirstVisiblePosition());

		// 获取到默认的地址显示布局参数，更改宽度
		if (null != mPointChild) {
			// These params are kept so that later MOVE and UP events, and turnToNormal, can change
			// the left margin of the same first child.
			mLayoutParams = (LinearLayout.LayoutParams) mPointChild.getChildAt(0).getLayoutParams();
			mLayoutParams.width = mScreenWidth;
			mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
			
			// Example: screen 1080, content child 1080, plus two visible buttons of 200 each gives
			// 1480, so the overflow is 400.
			int lengthCount = 0;
			// 隐藏的View不计算在内
			for (int i = 0; i < mPointChild.getChildCount(); i++) {
				View tmpView = mPointChild.getChildAt(i);
				if (tmpView.getVisibility() != View.GONE) {
					lengthCount = lengthCount + tmpView.getWidth();
				}
			}

			mOverFlowLength = lengthCount - mScreenWidth;
		}
	}
	
	private boolean performActionMove(MotionEvent ev) {
		switch (mAddressMode) {
		case EDITOR:
			if (null != mPointChild) {
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// Only moves that are mostly horizontal and leftward shift the row. Moving back to
				// the right of the down point leaves the last margin in place.
				if (Math.abs(x - mDownX) > Math.abs(y - mDownY) && x < mDownX) {					
					// Example: down at x=900, now at x=300 gives -600; with an overflow of 400
					// this is clamped to -400.
					int leftMargin = x - mDownX;
					if (Math.abs(leftMargin) > mOverFlowLength) {
						leftMargin = -mOverFlowLength;
					}					
					mLayoutParams.leftMargin = leftMargin;
					mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
				}

			}
			break;
		}
		// Every MOVE still reaches super, in either mode, so the list keeps scrolling vertically.
		return super.onTouchEvent(ev);
	}

	private void performActionUp(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int dx = x - mDownX;
		int dy = y - mDownY;
		int dd = dx * dx + dy * dy;
		// A movement beyond the slop counts as a swipe, anything within it as a tap.
		if (dd > mTouchSlopSquare) {
		    // 滑动行为响应
			if (null != mPointChild) {
				switch (mAddressMode) {
				case EDITOR:
					// The row snaps open once at least half the overflow has been dragged, using
					// integer division. With an overflow of 400, a margin of -250 opens it to
					// -400, while -150 closes it.
					if (-mLayoutParams.leftMargin >= mOverFlowLength / 2) {
						mLayoutParams.leftMargin = -mOverFlowLength;
						mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
						isTailShown = true;
					} else {
						turnToNormal();
					}
					break;
				}
			}
		} else {
			// 其他情况按单击处理
			switch (mAddressMode) {
			// The click goes to the listener with the row view and an id of 0. A tap off any row
			// gives INVALID_POSITION and no click. This case then falls through to default, which
			// only breaks.
			case CHOOSER: {
				   int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                  
                   AdapterView.OnItemClickListener onItemClickListener = this.getOnItemClickListener();
                   if (onItemClickListener != null && position != INVALID_POSITION) {
                       View view = this.getChildAt(position - getFirstVisiblePosition());
                       onItemClickListener.onItemClick(this, view, position, 0);   
                   }
               }
				default:
					break;
			}		
		}
	}

	/**
	 * 转到正常模式
	 */
	public void turnToNormal() {
		// Resets only the most recently touched row, and does nothing before the first DOWN on a
		// row.
		if (null != mPointChild && null != mLayoutParams) {
			mLayoutParams.leftMargin = 0;
			mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
			isTailShown = false;
		}
	}
	
	public AddressMode getAddressMode() {
		return mAddressMode;
	}

	public void setAddressMode(AddressMode mAddressMode) {
		// The listener is told on every call, even when the mode is unchanged.
		this.mAddressMode = mAddressMode;
		if (null != mOnAddressModeChangeListener) {
			mOnAddressModeChangeListener.onChange(mAddressMode);
		}
	}

	public OnAddressModeChangeListener getOnAddressModeChangeListener() {
		return mOnAddressModeChangeListener;
	}

	public void setOnAddressModeChangeListener(OnAddressModeChangeListener listener) {
		this.mOnAddressModeChangeListener = listener;
	}
	
	/**
	 * 切换列表模式
	 */
	public void switchMode() {
		// Goes through setAddressMode so the listener fires. A row left open is not closed here.
		switch (mAddressMode) {
		case EDITOR:
			setAddressMode(AddressMode.CHOOSER);
			break;
		case CHOOSER:
			setAddressMode(AddressMode.EDITOR);
			break;
		}
	}
	
	public enum AddressMode {
		CHOOSER, EDITOR
	}
	
	public interface OnAddressModeChangeListener {
		void onChange(AddressMode addressMode);
	}
	
	@Override
	public boolean performItemClick(View view, int position, long id) {
	
	    // Returning false without calling super stops ListView's own click path from calling the
	    // listener, so clicks reach it only from performActionUp in CHOOSER mode.
	    return false;
	}
}
