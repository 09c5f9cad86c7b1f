/*
 * A quantity stepper made of a minus icon, a number and a plus icon, inflated from a layout and
 * styled from XML attributes. Clicks change inputValue by step, staying at or above minValue and
 * at or below the lowest of the 999 cap, buyMax and inventory. Each accepted change updates the
 * text and icons and goes to OnNumberChangeListener, while a refused one goes to OnLimitListener.
 * setNumber and setBuyMax refresh the icons; setInventory, setMinValue and setInputValue only
 * store the value.
 */
package cn.velveren.app.widget.addsubview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;

import com.tencent.srmsdk.logutil.LogUtil;

/**
 * 通用+-控件
 *
 */
public class AddSubView extends LinearLayout implements View.OnClickListener {

    /**
     * Hard upper bound, checked before buyMax and inventory whatever those are set to.
     */
    private static final int DEFAULT_MAX_VALUE = 999;

    private ImageView plusView;
    private ImageView minusView;
    private TextView inputView;
    private int buyMax = DEFAULT_MAX_VALUE;//限购数量
    private int inputValue = 1;//输入的数量
    private int inventory = DEFAULT_MAX_VALUE;//库存数量
    private int minValue = 1;//允许购买的最小值
    private OnNumberChangeListener changeListener;
    private OnLimitListener limitListener;
    // each click + or - add value.
    // default 1
    private int step = 1;

    /**
     * Never assigned after this, so every listener call reports position 0.
     */
    private int position = 0;

    // Icons from the layout's attributes, shown in place of the built-in enabled icons.
    private Drawable decreaseBtnDrawable;
    private Drawable enableIncreaseBtnDrawable;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Inflation, view lookups and click wiring happen only when attrs is non-null, so methods that
     * touch the child views need an instance built with XML attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        try {
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.AddSubView);
                a.getBoolean(6, true);
                // Sizes default to -1 and only values above zero are applied below, so unset
                // attributes leave the layout's own sizes in place.
                int borderWidth = a.getDimensionPixelSize(7, -1);
                int fixBtnWidth = a.getDimensionPixelSize(5, -1);
                int fixBtnHeight = a.getDimensionPixelSize(2, -1);
                int textSize = a.getDimensionPixelSize(4, -1);
                int textColor = a.getColor(3, Color.BLACK);

                a.getDrawable(0);
                Drawable decreaseBtnBgDrawable = a.getDrawable(8);
                Drawable haltDrawable = a.getDrawable(10);
                Drawable numberBgDrawable = a.getDrawable(1);
                decreaseBtnDrawable = a.getDrawable(9);
                enableIncreaseBtnDrawable = a.getDrawable(11);

                // Every attribute is read before recycle, since the TypedArray must not be used
                // after it.
                a.recycle();
                LayoutInflater.from(context).inflate(R.layout.cart_add_sub_layout, this);
                plusView = (ImageView) findViewById(R.id.cart_ic_plus);
                minusView = (ImageView) findViewById(R.id.cart_ic_minus);
                inputView = (TextView) findViewById(R.id.cart_et_input);
                inputView.setText(String.valueOf(inputValue));
                plusView.setOnClickListener(this);
                minusView.setOnClickListener(this);
                inputView.setOnClickListener(this);
                inputView.setTextColor(textColor);
                if (borderWidth > 0) {
                    LayoutParams borderLayoutParams = new LayoutParams(borderWidth, LayoutParams.MATCH_PARENT);
                    plusView.setLayoutParams(borderLayoutParams);
                    minusView.setLayoutParams(borderLayoutParams);
                }
                if (fixBtnWidth > 0) {
                    LayoutParams eTtLayoutParams = new LayoutParams(fixBtnWidth, LayoutParams.MATCH_PARENT);
                    inputView.setLayoutParams(eTtLayoutParams);
                }
                // Replaces the params set just above; if no fixed width was given, fixBtnWidth is
                // -1, which equals MATCH_PARENT, so the number fills the width at the fixed
                // height.
                if (fixBtnHeight > 0) {
                    LayoutParams numberLayoutParams = new LayoutParams(fixBtnWidth, fixBtnHeight);
                    inputView.setLayoutParams(numberLayoutParams);
                }

                // Opaque colors have the top alpha bit set and are negative ints, so this branch
                // runs only for colors with alpha below 0x80; the color was already applied above
                // in any case.
                if (textColor > 0) {
                    inputView.setTextColor(textColor);
                }
                if (textSize > 0) {
                    inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                if (numberBgDrawable != null) {
                    inputView.setBackground(numberBgDrawable);
                }
                if (decreaseBtnBgDrawable != null) {
                    minusView.setBackground(decreaseBtnBgDrawable);
                }
                if (haltDrawable != null) {
                    plusView.setBackground(haltDrawable);
                }
                if (decreaseBtnDrawable != null) {
                    minusView.setImageDrawable(decreaseBtnDrawable);
                }
                if (enableIncreaseBtnDrawable != null) {
                    plusView.setImageDrawable(enableIncreaseBtnDrawable);
                }
                // Runs last so the icons reflect the starting value: an allowed direction shows
                // the custom icon when one was given, a blocked one shows the built-in disabled
                // icon.
                refreshButtons();
            }
        } catch (Exception e) {
            LogUtil.INSTANCE.e(e);
        }
    }

    /**
     * Example: inputValue 1 with minValue 1 gives the disabled minus icon, and with buyMax 1 the
     * plus icon is disabled too, since 1 + 1 exceeds it.
     */
    private void refreshButtons() {
        updateMinusIcon(!canDecrease());
        updatePlusIcon(!canIncrease());
    }

    /**
     * true shows the disabled icon. Callers pass the negation of canDecrease or canIncrease.
     * updatePlusIcon follows the same rule. An icon set in the layout replaces the enabled one.
     */
    private void updateMinusIcon(boolean isEnable) {
        if (isEnable) {
            minusView.setImageDrawable(getResources().getDrawable(R.drawable.cart_addsub_unable_ic_minus));
        } else {
            minusView.setImageDrawable(decreaseBtnDrawable != null ? decreaseBtnDrawable : getResources().getDrawable(R.drawable.cart_addsub_ic_minus));
        }
    }

    private void updatePlusIcon(boolean isEnable) {
        if (isEnable) {
            plusView.setImageDrawable(getResources().getDrawable(R.drawable.cart_addsub_unable_ic_plus));
        } else {
            plusView.setImageDrawable(enableIncreaseBtnDrawable != null ? enableIncreaseBtnDrawable : getResources().getDrawable(R.drawable.cart_addsub_ic_plus));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Checks run in the order 999 cap, buyMax, inventory, and only the first one exceeded is
        // reported, with inputValue left unchanged. Example: inputValue 3, buyMax 10 and inventory
        // 3 give 4, which passes the first two and triggers onInventoryLimit(3).
        if (i == R.id.cart_ic_plus) {
            int newInputValue = inputValue + step;

            /*先判断是否超过 999*/
            if (newInputValue > DEFAULT_MAX_VALUE) {
                notifyMaxLimit();
                updatePlusIcon(true);
                return;
            }

            /*再判断是否有限购值*/
            if (newInputValue > buyMax) {
                notifyBuyMaxLimit();
                updatePlusIcon(true);
                return;
            }

            /*再判断库存的值*/
            if (newInputValue > inventory) {
                notifyInventoryLimit();
                updatePlusIcon(true);
                return;
            }

            // State, icons and text are updated before the listener runs, so it also sees the new
            // value through getNumber or getInputValue.
            inputValue = newInputValue;
            refreshButtons();
            inputView.setText(String.valueOf(inputValue));
            notifyIncreased(inputValue, position);
        } else if (i == R.id.cart_ic_minus) {
            // canDecrease only requires inputValue above minValue; since step is never changed
            // from 1, the result never falls below minValue.
            if (!canDecrease()) {
                updateMinusIcon(true);
                notifyMinLimit();
                return;
            }

            inputValue = inputValue - step;
            refreshButtons();
            inputView.setText(String.valueOf(inputValue));
            notifyDecreased(inputValue, position);
        } else if (i == R.id.cart_et_input) {
            // Tapping the number does not edit it here; the current text is handed to the
            // listener.
            if (changeListener != null) {
                changeListener.onInputSubmitted(inputView.getText().toString());
            }

        }
    }

    private void notifyDecreased(int decreased, int position) {
        if (changeListener != null) {
            changeListener.onDecreased(decreased, position);
        }
    }

    private void notifyIncreased(int increased, int position) {
        if (changeListener != null) {
            changeListener.onIncreased(increased, position);
        }
    }

    private void notifyMinLimit() {
        if (limitListener != null) {
            limitListener.onMinLimit(minValue);
        }
    }

    /**
     * onMaxLimit and onBuyMaxLimit receive the current count, not the cap that was hit, whereas
     * onMinLimit and onInventoryLimit receive the bound itself.
     */
    private void notifyMaxLimit() {
        if (limitListener != null) {
            limitListener.onMaxLimit(inputValue);
        }
    }

    private void notifyBuyMaxLimit() {
        if (limitListener != null) {
            limitListener.onBuyMaxLimit(inputValue);
        }
    }

    private void notifyInventoryLimit() {
        if (limitListener != null) {
            limitListener.onInventoryLimit(inventory);
        }
    }

    /**
     * 能否进行减法
     */
    private boolean canDecrease() {
        return inputValue > minValue;
    }

    private boolean canIncrease() {
        int afterIncrease = inputValue + step;
        return afterIncrease <= DEFAULT_MAX_VALUE && afterIncrease <= buyMax && afterIncrease <= inventory;
    }

    /**
     * Reads the displayed text rather than inputValue; empty, non-numeric or out-of-range text
     * yields minValue.
     */
    public int getNumber() {
        int result;
        try {
            String numberStr = inputView.getText().toString();
            result = Integer.parseInt(numberStr);
        } catch (NumberFormatException e) {
            /*如果用户输入的数字超过Int的最大值，会导致parseInt直接崩溃，所以这里进行处理，直接返回最小值*/
            LogUtil.INSTANCE.e(e);
            result = minValue;
        }
        return result;
    }

    /**
     * Clamps only from below: setNumber(0) with minValue 1 shows 1, while values above buyMax or
     * inventory are kept as given.
     */
    public AddSubView setNumber(int number) {
        inputValue = Math.max(minValue, number);
        inputView.setText(String.valueOf(inputValue));
        refreshButtons();
        return this;
    }

    public int getInventory() {
        return inventory;
    }

    /**
     * Stores the value without refreshing the plus icon, unlike setBuyMax; the icon catches up on
     * the next click or setNumber.
     */
    public AddSubView setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public int getInputValue() {
        return inputValue;
    }

    /**
     * Changes only the field; the shown text and icons keep the old value until the next step or
     * setNumber.
     */
    public void setInputValue(int inputValue) {
        this.inputValue = inputValue;
    }

    public int getBuyMax() {
        return buyMax;
    }

    public AddSubView setBuyMax(int buyMaxValue) {
        this.buyMax = buyMaxValue;
        updatePlusIcon(!canIncrease());
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Does not re-clamp the current value; the new bound applies from the next minus click or
     * setNumber.
     */
    public AddSubView setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public AddSubView setOnLimitListener(OnLimitListener limitListener) {
        this.limitListener = limitListener;
        return this;
    }

    public AddSubView setOnNumberChangeListener(OnNumberChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public int getStep() {
        return step;
    }

    /**
     * Callbacks for refused steps; with no listener set they are dropped.
     */
    public interface OnLimitListener {
        void onMinLimit(int min);

        void onMaxLimit(int max);

        void onBuyMaxLimit(int buyMax);

        //超过实际库存
        void onInventoryLimit(int inventory);
    }

    public interface OnNumberChangeListener {
        void onDecreased(int decreased, int position);

        void onIncreased(int increased, int position);

        void onInputSubmitted(String text);
    }
}
