/*
 * A ListView whose rows can be dragged left to reveal trailing views beyond the screen width. On
 * touch down it finds the row under the finger, sets the row's first child to screen width and
 * measures how far the row's visible children overflow the screen. Move events shift that child's
 * left margin by the drag distance, up to the overflow. On release the row either snaps fully open
 * or back to closed, or, if the finger stayed within the touch slop, the view delivers an item
 * click itself. A separate mode field toggles between CHOOSER and EDITOR and reports each change
 * to a listener.
 */
package com.mivilor.main.sam.myclub.view;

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
 * 可侧滑显示尾部菜单的列表视图
 */
public class SlideListView extends ListView {

	/**
	 * Becomes true once a release has snapped a row fully open, and the next touch down closes
	 * that row first.
	 */
	private boolean isTailShown;
	/**
	 * 点击时候的X坐标
	 */
	private int mDownX;

	/**
	 * 点击时候的Y坐标
	 */
	private int mDownY;

	/**
	 * Row under the last touch down, or null when the touch landed on empty space. The move, up
	 * and turnToNormal steps reuse it.
	 */
	private ViewGroup mPointChild;

	/**
	 * 当前Item第一个子视图的布局参数
	 */
	private LinearLayout.LayoutParams mLayoutParams;

	/**
	 * 触摸判定距离的平方
	 */
	private int mTouchSlopSquare;

	/**
	 * 判断当侧滑超过一定长度的时候，就将侧滑菜单展开形成ListView滑动的错觉
	 */
	private int mOverFlowLength = 0;

	/**
	 * 存储屏幕的宽度
	 */
	private int mScreenWidth;

	public enum ListMode {
		CHOOSER, EDITOR
	}

	private ListMode mListMode = ListMode.CHOOSER;

	private OnListModeChangeListener mOnListModeChangeListener = null;

	private OnCheckedListener mOnCheckedListener;

	public interface OnListModeChangeListener {
		void onChange(ListMode listMode);
	}

	public interface OnCheckedListener {
		void onCheck(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            风格
	 */
	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public SlideListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	/**
	 * 初始化函数
	 * 
	 * @param context
	 *            上下文
	 */
	private void init(Context context) {
		// 得到窗口的宽度
		this.mScreenWidth = AppContext.getDeviceInfo().widthPixels;
		// 判断获得ACTION_DOWN有没有被ACTION_MOVE抵消
		ViewConfiguration vc = ViewConfiguration.get(context);
		int mTouchSlop = vc.getScaledTouchSlop();
		// The slop is squared so performActionUp can compare dx*dx+dy*dy without a square root.
		// For example, a slop of 8 px gives 64, so a 5 by 6 px drift (61) still counts as a tap.
		mTouchSlopSquare = mTouchSlop * mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every action returns true so the list receives the whole gesture. Move events reach the
		// superclass only through performActionMove.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 屏幕上一次被触摸时进行的处理
			performActionDown(ev);
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 在屏幕上拖动时的处理
			performActionMove(ev);
			break;
		case MotionEvent.ACTION_UP:
			// 当屏幕接触触摸动作结束时的处理，点击操作也在这里被处理
			performActionUp(ev);
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
			turnToNormal();
			super.onTouchEvent(ev);
			break;
		}
		return true;
	}

	private void performActionDown(MotionEvent ev) {
		// 如果尾部已经显示，先恢复初始状态
		if (isTailShown) {
			turnToNormal();
		}
		// 获得当前点击Item的ViewGroup
		mDownX = (int) ev.getX();
		mDownY = (int) ev.getY();
		// pointToPosition gives an adapter position, and subtracting the first visible position
		// turns it into a child index. Over empty space it yields INVALID_POSITION (-1), the index
		// goes negative and getChildAt returns null.
		mPointChild = (ViewGroup) getChildAt(pointToPosition(mDownX, mDownY)
				- getFirstVisiblePosition());
		// 当前点击的不是空白处的时候
		if (mPointChild != null) {
			// Each row must be a ViewGroup whose first child uses LinearLayout.LayoutParams, or
			// these casts throw.
			mLayoutParams = (LinearLayout.LayoutParams) mPointChild
					.getChildAt(0).getLayoutParams();
			// Setting the first child to the screen width pushes the later children past the right
			// edge, ready to slide in.
			mLayoutParams.width = mScreenWidth;
			mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
			int lengthcount = 0;
			for (int i = 0; i < mPointChild.getChildCount(); i++) {
				View mView = mPointChild.getChildAt(i);
				if (mView.getVisibility() != View.GONE) {
					lengthcount += mView.getWidth();
				}
			}
			// Overflow is the total width of the non-GONE children minus the screen width. For
			// example, 1080 px of content plus a 200 px button on a 1080 px screen gives 200.
			mOverFlowLength = lengthcount - mScreenWidth;
		}
	}

	private boolean performActionMove(MotionEvent ev) {
		// 向左移动，超过一定范围后，将最后一个Child显示出来
		if (mPointChild != null) {
			int xtmp = (int) ev.getX();
			int ytmp = (int) ev.getY();
			// Only a leftward drag that is more horizontal than vertical moves the row, and the
			// superclass still receives every move event.
			if (Math.abs(xtmp - mDownX) > Math.abs(ytmp - mDownY)
					&& xtmp < mDownX) {
				int newmScreenWidth = (xtmp - mDownX);
				// The margin is clamped at minus the overflow: with an overflow of 200, a 350 px
				// leftward drag sets the margin to -200.
				if (Math.abs(newmScreenWidth) > mOverFlowLength) {
					newmScreenWidth = -mOverFlowLength;
				}
				mLayoutParams.leftMargin = newmScreenWidth;
				mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void performActionUp(MotionEvent ev) {
		int xtmp = (int) ev.getX() - mDownX;
		int ytmp = (int) ev.getY() - mDownY;
		// 移动距离超过触摸判定距离时按侧滑处理，否则视为点击
		if (xtmp * xtmp + ytmp * ytmp > mTouchSlopSquare) {
			if (mPointChild != null) {
				// The row snaps open when at least half the overflow is showing. With an overflow
				// of 200, a margin of -100 opens fully and -99 springs back.
				if (-mLayoutParams.leftMargin >= mOverFlowLength / 2) {
					mLayoutParams.leftMargin = -mOverFlowLength;
					mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
					isTailShown = true;
				} else {
					turnToNormal();
				}
			}
		} else {
			// The gesture counts as a tap, so the click goes straight to the OnItemClickListener
			// with id 0. Because performItemClick is overridden to do nothing, the superclass
			// cannot fire a second click.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			AdapterView.OnItemClickListener listener = getOnItemClickListener();
			if (listener != null && position != INVALID_POSITION) {
				View view = getChildAt(position - getFirstVisiblePosition());
				listener.onItemClick(this, view, position, 0);
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		return false;
	}

	/**
	 * 侧滑恢复初始状态
	 */
	public void turnToNormal() {
		// Does nothing until a row has been touched.
		if (mPointChild != null && mLayoutParams != null) {
			mLayoutParams.leftMargin = 0;
			mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
			isTailShown = false;
		}
	}

	public ListMode getListMode() {
		return mListMode;
	}

	public void setListMode(ListMode mode) {
		// The listener fires even when the new mode equals the current one.
		mListMode = mode;
		if (mOnListModeChangeListener != null) {
			mOnListModeChangeListener.onChange(mode);
		}
	}

	public OnListModeChangeListener getOnListModeChangeListener() {
		return mOnListModeChangeListener;
	}

	public void setOnListModeChangeListener(
			OnListModeChangeListener mOnListModeChangeListener) {
		this.mOnListModeChangeListener = mOnListModeChangeListener;
	}

	public void switchMode() {
		// Toggles between the two modes, so the listener is notified through setListMode.
		switch (mListMode) {
		case CHOOSER:
			setListMode(ListMode.EDITOR);
			break;
		case EDITOR:
			setListMode(ListMode.CHOOSER);
			break;
		default:
			// do nothing
		}
	}

	public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
		mOnCheckedListener = onCheckedListener;
	}
}
