/*
 * A quantity stepper for a cart item: a minus button, an editable number field and a plus button,
 * inflated from one layout. Button taps and typed input change the shown number at once, while the
 * text watcher clamps typed values to the stock cap. Committed changes go to the listener through
 * a private Handler that waits 800 ms and keeps only the latest pending change. mBaseNum is the
 * count the cart holds; the shown number can differ from it until a commit.
 */
package com.mivilor.main.sam.cart.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.cart.R;

public class CartNumView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives debounced count changes and the switch into edit mode; every call site checks it
     * for null, so leaving it unset is allowed.
     */
    private OnNumChangeListener mOnNumChangeListener;
    private Button mMinusBtn;
    private Button mPlusBtn;
    private EditText mNumBtn;
    /**
     * When true the count may go down to 0; otherwise the floor is 1.
     */
    private boolean zeroMode = false;
    /**
     * mBaseNum shows the num associated with Cart
     */
    private int mBaseNum = 0;

    /**
     * Null means no stock cap beyond the fixed 999 limit.
     */
    private Long currentRealStockNum; //从店铺获取的实时库存信息

    /**
     * Lower bound enforced in the handler and used to disable the minus button; it defaults to 0
     * until set.
     */
    private int shoppingCount;//最小购物数量

    /**
     * Watches typed input only; setDisplayNum detaches it while writing so its own updates don't
     * re-enter here.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cap is the smaller of 999 and the stock, e.g. stock 50 gives 50, while stock
            // 2000 or unknown stock gives 999.
            int stockNum = 999;
            //当前实时库存小于999取实时库存
            if (currentRealStockNum != null) {
                stockNum = Math.min(999, currentRealStockNum.intValue());
            }
            // Empty or non-digit text reads as 1 here (see getDisplayNum).
            final int num = getDisplayNum();
            // A typed 0 stays in zero mode; otherwise it becomes 1, and the cap check below still
            // uses the original 0, so it does nothing.
            if (num == 0 && zeroMode) {
                return;
            } else if (num == 0) {
                setDisplayNum(1);
            }
            // Example: stock 50 and a typed 80 gives the toast and a shown 50; nothing is sent to
            // the listener here.
            if (num > stockNum) {
                String toastMsg = "该商品库存有限，您最多只能购买" + stockNum + "件";
                UiUtil.showToast(toastMsg);
                setDisplayNum(stockNum);
            }
        }
    };

    private MyHandler mHandler = new MyHandler();

    public CartNumView(Context context) {
        this(context, null);
    }

    public CartNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cart_num_view, this, true);
        // In layout preview only the inflation runs, so the child view fields stay null.
        if (isInEditMode()) return;
        mMinusBtn = (Button) findViewById(R.id.cart_btn_minus);
        mPlusBtn = (Button) findViewById(R.id.cart_btn_plus);
        mNumBtn = (EditText) findViewById(R.id.cart_btn_num);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mNumBtn.setOnClickListener(this);
        // Leaving the field with a changed number commits it as the new base and reports it
        // without hiding the keyboard.
        mNumBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && getDisplayNum() != mBaseNum) {
                    mBaseNum = getDisplayNum();
                    // Both arguments are the new base, so the listener sees oldNum equal to curNum
                    // for typed commits.
                    mHandler.modifyNumWithoutHide(mBaseNum, mBaseNum);
                }
            }
        });

        mNumBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //兼容作用
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Done or Enter commits a changed number, and the handler then hides the
                    // keyboard; with no change the keyboard is hidden at once. Returning true
                    // consumes the action.
                    if (getDisplayNum() != mBaseNum) {
                        mBaseNum = getDisplayNum();
                        mHandler.modifyNum(mBaseNum, mBaseNum);
                    } else {
                        UiUtil.hideInputMethod(CartNumView.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 修改基准num
     */
    public void setBaseNum(int num) {
        mBaseNum = num;
    }

    /**
     * 获取当前基准num
     */
    public int getBaseNum() {
        return mBaseNum;
    }

    /**
     * 设置当前num显示
     */
    public void setDisplayNum(int num) {
        // The watcher is detached during setText so that writing the value does not re-run its
        // clamping.
        mNumBtn.removeTextChangedListener(mTextWatcher);
        mNumBtn.setText(String.valueOf(num));
        // Puts the cursor after the last digit.
        mNumBtn.setSelection(String.valueOf(num).length());
        // Minus is disabled at the minimum purchase count or at the floor (0 in zero mode, else
        // 1), and re-enabled only while the whole view is enabled.
        if (num == shoppingCount || ( zeroMode ? num == 0 : num == 1) ) {
            mMinusBtn.setEnabled(false);
            mMinusBtn.setBackgroundResource(R.drawable.common_border_no_corner_disable);
        } else if (isEnabled()) {
            mMinusBtn.setEnabled(true);
            mMinusBtn.setBackgroundResource(R.drawable.common_border_no_corner_1px);
        }
        // Plus is only ever disabled here, at the stock count or at 999; setEnabled(true) turns it
        // back on.
        if ((currentRealStockNum != null && num == currentRealStockNum.intValue()) || num == 999) {
            mPlusBtn.setEnabled(false);
            mPlusBtn.setBackgroundResource(R.drawable.common_border_no_corner_disable);
        }
        mNumBtn.addTextChangedListener(mTextWatcher);
    }

    /**
     * 获取当前显示的数值
     */
    public int getDisplayNum() {
        // Null, empty or non-digit text yields 1, so callers always get a number.
        return (mNumBtn.getText() == null || TextUtils.isEmpty(mNumBtn.getText().toString())
                || !TextUtils.isDigitsOnly(mNumBtn.getText().toString())) ?
                1 : Integer.parseInt(mNumBtn.getText().toString());
    }

    @Override
    public void onClick(final View v) {
        int numText = getDisplayNum();
        // Read before any branch, because the number-field branch changes edit mode.
        final boolean isEditable = isEditable();
        final int id = v.getId();
        if (id == R.id.cart_btn_minus) {
            mNumBtn.removeTextChangedListener(mTextWatcher);
            // Minus never goes below the floor, e.g. 1 stays 1 outside zero mode.
            numText = Math.max( (zeroMode ? 0 : 1), numText - 1 );
            setDisplayNum(numText);
            // The old value sent is mBaseNum, which taps don't change, so quick taps from base 2
            // to 5 deliver one (2, 5) call.
            mHandler.modifyNum(mBaseNum, numText);
        } else if (id == R.id.cart_btn_plus) {
            mNumBtn.removeTextChangedListener(mTextWatcher);
            //添加现有库存最大值限制判断
            if (currentRealStockNum != null && (numText == currentRealStockNum.intValue())) {
                String toastMsg = "该商品库存有限，您最多只能购买" + currentRealStockNum + "件";
                DialogUtil.showDialog((Activity) getContext(),
                        "温馨提示",
                        toastMsg,
                        "确定",
                        null,
                        null, null);
                // setDisplayNum is skipped on this path, so the watcher is re-attached here.
                mNumBtn.addTextChangedListener(mTextWatcher);
                return;
            }
            //超过限购数量的时候不弹框提示
            numText = Math.min(999, numText + 1);
            setDisplayNum(numText);
            mHandler.modifyNum(mBaseNum, numText);
        } else if (id == R.id.cart_btn_num) {
            // Tapping the number first switches the view into edit mode and tells the listener.
            if (!isEditable) {
                setEditable(true);
                if (mOnNumChangeListener != null) {
                    mOnNumChangeListener.onNumEditableChanged(CartNumView.this, true);
                }
            }
        }
    }

    public void setZeroMode(boolean zeroMode) {
        this.zeroMode = zeroMode;
    }

    /**
     * 设置实时库存
     */
    public void setStockNum(Long stockNum) {
        this.currentRealStockNum=stockNum;
    }

    public Long getStockNum() {
        return currentRealStockNum;
    }

    public int getShoppingCount() {
        return shoppingCount;
    }

    public void setShoppingCount(int shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    /**
     * The child widgets are enabled or disabled together, and the field also loses or regains
     * focusability so it can't be typed into.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mMinusBtn.setEnabled(enabled);
        mPlusBtn.setEnabled(enabled);
        mNumBtn.setFocusable(enabled);
        mNumBtn.setFocusableInTouchMode(enabled);
        if(enabled){
            mNumBtn.setTextColor(getResources().getColor(R.color.main_text_color));
            mMinusBtn.setBackgroundResource(R.drawable.common_border_no_corner_1px);
            mPlusBtn.setBackgroundResource(R.drawable.common_border_no_corner_1px);
        }else{
            mNumBtn.setTextColor(getResources().getColor(R.color.cart_num_disable_gray));
            mMinusBtn.setBackgroundResource(R.drawable.common_border_no_corner_disable);
            mPlusBtn.setBackgroundResource(R.drawable.common_border_no_corner_disable);
        }
    }

    /**
     * Does nothing while the view is disabled. Visibility of the two buttons is what isEditable
     * reads as the edit state.
     */
    public void setEditable(boolean isEditable) {
        if (isEnabled()) {
            if (isEditable) {
                mMinusBtn.setVisibility(VISIBLE);
                mPlusBtn.setVisibility(VISIBLE);
            } else {
                mMinusBtn.setVisibility(GONE);
                mPlusBtn.setVisibility(GONE);
            }
            // Any pending shown value is committed as the new base before the base is redrawn.
            if (getDisplayNum() != mBaseNum) {
                mBaseNum = getDisplayNum();
                mHandler.modifyNum(mBaseNum, mBaseNum);
            }
            // Redrawing the base also refreshes the minus and plus button states.
            setDisplayNum(mBaseNum);

        }
    }

    public boolean isEditable() {
        return mMinusBtn.getVisibility() == VISIBLE && mPlusBtn.getVisibility() == VISIBLE;
    }

    public void setOnNumChangeListener(OnNumChangeListener l) {
        mOnNumChangeListener = l;
    }

    public static interface OnNumChangeListener {
        void onNumChange(int oldNum, int curNum);

        void onNumEditableChanged(CartNumView view, boolean isEditable);
    }

    /**
     * Created on the thread that builds the view, so messages are handled on that thread's Looper.
     * arg1 carries the old count and arg2 the new one.
     */
    private class MyHandler extends Handler {
        public static final long DELAYMILLIS = 800;
        public static final int MSG_MODIFYNUM = 1;
        public static final int MSG_MODIFYNUM_WITHOUT_HIDE = 2;
        @Override
        public void handleMessage(Message msg) {
            int num = msg.arg2;

            // Counts below the minimum are raised to it for the listener, with a toast; the shown
            // number is not changed here.
            if (num <CartNumView.this.shoppingCount){
               UiUtil.showToast("最少得购买"+CartNumView.this.shoppingCount+"件哦");
                num = CartNumView.this.shoppingCount;
            }

            switch (msg.what) {
                case MSG_MODIFYNUM:
                    // Only the MSG_MODIFYNUM path hides the keyboard; the focus-loss path uses the
                    // other type so as to leave it alone.
                    UiUtil.hideInputMethod(CartNumView.this);
                    if (mOnNumChangeListener != null) {
                        Lg.i("roger");
                        mOnNumChangeListener.onNumChange(msg.arg1, num);
                    }
                    break;
                case MSG_MODIFYNUM_WITHOUT_HIDE:
                    if (mOnNumChangeListener != null) {
                        mOnNumChangeListener.onNumChange(msg.arg1, num);
                    }
                    break;
            }
        }

        public void modifyNum(int oldNum, int num) {
            // Clearing all pending messages, of either type, makes this a debounce: only the last
            // call within 800 ms reaches the listener.
            removeCallbacksAndMessages(null);
            removeMessages(MSG_MODIFYNUM);
            Message msg = obtainMessage(MSG_MODIFYNUM, oldNum, num);
            sendMessageDelayed(msg, DELAYMILLIS);
        }

        public void modifyNumWithoutHide(int oldNum, int num) {
            // Clears every pending message, so a later call of either method replaces this one.
            removeCallbacksAndMessages(null);
            removeMessages(MSG_MODIFYNUM_WITHOUT_HIDE);
            Message msg = obtainMessage(MSG_MODIFYNUM_WITHOUT_HIDE, oldNum, num);
            sendMessageDelayed(msg, DELAYMILLIS);
        }
    }
}
