/*
 * A shopping-cart row that a user can drag left to reveal a strip of action buttons (delete and
 * add-to-list), which then snaps fully open or closed. onInterceptTouchEvent takes the gesture
 * from child views once the finger has moved sideways past the touch slop. onTouchEvent then moves
 * the content, keeps the scroll offset between 0 and mHolderWidth, and on release animates through
 * the Scroller and reports the result to OnSlideListener. setNoramalItem binds a SamCartItem to
 * views found inside mViewContent, and setEditable switches between the normal layout and the edit
 * layout. Taps, checkbox changes and count changes are passed to OnCartOperationListener together
 * with the bound item.
 */
package com.mivilor.main.sam.cart.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.cart.CartUtil;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamMyFavoriteProductIdAndPmId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车的可滑动商品展示Item View
 *
 */
public class CartSlideView extends LinearLayout implements View.OnClickListener {

    /**
     * 状态监听
     */
    public interface OnSlideListener{
        /**
         * 停止滑动
         */
        int SLIDE_STATUS_OFF = 0;

        /**
         * 正在滑动
         */
        int SLIDE_STATUS_START_SCROLL = 1;

        /**
         * 滑动结束
         */
        int SLIDE_STATUS_ON = 2;

        /**
         * Receives the row and a status code; onTouchEvent sends SLIDE_STATUS_START_SCROLL on
         * finger down, then 0 (SLIDE_STATUS_OFF) or SLIDE_STATUS_ON on release.
         */
        public void onSlide(View view, int status);
    }

    private static final String TAG = "SlideView";
    /**
     * Sideways-to-vertical ratio used in ACTION_MOVE: the row keeps the drag only if horizontal
     * movement is at least twice the vertical movement, e.g. dx 10 and dy 6 gives 10 < 12, so the
     * parent may scroll instead.
     */
    private static final int TAN = 2;

    private Context mContext;

    /**
     * View.inflate with this as root returns the root, so this refers to the row itself; its tag
     * holds the position set in setContentView and read back in onClick.
     */
    private View cartSlideView;                 //自定义SlideView对象
    private LinearLayout mViewContent;          //主体内容View
    /**
     * Starts as a dip value that initView converts to pixels; it is both the button strip width
     * and the largest allowed scroll offset, and setExtendedWarrantyItem narrows it to 55 dip.
     */
    private int mHolderWidth = 110;         //Delete按钮宽度(dip)
    /**
     * Coordinates of the previous event in onTouchEvent, used to compute per-event movement; reset
     * to 0 on ACTION_DOWN in onInterceptTouchEvent and overwritten at the end of every
     * onTouchEvent call.
     */
    private int mLastX = 0;                 //上一次X位置
    private int mLastY = 0;
    private int mDownX;                     //按下的X位置
    private int mDownY;

    /**
     * Drives the snap animation: smoothScrollTo starts it and computeScroll advances it frame by
     * frame.
     */
    private Scroller mScroller;             //Scroller对象
    private OnSlideListener mOnSlideListener;  //滑动监听

    //Check完整标记，可设置开关状态
    private CheckBox productIsChecked;
    //删除CheckBox,设置开关状态
    private CheckBox mDeleteChecked;
    //数量增减器
    protected CartNumView mNumView;
    private CartNumView cnvEdit;
    //swipe显示删除接口
    protected OnCartOperationListener mOnCartOperationListener;
    protected SamCartItem mItem;
    //商品 UI
    private TextView productName;
    private TextView productPrice;
    private ImageView productPic;
    private TextView productStatus;
    private TextView tvProductAttr;
    //整个滑动响应的有效商品,  预约类型商品
    private RelativeLayout productLayout;
    //编辑状态的层
    private RelativeLayout rlEditLayout;
    //滑动时展示的View
    private LinearLayout mAttachLayout;
    //记录当前的可编辑状态
    private boolean mEditable;
    //滑出的左侧View；删除或收藏   组件；
    private RelativeLayout mHolder;
    //子品详情
    private LinearLayout llSubProInfo;
    //子品详情展示Text
    private TextView tvSubProInfo;
    //只能自提
    private TextView tvSelfPick;

    //CheckBox的选中状态ItemView
    private RelativeLayout checkedLayout;
    //是否展示CheckBox
    private boolean isCheckBoxVisible = true;

    // 手指按下时的X坐标值
    private float touchDownX;

    /**
     * Copied into the row's tag only when setContentView runs, so setPosition must be called first
     * for tracker positions to match.
     */
    private int mPosition;

    private TextView productItemDelete, productItemAdd;

    /**
     * Return value of onInterceptTouchEvent; true only during a horizontal drag past the slop.
     */
    private boolean mScrolling;
    /**
     * Only changed through the setter and by shrink; onTouchEvent reports status to the listener
     * but never writes this field.
     */
    private int slide_status=0;

    public CartSlideView(Context context) {
        super(context);
        initView();
    }

    public CartSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this. It forces horizontal orientation so the content and the button
     * strip sit side by side, inflates the merge layout into this view, converts the strip width
     * to pixels and routes both button clicks to onClick.
     */
    private void initView() {
        mContext = getContext();
        mScroller = new Scroller(mContext);
        setOrientation(LinearLayout.HORIZONTAL);

        //合并商品View
        cartSlideView = View.inflate(mContext, R.layout.cart_slide_view_merge, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);

        // applyDimension returns a float in pixels; with 110 dip at density 1.5 this rounds to 165
        // px.
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHolderWidth, getResources().getDisplayMetrics()));

        productItemDelete = (TextView) findViewById(R.id.cart_product_delete);
        productItemAdd = (TextView) findViewById(R.id.cart_add_purchase_list);
        productItemDelete.setOnClickListener(this);
        productItemAdd.setOnClickListener(this);
    }

    /**
     * Looks up the same view as productItemDelete, so only the delete button's label changes.
     */
    public void setButtonText(CharSequence text) {
        ((TextView) findViewById(R.id.cart_product_delete)).setText(text);
    }

    /**
     * Adds the item layout into mViewContent, centered, and stamps the row with the current
     * mPosition.
     */
    public void setContentView(View view) {
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
        // onClick casts this tag to int, so this method must have run before a delete or
        // add-to-list click arrives.
        cartSlideView.setTag(mPosition);
        mViewContent.addView(view, param);
    }

    public LinearLayout getContentView() {
        return mViewContent;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    public OnSlideListener getOnSlideListener(){
        return mOnSlideListener;
    }

    public int getSlide_status() {
        return slide_status;
    }

    public void setSlide_status(int slide_status) {
        this.slide_status = slide_status;
    }

    /**
     * Animates back to closed only if the row is open; the status becomes OFF at once, before the
     * animation ends, and the listener is not notified.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
            slide_status = OnSlideListener.SLIDE_STATUS_OFF;
        }
    }


    /**
     * Returns true only while the finger is at least the touch slop away horizontally from where
     * it went down, so taps still reach the checkbox and buttons and drags go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                mScrolling = false;
                mLastX = 0;
                mLastY = 0;
                break;
            case MotionEvent.ACTION_UP:
                //touch end, so the scroller is disabled
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //slop definition
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    mScrolling = true;
                } else {
                    mScrolling = false;
                }
                break;
        }
        return mScrolling;
    }

    /**
     * Always returns true, so once a gesture reaches this method the row keeps receiving its
     * events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger takes over from the current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }

                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Mostly vertical movement leaves the offset unchanged and lets the parent
                // intercept, e.g. dx -9 and dy 5 gives 9 < 10; otherwise the parent is asked not
                // to intercept while the row drags.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // The scroll offset grows as the content moves left, so a leftward move (negative
                // deltaX) raises it; it is clamped to the range 0 to mHolderWidth, e.g. offset 200
                // with deltaX -40 and width 220 gives 240, clamped to 220.
                int newScrollX = scrollX - deltaX;
                if (deltaX != 0) {
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > mHolderWidth) {
                        newScrollX = mHolderWidth;
                    }
                    //左滑
                    if (deltaX < 0) {
                        this.scrollTo(newScrollX, 0);
                    }
                    // 右滑
                    if (deltaX > 0 && this.getScrollX() > 0) {
                        this.scrollTo(newScrollX, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open only if released past three quarters of the strip width: with a 220
                // px strip the cut is 165, so release at 170 opens to 220 and release at 160
                // closes to 0.
                int newScrollX2 = 0;
                if (scrollX - mHolderWidth * 0.75 > 0) {
                    newScrollX2 = mHolderWidth;
                }
                this.smoothScrollTo(newScrollX2, 0);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, newScrollX2==0?0:OnSlideListener.SLIDE_STATUS_ON);
                }
                break;
        }

        // Saved for every action, including the vertical-movement break, so the next move computes
        // its delta from this event.
        mLastX = x;
        mLastY = y;
        return true;
    }

    /**
     * Only the horizontal axis moves, and the animation lasts one millisecond per pixel, e.g.
     * closing from 220 px takes 220 ms; invalidate leads to computeScroll being called.
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta));
        invalidate();
    }

    /**
     * Called during drawing; it moves the row to the Scroller's current position and asks for
     * another frame until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 一般商品的设置入口  普通商品 活动商品
     *
     * @param item
     */
    public void setNoramalItem(SamCartItem item) {
        // Each call looks up the views again and replaces every listener, so the row can be
        // rebound to a new item; setEditable, isChecked and isEditChecked rely on fields assigned
        // here.
        productLayout = (RelativeLayout) mViewContent.findViewById(R.id.cart_product_layout);
        rlEditLayout = (RelativeLayout) UiUtil.fv(mViewContent, R.id.rl_edit_mode);
        productName = (TextView) mViewContent.findViewById(R.id.cart_normal_product_name);
        productPic = (ImageView) mViewContent.findViewById(R.id.cart_normal_product_pic);
        productStatus = (TextView) mViewContent.findViewById(R.id.cart_normal_product_status);
        tvProductAttr = (TextView) UiUtil.fv(mViewContent, R.id.tv_sub_pro_info);
        productPrice = (TextView) mViewContent.findViewById(R.id.cart_normal_product_price);
        productIsChecked = (CheckBox) mViewContent.findViewById(R.id.cb_checked);
        mDeleteChecked = (CheckBox) findViewById(R.id.cb_delete_checked);
        llSubProInfo = (LinearLayout) UiUtil.fv(mViewContent, R.id.ll_sub_product_info);
        tvSubProInfo = (TextView) UiUtil.fv(mViewContent, R.id.tv_sub_product_info);
        tvSelfPick = (TextView) UiUtil.fv(mViewContent, R.id.tv_self_pick);
        //CheckBox的选中状态ItemView
        checkedLayout = (RelativeLayout) mViewContent.findViewById(R.id.cb_checked_rl);

        productLayout.setOnClickListener(this);
        productPic.setOnClickListener(this);
        //checkbox点击事件
        checkedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checkbox area toggles whichever box is visible, the delete box
                // first, so in edit mode the tap changes the delete selection and not the purchase
                // selection.
                if (mDeleteChecked != null && mDeleteChecked.getVisibility() == View.VISIBLE) {
                    mDeleteChecked.setChecked(!mDeleteChecked.isChecked());
                    if (mOnCartOperationListener != null)
                        mOnCartOperationListener.onCheckEditItem(mItem, mDeleteChecked.isChecked());
                } else if (productIsChecked != null && productIsChecked.getVisibility() == View.VISIBLE) {
                    productIsChecked.setChecked(!productIsChecked.isChecked());
                    if (mOnCartOperationListener != null)
                        mOnCartOperationListener.onCheckBoxClick(mItem, productIsChecked.isChecked());
                }
            }
        });

        // The CheckBox has already toggled itself when onClick fires, so the handler only reports
        // the new state.
        if (productIsChecked != null)
            productIsChecked.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCartOperationListener != null)
                        mOnCartOperationListener.onCheckBoxClick(mItem, productIsChecked.isChecked());
                }
            });

        if (mDeleteChecked != null)
            mDeleteChecked.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCartOperationListener != null)
                        mOnCartOperationListener.onCheckEditItem(mItem, mDeleteChecked.isChecked());
                }
            });

        mNumView = (CartNumView) mViewContent.findViewById(R.id.cart_view_cartnumview);
        cnvEdit = (CartNumView) UiUtil.fv(mViewContent, R.id.cnv_count);
        mItem = item;
        if (item.isWarning()) {
            // A warning item with zero real stock, or with the warning code compared here, hides
            // the normal counter and disables the edit counter.
            if (item.getCurrentRealStockNum() == 0 || "300020".equals(item.getWarningCode())) {
                mNumView.setVisibility(View.GONE);
                cnvEdit.setEnabled(false);
            }
        }
        //UI赋值
        productName.setText(item.getProductName());
        // Shows the item's amount in yuan, formatted by CartUtil.
        productPrice.setText(CartUtil.getFormatedDouble(item.getAmount().getYuan().doubleValue()));
        productIsChecked.setChecked(item.isChecked());
        String picUrl = item.getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            // The image loads asynchronously: a failure shows the default icon, and a completed
            // load with a null bitmap leaves the current image unchanged.
            BitmapUtil.getInstance().display(productPic, item.getPicUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    productPic.setImageResource(R.drawable.home_product_default_icon);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        productPic.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            productPic.setImageResource(R.drawable.home_product_default_icon);
        }

        // A warning item cannot be checked in normal mode but stays checkable while editing; this
        // reads mEditable from an earlier setEditable call, so the order of the two calls matters.
        if (item.isWarning() && !isEditable())
            productIsChecked.setEnabled(false);
        else
            productIsChecked.setEnabled(true);

        if (item.isWarning()) {
            cnvEdit.setEnabled(false);
            mNumView.setEnabled(false);
            productName.setTextColor(0xff999999);
        }
        // Joins the tag contents with single spaces and no trailing space, e.g. A, B, C become "A
        // B C"; a null or empty tag list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (!(item.getTags() == null || item.getTags().size() <= 0)) {
            int size = item.getTags().size();
            for(int i = 0 ; i < size ; i++) {
                if (i != (size - 1))
                    stringBuilder.append(item.getTags().get(i).getContent()).append(" ");
                else
                    stringBuilder.append(item.getTags().get(i).getContent());
            }
        }
        // Grey status text for warning items and orange for all others.
        if (item.isWarning()) {
            productStatus.setTextColor(Color.rgb(153, 153, 153));
        } else {
            productStatus.setTextColor(Color.rgb(255, 160, 38));
        }
        // A status made only of whitespace is replaced by an empty string.
        if (!stringBuilder.toString().trim().isEmpty()) {
            productStatus.setText(stringBuilder);
        } else {
            productStatus.setText("");
        }
        /**赋值商品属性*/
        String spa = item.getSerialProductAttributes();
        if (!TextUtils.isEmpty(spa)) {
            tvProductAttr.setText(spa);
            tvProductAttr.setVisibility(View.VISIBLE);
        } else {
            tvProductAttr.setVisibility(View.INVISIBLE);
        }
        // Both counters get the same base, stock and display values, so the normal and edit
        // counters start in step.
        mNumView.setBaseNum(item.getCount());
        cnvEdit.setBaseNum(item.getCount());
        mNumView.setStockNum(item.getCurrentRealStockNum());
        cnvEdit.setStockNum(item.getCurrentRealStockNum());
        mNumView.setDisplayNum(item.getCount());
        cnvEdit.setDisplayNum(item.getCount());
        // Each counter gets its own listener instance; both pass changes on with the bound item's
        // product type.
        mNumView.setOnNumChangeListener(new OnNumChangeListener());
        cnvEdit.setOnNumChangeListener(new OnNumChangeListener());

        String serProAttr = mItem.getSerialProductAttributes();
        // With no attributes, the sub-product row is hidden but still takes up its space
        // (INVISIBLE).
        if (!TextUtils.isEmpty(serProAttr)) {
            tvSubProInfo.setText(serProAttr);
        } else {
            llSubProInfo.setVisibility(View.INVISIBLE);
        }

        // Opens the product-serials page with the pmid, a replace flag and the current item
        // identifier; mContext is cast to MainActivity, so the row must be hosted by that
        // activity.
        llSubProInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pmid", mItem.getPmId() + "");
                params.put("isReplaceCart", "true");
                params.put("replaceItemId", mItem.getIdentifier()); //如果是更换配置，该字段表示老配置
                Intent intent = ((MainActivity) mContext).getUrlIntent("sam://productserials", "sam://cart", params);
                AppContext.startActivity(intent);
            }
        });

        //只能进行自提判断
        if (mItem.isOnlySelfPick()) {
            tvSelfPick.setVisibility(View.VISIBLE);
        } else {
            tvSelfPick.setVisibility(View.GONE);
        }
    }

    /**
     * 商品赠品 和 延保
     *
     * @param item
     */
    public void setExtendedWarrantyItem(SamCartItem item) {
        // Shows the warranty block with its price and name, hides add-to-list, and narrows the
        // strip so only delete is revealed. The checkbox fields are set only by setNoramalItem, so
        // without that call the check maps from this row come back empty.
        RelativeLayout rlExtendedWarranty = (RelativeLayout) mViewContent.findViewById(R.id.cart_item_extendedwarranty);
        rlExtendedWarranty.setVisibility(View.VISIBLE);
        TextView extendedWarrantyPrice = (TextView) mViewContent.findViewById(R.id.cart_item_extendedwarranty_price);
        TextView extendedWarrantyTime = (TextView) mViewContent.findViewById(R.id.cart_item_extendedwarranty_time);
        extendedWarrantyPrice.setText(CartUtil.getFormatedDouble(item.getAmount().getYuan().doubleValue()));
        extendedWarrantyTime.setText(item.getProductName());
        mItem = item;
        //这一块需要屏蔽加入列表
        productItemAdd.setVisibility(View.GONE);
        // 55 dip is half the default 110 dip, matching a strip with one button hidden.
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics()));
    }

    /**
     * 设置操作接口
     *
     * @param l
     */
    public void setOnCartOperationListener(OnCartOperationListener l) {
        // May be null; every call site checks it before use.
        mOnCartOperationListener = l;
    }

    /**
     * 编辑 数量变化监听
     */
    class OnNumChangeListener implements CartNumView.OnNumChangeListener {
        @Override
        public void onNumChange(int oldNum, int newNum) {
            if (mOnCartOperationListener != null)
                mOnCartOperationListener.onModifyNum(mItem, oldNum, newNum, mItem.getProductType());
        }

        @Override
        public void onNumEditableChanged(CartNumView view, boolean editable) {
            if (mOnCartOperationListener != null)
                mOnCartOperationListener.onNumEditableChanged(view,editable);
        }
    }

    /**
     * 有效商品中的商品操作点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tracker events use the row tag plus one, so position 0 is reported as 1; the delete
        // payload has the form "pmId-<pmId>,amount-<count>".
        int id = v.getId();
        //删除
        if (id == R.id.cart_product_delete) {
            CartTracker.cart_dellist(((int)cartSlideView.getTag() + 1),"pmId-" + mItem.getPmId() + ",amount-" + mItem.getCount());
            if (mOnCartOperationListener != null)
                mOnCartOperationListener.onDeleteItem(mItem);
        } else if (id == R.id.cart_product_layout || id == R.id.cart_normal_product_pic) {
            if (mOnCartOperationListener != null)
                mOnCartOperationListener.onClickItem(mItem, cartSlideView);
        //加入清单
        } else if (id == R.id.cart_add_purchase_list) {
            CartTracker.cart_add_often(((int)cartSlideView.getTag() + 1));
            if (mOnCartOperationListener != null)
                mOnCartOperationListener.onAddFavoriteList(mItem);
        }
    }

    /**
     * 设置完整图标 开关
     *
     * @param select
     */
    public void setChecked(boolean select) {
        // Changes only the widget, not the item's checked flag; calling setChecked does not
        // trigger the click listeners, so no callback is sent.
        if (productIsChecked != null)
            productIsChecked.setChecked(select);
    }

    /**
     * 获取完整选中项
     */
    public boolean isChecked() {
        // Needs setNoramalItem to have bound productIsChecked.
        return productIsChecked.isChecked();
    }

    /**
     * 获取删除选中项
     */
    public boolean isEditChecked() {
        return mDeleteChecked.isChecked();
    }

    /**
     * 获取商品完整的状态匹配表
     */
    public Map<String, Boolean> getItemChecks(){
        // Holds one entry keyed by the item identifier only when the checkbox exists and is
        // enabled, so warning items in normal mode are left out; otherwise the map is empty and
        // callers can merge maps from several rows.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        if (productIsChecked != null && productIsChecked.isEnabled()) {
            map.put(mItem.getIdentifier(), isChecked());
        }
        return map;
    }

    /**
     * 获取商品删除的状态匹配表
     */
    public Map<String, Boolean> getItemEditChecks(){
        // Unlike getItemChecks, this adds the entry whenever the delete box exists, whether or not
        // it is enabled.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        if (mDeleteChecked != null) {
            map.put(mItem.getIdentifier(), isEditChecked());
        }
        return map;
    }

    /**
     * 获取商品删除的选中项
     */
    public List<SamMyFavoriteProductIdAndPmId> getChecksItem(){
        // Holds at most one element: the bound item's ids, when its delete box is checked.
        List<SamMyFavoriteProductIdAndPmId> list = new ArrayList<SamMyFavoriteProductIdAndPmId>();
        if (mDeleteChecked != null) {
            if (isEditChecked()) {
                SamMyFavoriteProductIdAndPmId samMyFavoriteProductIdAndPmId = new SamMyFavoriteProductIdAndPmId();
                samMyFavoriteProductIdAndPmId.setPmInfoId(mItem.getPmId());
                samMyFavoriteProductIdAndPmId.setProductId(mItem.getProductId());
                samMyFavoriteProductIdAndPmId.setIdentifier(mItem.getIdentifier());
                list.add(samMyFavoriteProductIdAndPmId);
            }
        }
        return list;
    }

    public int getItemCheckedCount(){
        // Reads the item's own flag, not the checkbox, so it follows the model; e.g. a checked
        // item with count 3 gives 3, an unchecked one gives 0.
        return mItem.isChecked() ? mItem.getCount() : 0;
    }

    /**
     * 设置删除图标 开关
     *
     * @param select
     */
    public void setEditChecked(boolean select) {
        // Only an enabled delete box changes, so a select-all pass skips disabled rows.
        if (mDeleteChecked != null && mDeleteChecked.isEnabled())
            mDeleteChecked.setChecked(select);
    }

    /**
     * 设置可编辑状态，完整商品和删除之前切换
     *
     * @param edit 编辑状态
     */
    public void setEditable(boolean edit) {
        //View隐藏，不参与事件分发
        if (productIsChecked != null) {
            // Nothing happens, not even storing the mode, until setNoramalItem has bound the
            // views.
            mEditable = edit;
            if (edit) {
                productIsChecked.setVisibility(View.INVISIBLE);
                mDeleteChecked.setVisibility(View.VISIBLE);
                rlEditLayout.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.GONE);
                // Entering edit mode copies the normal counter's values into the edit counter, and
                // leaving copies them back, so a count changed in either mode survives the switch.
                cnvEdit.setBaseNum(mNumView.getBaseNum());
                cnvEdit.setDisplayNum(mNumView.getDisplayNum());
                cnvEdit.setStockNum(mNumView.getStockNum());
            } else {
                productIsChecked.setVisibility(View.VISIBLE);
                mDeleteChecked.setVisibility(View.GONE);
                productLayout.setVisibility(View.VISIBLE);
                rlEditLayout.setVisibility(View.GONE);
                mNumView.setBaseNum(cnvEdit.getBaseNum());
                mNumView.setDisplayNum(cnvEdit.getDisplayNum());
                mNumView.setStockNum(cnvEdit.getStockNum());
            }
            //CheckBox是否展示
            if (!isCheckBoxVisible) {
                // Applied after both branches, so a hidden checkbox overrides the VISIBLE set when
                // leaving edit mode.
                productIsChecked.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 判断View的状态是不是可编辑
     *
     * @return
     */
    public boolean isEditable() {
        return mEditable;
    }

    /**
     * 设置 CheckBox是否展示
     *
     * @param visible true展示, false 不展示
     */
    public void setIsCheckBoxVisible(boolean visible){
        this.isCheckBoxVisible = visible;
    }

    /**
     * 设置当前的View位置
     *
     * @param position
     */
    public void setPosition(int position){
        this.mPosition = position;
    }

}
