/*
 * Shows one row of a payment-method list: an icon, a name, a check box, optional description lines
 * and divider lines. Either constructor inflates the row once and captures the layout's default
 * special-description text and name colors. One of the two setData overloads is then called each
 * time the row is bound. The online-gateway overload fills the icon and name from a gateway
 * object. The shopping overload also fades and disables unsupported methods and shows a reason.
 * Both overloads set the dividers from the row's position and the list size.
 */
package com.mivilor.main.sam.pay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.pay.R;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentGatewayOutVo;
import com.mivilor.main.sam.pay.vo.ShoppingPayment;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedPayment;

/**
 * Extends LinearLayout and inflates its children into itself, so this view is the root container
 * of the row layout.
 */
public class BankView extends LinearLayout {
    /**
     * Inflation context, stored by each constructor before initView runs, because initView reads
     * it.
     */
    private Context context;
    /**充电银行的图标*/
    private ImageView mBankIconImg;

    /**充电银行名称**/
    private TextView mBankNameTv;

    /**描述银行信息，如不支持网银支付**/
    private TextView mBankDescribeTv;

    /**是否选中**/
    private CheckBox mBankChoosedCheck;

    /**
     * Callback held for the owner and exposed only through the getter and setter pair below.
     */
    private OnBankMethodSelectListener mOnBankMethodSelectListener;

    /**
     * Middle divider; the online-gateway setData hides it on every binding.
     */
    private View mDividerView;
    /**
     * Top line, shown only at position 0. On other rows it is made INVISIBLE rather than GONE, so
     * it still takes up its space.
     */
    private View mHeaderDividerView;
    /**
     * Bottom line whose left margin sets the last row apart: 0 on the last row, 64dp indent on
     * every other row.
     */
    private View mBottomDividerView;
    /**
     * Its visibility is changed only by callers, through setBottomMarginViewVisibility.
     */
    private View bottomDividerMarginView;

    private TextView mBankSpecialDesTv;

    /**
     * Special-description text taken from the layout, so a type 5 row can show it again after this
     * reused view showed type 12's own text.
     */
    private CharSequence mDefaultSpecialDes;
    /**
     * Name color states taken from the layout, restored when a supported method is bound after an
     * unsupported one turned the name grey.
     */
    private ColorStateList mDefaultNameColors;

    /**
     * Used for rows created in code. It runs the same setup as the XML constructor below.
     */
    public BankView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /** 初始化视图**/
    private void initView() {
        // attachToRoot true places the inflated views under this row, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.pay_choose_bank_item,this, true);
        mBankIconImg = (ImageView) findViewById(R.id.bank_icon_img);
        mBankNameTv  = (TextView) findViewById(R.id.bank_name_tv);
        mBankDescribeTv  = (TextView) findViewById(R.id.bank_describe_tv);
        mBankChoosedCheck  = (CheckBox) findViewById(R.id.bank_choose_check);
        mDividerView = findViewById(R.id.divider_view);
        mHeaderDividerView = findViewById(R.id.header_divider_view);
        mBottomDividerView = findViewById(R.id.bottom_divider_view);
        bottomDividerMarginView = findViewById(R.id.bottom_divider_margin_view);
        mBankSpecialDesTv  = (TextView) findViewById(R.id.bank_special_describe_tv);
        // Read right after inflation, before any setData call can overwrite the text or color.
        mDefaultSpecialDes = mBankSpecialDesTv.getText();
        mDefaultNameColors = mBankNameTv.getTextColors();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) for the extra margin view
     * under the bottom divider.
     */
    public void setBottomMarginViewVisibility(int visibility){
        bottomDividerMarginView.setVisibility(visibility);
    }

    /**
     * 填充数据
     * @param paymentVo 在线支付渠道
     * @param isSelected 是否被选中
     * @param position view位置信息
     * @param size view总数
     */
    public void setData(SamMyOnlinePaymentGatewayOutVo paymentVo, boolean isSelected, int position, int size) {

        this.mPaymentVo = paymentVo;
        // 2dp converted to pixels for the description's top and bottom padding.
        int topMargin = DensityUtil.dip2px(getContext(), 2);
        int rightMargin = DensityUtil.dip2px(getContext(), 10);
        mBankDescribeTv.setText(paymentVo.getDescription());
        // Color, background, padding, drawables and clickability are all set here, so whatever an
        // earlier binding left on this TextView is replaced.
        mBankDescribeTv.setTextColor(Color.parseColor("#bbbbbb"));
        mBankDescribeTv.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        mBankDescribeTv.setPadding(0,topMargin,0,topMargin);
        mBankDescribeTv.setCompoundDrawables(null,null,null,null);
        mBankDescribeTv.setClickable(false);

        mBankChoosedCheck.setChecked(isSelected);
        // Uses imageSrc when it holds text and falls back to imgSrc only when imageSrc is null or
        // empty, because TextUtils.isEmpty treats both the same.
        if(!TextUtils.isEmpty(paymentVo.getImageSrc())) {
            BitmapUtil.getInstance().display(mBankIconImg, paymentVo.getImageSrc());
        } else {
            BitmapUtil.getInstance().display(mBankIconImg, paymentVo.getImgSrc());
        }

        mBankNameTv.setText(paymentVo.getName());

        mDividerView.setVisibility(GONE);

        LinearLayout.LayoutParams mBottomDividerParams = (LinearLayout.LayoutParams) mBottomDividerView.getLayoutParams();
        // Example: with size 3 the positions are 0, 1 and 2. Only position 2 gets the full-width
        // bottom line; positions 0 and 1 get it indented by 64dp.
        if(position == size - 1) {
            mBottomDividerParams.setMargins(0,0,0,0);
        } else {
        	mBottomDividerParams.setMargins(DensityUtil.dip2px(getContext(), 64), 0, 0, 0);
        }
        
        if(position == 0) {
        	mHeaderDividerView.setVisibility(VISIBLE);
        } else {
        	mHeaderDividerView.setVisibility(INVISIBLE);
        }
        
        // Assigning the changed params back makes the view lay itself out again, so the new margin
        // takes effect.
        mBottomDividerView.setLayoutParams(mBottomDividerParams);

    }


    public void setData(ShoppingPayment shoppingPayment, ShoppingSelectedPayment shoppingSelectedPayment, int position, int size) {
    	 // With no selected payment the box is unchecked. Otherwise it is checked only when this
    	 // payment's id equals the selected payment's id under ==.
    	 if(shoppingSelectedPayment.getPayment() == null) {
         	mBankChoosedCheck.setChecked(false);
         } else {
         	if(shoppingPayment.getId()==shoppingSelectedPayment.getPayment().getId()) {
         		mBankChoosedCheck.setChecked(true);
         	} else {
         		mBankChoosedCheck.setChecked(false);
         	}
         }
    	 int topMargin = DensityUtil.dip2px(getContext(), 2);
         int rightMargin = DensityUtil.dip2px(getContext(), 10);
    	mBankNameTv.setText(shoppingPayment.getName());
    	// Types 2, 4 and 5 get a drawable from resources. Any other type keeps whatever image the
    	// view already had.
    	setCodImage(shoppingPayment.getType());
    	// Types 5 and 12 show the special description. Type 12 sets its own text here, and type 5
    	// shows the text from the layout.
    	if(shoppingPayment.getType() == 5 || shoppingPayment.getType() == 12) {//只有信用卡的时候才显示
    		mBankSpecialDesTv.setVisibility(View.VISIBLE);
    		if(shoppingPayment.getType() == 12){//如果不支持信用卡付款
    				mBankSpecialDesTv.setText("暂不支持信用卡付款，给您带来不便敬请谅解");
    		} else {
    			mBankSpecialDesTv.setText(mDefaultSpecialDes);
    		}
			mBankSpecialDesTv.setTextColor(Color.parseColor("#bbbbbb"));
			mBankSpecialDesTv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    	} else {
    		mBankSpecialDesTv.setVisibility(View.GONE);
    	}
    	// On this branch getError() must return non-null, because its code and message are read
    	// directly.
    	if(!shoppingPayment.getIsSupport()) {//如果不支持，显示错误码信息
    		// The code is matched by the suffix of its decimal text. For example, 12700005 becomes
    		// "12700005", which ends with "700005" and picks the second message. A code that ends
    		// with none of the six suffixes gets the last message.
    		String value = String.valueOf(shoppingPayment.getError().getCode());
    		String msg = shoppingPayment.getError().getMsg();
    		String tipMsg = "";
    		if(value.endsWith("700004")) {
    			tipMsg = "你购买了部分限制银行转账的商品，不支持该支付方式。";
    		} else if(value.endsWith("700005")) {
    			tipMsg = "订单金额过低不支持该支付方式。";
    		} else if(value.endsWith("700006")) {
    			tipMsg = "你购买了部分商品由于限制不支持该支付方式";
    		} else if(value.endsWith("700007")) {
    			tipMsg = "订单金额过低，不支持该支付方式";
    		} else if(value.endsWith("700008")) {
    			tipMsg = "收货地址限制不支持该支付方式";
    		} else if(value.endsWith("700009")) {
    			tipMsg = "账号限制不支持该支付方式";
    		} else {
    			tipMsg = "请选择在线支付。";
    		}
    		mBankDescribeTv.setText(tipMsg);
    		// A faded icon, a grey name, a visible reason line and a row that is neither clickable
    		// nor enabled together show the method as unavailable.
    		mBankIconImg.setAlpha(0.5f);
    		mBankNameTv.setTextColor(getResources().getColor(R.color.color_999999));
    		mBankDescribeTv.setVisibility(View.VISIBLE);
    		mBankDescribeTv.setTextColor(getResources().getColor(R.color.color_bdbdbd));
    		mBankDescribeTv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    		// These flags belong to this row view itself. The else branch turns them back on so
    		// that a reused row does not stay disabled.
    		setClickable(false);
    		setEnabled(false);
    	} else {
    		setClickable(true);
    		setEnabled(true);
    		// Restores full opacity and the captured name colors, so a row that was last bound to
    		// an unsupported method looks normal again.
    		mBankIconImg.setAlpha(1f);
    		mBankNameTv.setTextColor(mDefaultNameColors);
    		mBankDescribeTv.setVisibility(View.GONE);
    	}	
    	
    	 // Same position rule as the gateway overload: the last row's bottom line is full width,
    	 // the others are indented 64dp, and the header line appears only at position 0.
    	 LinearLayout.LayoutParams mBottomDividerParams = (LinearLayout.LayoutParams) mBottomDividerView.getLayoutParams();
         if(position == size - 1) {
        	 mBottomDividerParams.setMargins(0,0,0,0);
         } else {
         	mBottomDividerParams.setMargins(DensityUtil.dip2px(getContext(), 64), 0, 0, 0);
         }
         
         if(position == 0) {
        	 mHeaderDividerView.setVisibility(VISIBLE);
         } else {
         	mHeaderDividerView.setVisibility(INVISIBLE);
         }

         mBottomDividerView.setLayoutParams(mBottomDividerParams);
         

    }
    
    /**
     * Maps a payment type to a resource drawable. Types it does not match keep whatever the
     * ImageView already shows, including an image from an earlier binding.
     */
    private void setCodImage(int type) {
    	switch (type) {
			case 2:
				mBankIconImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pay_cod_cash));
				break;
			case 5:
				mBankIconImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pay_cod_card));
				break;
			case 4:
				mBankIconImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pay_cod_transfer));
				break;
			default:
				break;
		}
    }
 
    /**当前充电渠道数据对象**/
    private SamMyOnlinePaymentGatewayOutVo mPaymentVo;

    public OnBankMethodSelectListener getmOnBankMethodSelectListener() {
        return mOnBankMethodSelectListener;
    }

    /**
     * Stores the callback as given; null is accepted and replaces the previous callback.
     */
    public void setmOnBankMethodSelectListener(OnBankMethodSelectListener mOnBankMethodSelectListener) {
        this.mOnBankMethodSelectListener = mOnBankMethodSelectListener;
    }

    /**
     * 充电银行点击回调
     */
    public interface OnBankMethodSelectListener {
        /**充电银行被选中**/
        void OnBankMethodSelect(SamMyOnlinePaymentGatewayOutVo currentCheckView, SamMyOnlinePaymentGatewayOutVo lastCheckView);
    }
}
