/*
 * A ListView whose rows, in EDITOR mode, can be dragged left to reveal the trailing child views
 * that sit past the screen edge; in both modes a short tap becomes an item click. On ACTION_DOWN
 * it records the touch point and picks the row under it. It then stretches that row's first child
 * to screen width and sums the widths of the row's visible children to find how far the row may
 * slide. MOVE shifts the first child by a negative leftMargin, and UP either snaps it fully open
 * or resets it to zero. The DOWN, MOVE and UP steps share the touched row, its layout params and
 * the slide limit, so rows must be ViewGroups whose first child uses LinearLayout.LayoutParams.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivilor.main.core.app.AppContext;

public class AddressSlideListView extends ListView
{
    /**
     * Width in pixels that the touched row's first child is stretched to, so the row's other
     * children start off-screen.
     */
    private int mScreenWidth;

    private int mDownX;

    private int mDownY;

    private ViewGroup mPointChild;

    private LinearLayout.LayoutParams mLayoutParams;

    private boolean isTailShown;// 判断为True，手指触摸任意一个后，将恢复原样。

    /**
     * Squared so the UP handler can compare a squared distance without taking a square root.
     */
    private int mTouchSlopSquare;// 用来判断点击还是滑动.

    public static enum ListMode
    {
        CHOOSER, EDITOR
    }

    private ListMode mListMode = ListMode.CHOOSER;

    /**
     * How far in pixels the touched row's first child may move left: the summed widths of the
     * row's non-GONE children minus the screen width. It stays zero until a row is touched.
     */
    private int mOverFlowLength = 0;

    public static interface OnListModeChangeListener
    {
        void onChange(ListMode mode);
    }

    /**
     * While null, mode changes are not reported.
     */
    private OnListModeChangeListener mOnListModeChangeListener = null;

    public AddressSlideListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // 获取屏幕的宽度
        init(context);
    }

    public AddressSlideListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        // 获取屏幕的宽度
        init(context);
    }

    /**
     * 获取屏幕宽度和滑动判断阈值
     */
    private void init(Context context)
    {
        mScreenWidth = AppContext.getDeviceInfo().widthPixels;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();
        // For example, a slop of 8 gives 64.
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Only DOWN, UP, MOVE and CANCEL are handled. Multi-pointer actions fall to default and
        // are still reported as consumed.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The row is chosen and prepared before the ListView's own DOWN handling runs.
                performActionDown(ev);
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                performActionUp(ev);
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // performActionMove passes the event to super itself, so super is not called again
                // here.
                performActionMove(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts any slid row back.
                turnToNormal();
                super.onTouchEvent(ev);
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * ACTION_DOWN
     * @param ev
     */
    private void performActionDown(MotionEvent ev)
    {
        // 有个展开的尾巴存在，直接回到原位置
        if (isTailShown)
        {
            // Any new touch first closes a revealed tail, before the new row is chosen.
            turnToNormal();
        }

        mDownX = (int) ev.getX();
        mDownY = (int) (ev.getY());
        // 按下Down的时候，若允许侧滑的话，要记住是哪个子控件,针对于这个子控件进行操作
        mPointChild = (ViewGroup) getChildAt(pointToPosition(mDownX, mDownY) - getFirstVisiblePosition());
        if (null != mPointChild)
        {
            // 保留下来这个点下面的子控件，避免在Action_UP的时候找不到
            mLayoutParams = (LinearLayout.LayoutParams) mPointChild.getChildAt(0).getLayoutParams();
            mLayoutParams.width = mScreenWidth;// 第一个子项的宽度设为屏幕宽度
            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);

            // 按下Down的时候，若允许侧滑的话，计算移动的最大距离
            // 计算listview当前item显示的宽度
            int lengthCount = 0;
            for (int i = 0; i < mPointChild.getChildCount(); i++)
            {
                View tempView = mPointChild.getChildAt(i);
                // 不计算不显示的子view
                if (tempView.getVisibility() == View.GONE)
                {
                    continue;
                }
                lengthCount += tempView.getWidth();// 此处是累加子项的宽度
            }

            // For example, a screen of 1080 with visible children of 1080, 200 and 160 gives a
            // slide limit of 360.
            mOverFlowLength = lengthCount - mScreenWidth;// 移动距离，屏不显示子项的宽 =移动距离
        }
    }

    /***
     * 执行侧滑的动作(EDITOR有滑动动作)
     * 
     * @param ev
     */
    private boolean performActionMove(MotionEvent ev)
    {
        // 普通模式下，不相应滑动的动作
        switch (mListMode)
        {
            case EDITOR:
                if (null != mPointChild)
                {
                    int nowX = (int) ev.getX();
                    int nowY = (int) ev.getY();
                    // 确定滑动的方向
                    // 因为你向上/下滑动的时候nowX, mDownX值基本相等，而你向左滑动的时候nowX-mDownX值一个为负数
                    if (Math.abs(nowX - mDownX) > Math.abs(nowY - mDownY))
                    {
                        if (nowX < mDownX)
                        {
                            // Clamp: with a limit of 360, a down x of 900 and a current x of 400,
                            // the drag of 500 exceeds 360, so nowX becomes 540 and leftMargin
                            // becomes -360.
                            if (Math.abs(nowX - mDownX) > mOverFlowLength)// 防止你滑动划出边界
                            {
                                nowX = mDownX - mOverFlowLength;
                            }
                            // Rightward drags do not reach here, so the margin stays as last set.
                            mLayoutParams.leftMargin = (nowX - mDownX);// leftMargin 始终为负数
                            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every MOVE still reaches super so the list can scroll.
        return super.onTouchEvent(ev);
    }

    /**
     * ACTION_UP
     * @param ev
     */
    private void performActionUp(MotionEvent ev)
    {
        // 区分是点击事件还是侧滑事件。如果是侧滑事件，处理过后就return，不继续往下面走。
        int deltaX = (int) ev.getX() - mDownX;
        int deltaY = (int) ev.getY() - mDownY;
        // For example, dx 6 and dy 5 give 61, which is below a squared slop of 64, so the gesture
        // is treated as a tap.
        int distance = deltaX * deltaX + deltaY * deltaY;
        if (distance > mTouchSlopSquare)
        {
            // 如果是侧滑事件
            if (null != mPointChild)
            {
                switch (mListMode)
                {
                    case EDITOR:
                        // 手指抬起时,若左移超过可滑动距离的一半,则显示出该item的尾部
                        if (-mLayoutParams.leftMargin >= (mOverFlowLength / 2))
                        {
                            // 向左边滑动，显示内容的一个宽度.
                            mLayoutParams.leftMargin = (-mOverFlowLength);
                            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
                            isTailShown = true;
                        }
                        else
                        {
                            // 恢复原状
                            turnToNormal();
                        }
                        break;
                    default:
                        break;
                }
            }
            // A slide returns here in either mode, so it never produces a click.
            return;
        }
        // 点击事件交给条目点击监听处理
        switch (mListMode)
        {
            case EDITOR:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                OnItemClickListener onItemClickListene = getOnItemClickListener();
                if (onItemClickListene != null && position != INVALID_POSITION)
                {
                    View child = getChildAt(position - getFirstVisiblePosition());
                    onItemClickListene.onItemClick(this, child, position, 0);
                }
                break;
            case CHOOSER:
                int position1 = pointToPosition((int) ev.getX(), (int) ev.getY());
                OnItemClickListener listener = getOnItemClickListener();
                if (listener != null && position1 != INVALID_POSITION) {
                    View child = getChildAt(position1 - getFirstVisiblePosition());
                    listener.onItemClick(this, child, position1, 0);
                }
                break;
        }
    }
    /**
     * 点击事件被onItemClick拦截了
     */
    @Override
    public boolean performItemClick(View view, int position, long id)
    {
        // Returning false without calling super keeps the ListView's own tap handling from
        // reaching the item click listener, which is then called only from performActionUp.
        return false;
    }

    /** 恢复原样 **/
    public void turnToNormal()
    {
        // Does nothing before any row has been touched; only the last touched row is reset.
        if (null != mPointChild && null != mLayoutParams)
        {
            mLayoutParams.leftMargin = 0;
            mPointChild.getChildAt(0).setLayoutParams(mLayoutParams);
            isTailShown = false;
        }
    }

    public ListMode getListMode()
    {
        return mListMode;
    }

    public void setListMode(ListMode listMode)
    {
        // The listener is called even when the new mode equals the old one.
        this.mListMode = listMode;
        if (null != mOnListModeChangeListener)
        {
            mOnListModeChangeListener.onChange(listMode);
        }
    }

    public OnListModeChangeListener getOnListModeChangeListener()
    {
        return mOnListModeChangeListener;
    }

    public void setOnListModeChangeListener(OnListModeChangeListener onListModeChangeListener)
    {
        this.mOnListModeChangeListener = onListModeChangeListener;
    }

    /**
     * Toggles between the two modes through setListMode, so the listener is told.
     */
    public void switchMode()
    {
        switch (mListMode)
        {
            case EDITOR:
                setListMode(ListMode.CHOOSER);
                break;
            case CHOOSER:
                setListMode(ListMode.EDITOR);
                break;
        }
    }
}
