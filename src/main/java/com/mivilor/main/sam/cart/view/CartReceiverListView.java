/*
 * A ListView of addresses that handles its own touches: in EDITOR mode a leftward drag shifts the
 * first child of the touched row by a negative left margin to uncover the row's other children,
 * and in CHOOSER mode a tap calls the item click listener directly. onTouchEvent sends down to
 * startSwipe, move to handleSwipeMove, up to endSwipe and cancel to resetSwipe. These share
 * touchedItem, touchedParams, downX, downY and maxSwipeOffset, so each gesture depends on the
 * values its down event recorded.
 */
package com.mivilor.main.sam.cart.view;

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

/**
 * 收货地址相关的列表窗口.
 * 支持单地址滑动的控制和支持选择地址
 */
public class CartReceiverListView extends ListView {

	public enum AddressMode {
		CHOOSER, EDITOR
	}

	public static interface OnAddressModeChangeListener {
		void onAddressModeChanged(AddressMode mode);
	}

	private OnAddressModeChangeListener addressModeListener;

	private AddressMode addressMode = AddressMode.CHOOSER;

	/**
	 * Width of the row's visible children minus contentWidth, e.g. children 1080 and 200 wide with
	 * contentWidth 1080 give 200.
	 */
	private int maxSwipeOffset = 0; // 最大可以滑动的偏移量
	private boolean swiped = false; // 是否已有item滑动

	private int downX, downY;
	/**
	 * Kept squared so endSwipe can compare a squared distance without a square root.
	 */
	private int touchSlopSquared;
	private int contentWidth;

	private ViewGroup touchedItem;
	private LinearLayout.LayoutParams touchedParams;

	public CartReceiverListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public CartReceiverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 列表项内容宽度取默认窗口宽度
		contentWidth = AppContext.getInstance().screenWidth;
		int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchSlopSquared = touchSlop * touchSlop;
	}

	private void startSwipe(MotionEvent event) {
		// A row left open by an earlier gesture is snapped back before a new one starts.
		if (swiped) {
			resetSwipe();
		}

		downX = (int) event.getX();
		downY = (int) event.getY();

		// pointToPosition gives an adapter position, so the first visible position is subtracted
		// to get a child index; a point off any row gives a negative index and getChildAt returns
		// null.
		int position = pointToPosition(downX, downY) - getFirstVisiblePosition();
		touchedItem = (ViewGroup) getChildAt(position);
		if (touchedItem != null) {
			// Each row must be a ViewGroup whose first child has LinearLayout params; pinning that
			// child to screen width pushes the remaining children past the edge.
			touchedParams = (LinearLayout.LayoutParams) touchedItem.getChildAt(0).getLayoutParams();
			touchedParams.width = contentWidth;
			touchedItem.getChildAt(0).setLayoutParams(touchedParams);

			// 计算可滑动的最大范围
			int totalWidth = 0;
			for (int i = 0; i < touchedItem.getChildCount(); i++) {
				final View child = touchedItem.getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					totalWidth += child.getWidth();
				}
			}

			maxSwipeOffset = totalWidth - contentWidth;
		}
	}

	private boolean handleSwipeMove(MotionEvent event) {
		//启用单地址的左右滑动
		switch (addressMode) {
		case CHOOSER:
			break;
		case EDITOR:
			if (touchedItem != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// 如果是左右方向的滑动才需要响应
				if (Math.abs(x - downX) > Math.abs(y - downY) && x < downX) {
					// 本身带负向
					int offset = x - downX;
					// Clamps the drag, e.g. maxSwipeOffset 200 and a drag of -300 gives -200.
					if (Math.abs(offset) > maxSwipeOffset) {// 超过最大数值时，直接取最大值
						offset = -maxSwipeOffset;
					}
					touchedParams.leftMargin = offset;
					touchedItem.getChildAt(0).setLayoutParams(touchedParams);
				}
			}
			break;
		}
		// Passes the move to ListView so vertical scrolling still works.
		return super.onTouchEvent(event);
	}

	private void endSwipe(MotionEvent event) {
		// These deltas are squared and compared with touchSlopSquared, e.g. slop 8 gives 64, so a
		// move of 6 and 6 (72) counts as a swipe.
		int offset = (int) event.getX() - downX;
		int offsetY = (int) event.getY() - downY;
		// 如果移动范围太小，不作为滑动处理
		if ((offset * offset + offsetY * offsetY) > touchSlopSquared) {
			if (touchedItem == null) {// 坐标不存在则直接跳过
				return;
			}
			switch (addressMode) {
			case EDITOR:
				// 超过最大范围的一半就自动定到极限
				if (-touchedParams.leftMargin >= maxSwipeOffset / 2) {
					// Reached when the margin is at least half the maximum by integer division,
					// e.g. maximum 200 needs -100 or further; shorter drags spring back to 0.
					touchedParams.leftMargin = -maxSwipeOffset;
					touchedItem.getChildAt(0).setLayoutParams(touchedParams);
					swiped = true;
				} else {
					// 反弹
					resetSwipe();
				}
				break;
			default:// CHOOSER只能用原本的
				break;
			}
		} else {
			// 手指点击时，查找当前所指向的Item然后调用Item点击事件
			switch (addressMode) {
			case CHOOSER:
				// 此种地址模式支持对整个列表项进行点击
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				// Taps reach the listener only here, with id 0, because performItemClick is
				// overridden to do nothing.
				AdapterView.OnItemClickListener listener = getOnItemClickListener();
				if (listener != null && position != AdapterView.INVALID_POSITION) {
					listener.onItemClick(this, getChildAt(position
							- getFirstVisiblePosition()), position, 0);
				}
				break;
			case EDITOR:// EDITOR只能用原本的
				break;
			}
		}
	}

	public void resetSwipe() {
		// Does nothing until some row has been touched.
		if (touchedItem != null && touchedParams != null) {
			touchedParams.leftMargin = 0;
			touchedItem.getChildAt(0).setLayoutParams(touchedParams);
			swiped = false;
		}
	}

	public void toggleAddressMode() {
		switch (addressMode) {
		case CHOOSER:
			setAddressMode(AddressMode.EDITOR);
			break;
		case EDITOR:
			setAddressMode(AddressMode.CHOOSER);
			break;
		}
	}

	public AddressMode getAddressMode() {
		return addressMode;
	}

	public OnAddressModeChangeListener getOnAddressModeChangeListener() {
		return this.addressModeListener;
	}

	/**
	 * 覆写onClick或长按不起任何作用，改为手动判断滑动还是Click.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startSwipe(event);
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleSwipeMove(event);
			break;
		case MotionEvent.ACTION_UP:
			endSwipe(event);
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			resetSwipe();
			super.onTouchEvent(event);
			break;
		}
		// Always true so this view keeps receiving the rest of each gesture.
		return true;
	}

	/**
	 * 覆写了onTouchEvent，这里无法触发
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		return false;
	}

	public void setAddressMode(AddressMode addressMode) {
		// The listener is notified even when the mode does not change.
		this.addressMode = addressMode;
		if (addressModeListener != null) {
			addressModeListener.onAddressModeChanged(addressMode);
		}
	}

	public void setOnAddressModeChangeListener(OnAddressModeChangeListener listener) {
		this.addressModeListener = listener;
	}
}
