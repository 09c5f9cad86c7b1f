/*
 * Shows the payment methods the checkout service allows and lets the user switch the order's
 * method. onCreate loads the method list with CheckOutService, splits it into three groups and
 * wires each non-empty group header. Tapping a header hides the headers and renders that group as
 * rows of radio buttons. Tapping a row checks it at once and asks the service whether the method
 * may be used. On success CheckOutBaseUtil stores the ID and reloads checkout data; on a failed
 * check or an error, the previously stored method is checked again, and the row that is checked
 * carries the selected ID as its tag, which is how rows are found again for unchecking.
 */
package cn.velveren.app.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.checkout.CheckOutRequestInfo;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.entity.checkout.PayTypeCheckCriteria;
import cn.velveren.app.entity.checkout.PayTypeInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a payment method for checkout. Methods from the service are grouped by
 * getPayType(): 0 goes to cash on delivery, 1 to online payment, and any other value to "other".
 * mGroupHeaderLayout holds the group headers. mPayTypeListLayout shows the cash-on-delivery or "other"
 * methods. mOnlinePayLayout shows online methods, split into Alipay and the rest.
 */
public class PaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    public static final String PAYMENT_PAY_TYPE_ID = "PAYMENT_PAY_TYPE_ID";

    public static final String PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING = "PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING";

    /**
     * Intent extra key read in onCreate. When the extra is true, the cash-on-delivery and "other"
     * headers are hidden, leaving at most the online group.
     */
    public static final String IS_TXIST_UP_CARD_KEY = "IS_TXIST_UP_CARD";

    public static final int PAYMENT_REQUEST_CODE = 2;

    public static final int PAYMENT_RESULT_CODE = 2;

    /**
     * Loader for the method list; its onLoaded receives the service result and fills the groups.
     */
    private CBContentResolver<List<PayTypeInfo>> mResolver = null;

    /**
     * Bound in getPayTypeData to the container, loading and error view IDs of this layout.
     */
    private ContentStateObserver mObserver;

    private Activity mActivity;

    /**
     * Dialog shown while a pay-type check runs; on success its reference is handed to
     * CheckOutBaseUtil.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Full list from the service; stays null until a non-empty result arrives.
     */
    private List<PayTypeInfo> mPayeTypeInfos;

    private CheckOutRequestInfo mCheckOutRequestInfo;

    private CheckOutResponseInfo mCheckOutResponseInfo;

    private LinearLayout mGroupHeaderLayout;

    private LinearLayout mPayTypeListLayout;

    private LinearLayout mOnlinePayLayout;

    /**
     * The three group lists are filled in initListViewData, which does not clear them.
     * renderPayType reads them when a header is tapped.
     */
    private List<PayTypeInfo> mCODPayTypeInfos;

    private List<PayTypeInfo> mNetPayTypeInfos;

    private List<PayTypeInfo> mOtherPayTypeInfos;

    /**
     * Stays -1 until onCreate copies CheckOutBaseUtil's stored ID. Rows whose ID equals it are
     * drawn checked and tagged with it. A row click sets it before the server replies, and
     * restoreSelectedPayType resets it from CheckOutBaseUtil.
     */
    private int mSelectedPaymentID = -1;

    private CheckOutBaseUtil mCheckOutBaseUtil;

    /**
     * True from sendPayTypeRequest until its result or error arrives. Only onItemClick checks it;
     * radio clicks in showNetPayList send a request regardless.
     */
    private boolean mIsLoading = false;

    private boolean mIsExistUPCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //获取传递过来的值
        mIsExistUPCard = getIntent().getBooleanExtra(IS_TXIST_UP_CARD_KEY, false);
        mActivity = this;
        mCODPayTypeInfos = new ArrayList<PayTypeInfo>();
        mNetPayTypeInfos = new ArrayList<PayTypeInfo>();
        mOtherPayTypeInfos = new ArrayList<PayTypeInfo>();
        putContentView(R.layout.checkout_payment, R.string.checkout_payment_select_label);
        mGroupHeaderLayout = (LinearLayout) findViewById(R.id.checkout_payment_list1);
        mPayTypeListLayout = (LinearLayout) findViewById(R.id.checkout_payment_list2);
        mOnlinePayLayout = (LinearLayout) findViewById(R.id.checkout_payment_list3);

        // Must be created before the three reads below, which take the checkout request, the
        // checkout response and the stored method ID from it.
        mCheckOutBaseUtil = new CheckOutBaseUtil(this);
        // 获取结算请求对象
        mCheckOutRequestInfo = mCheckOutBaseUtil.setCheckoutRequestInfo();
        // 获取结算返回对象
        mCheckOutResponseInfo = mCheckOutBaseUtil.getCheckOutResponseInfo();
        // 获取目前选中的支付方式ID
        mSelectedPaymentID = mCheckOutBaseUtil.getPayTypeID();
        // Runs last because the query uses mCheckOutRequestInfo and the rendering later uses
        // mSelectedPaymentID, both set above.
        getPayTypeData();
    }

    private void getPayTypeData()
    {

        // query makes the service call and onLoaded gets its result. A null or empty list shows
        // the empty view instead of any header.
        mResolver = new CBContentResolver<List<PayTypeInfo>>()
        {
            @Override
            public List<PayTypeInfo> query() throws JsonParseException, IOException,
                    ServiceException, BizException
            {
                return new CheckOutService().getPayTypeList(mCheckOutRequestInfo);
            }

            @Override
            public void onLoaded(List<PayTypeInfo> result)
            {
                if (result == null || result.size() <= 0)
                {
                    // 没有数据
                    setEmptyView();
                }
                else
                {
                    mPayeTypeInfos = result;
                    initListViewData();
                }
            }
        };
        mObserver = new ContentStateObserver();
        // The observer gets the content root and the container, loading and error view IDs, then
        // the resolver; setVisible(true) comes before startQuery.
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),
                R.id.checkout_payment_container, R.id.loading, R.id.error);
        mObserver.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    private void initListViewData()
    {
        // Each method goes to exactly one group by getPayType: for example, types 0, 1 and 3 land
        // in the COD, online and other lists. The null check stops the loop when no data has been
        // stored.
        for (int i = 0; mPayeTypeInfos != null && i < mPayeTypeInfos.size(); i++)
        {
            PayTypeInfo info = mPayeTypeInfos.get(i);
            if (info.getPayType() == 0)
            {
                mCODPayTypeInfos.add(info);
            }
            else if (info.getPayType() == 1)
            {
                mNetPayTypeInfos.add(info);
            }
            else
            {
                mOtherPayTypeInfos.add(info);
            }
        }

        View payafterarrive = findViewById(R.id.checkout_payment_payafterarrive_label);
        // A header stays visible and clickable only if its group has methods. The COD and other
        // headers are also hidden when mIsExistUPCard is true, while the online header ignores
        // that flag. Each hidden header takes its divider line with it.
        if (mCODPayTypeInfos.size() == 0 || mIsExistUPCard == true)
        {
            payafterarrive.setVisibility(View.GONE);
            (findViewById(R.id.checkout_payment_payafterarrive_line)).setVisibility(View.GONE);
        }
        else
        {
            // The header's tag ("0", "1" or anything else) tells onClickPayType which list to
            // show.
            payafterarrive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickPayType(v);
                }
            });
        }
        View payonline = findViewById(R.id.checkout_paymentlist_payonline_label);
        if (mNetPayTypeInfos.size() == 0)
        {
            payonline.setVisibility(View.GONE);
            (findViewById(R.id.checkout_paymentlist_payonline_line)).setVisibility(View.GONE);
        }
        else
        {
            payonline.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickPayType(v);
                }
            });
        }
        
        View other = findViewById(R.id.checkout_paymentlist_other_label);
        if (mOtherPayTypeInfos.size() == 0 || mIsExistUPCard == true)
        {
            other.setVisibility(View.GONE);
            (findViewById(R.id.checkout_paymentlist_other_line)).setVisibility(View.GONE);
        }
        else
        {
            other.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onClickPayType(v);
                }
            });
            
        }
    }

    /**
     * 设置空视图
     */
    private void setEmptyView()
    {
        // Hides the whole method area and shows the empty text. The text becomes a prompt to
        // choose a shipping address only when the checkout response or its address is missing;
        // otherwise the layout's own text stays.
        findViewById(R.id.checkout_payment_framelayout).setVisibility(View.GONE);
        TextView emptyTipTextView = (TextView) findViewById(R.id.checkout_payment_empty);
        emptyTipTextView.setVisibility(View.VISIBLE);
        if (mCheckOutResponseInfo == null || mCheckOutResponseInfo.getShippingAddressInfo() == null)
        {
            emptyTipTextView.setText("您还没有选择收货地址");
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back works on two levels. From a group's method list it restores the title and the
        // headers without leaving. From the headers it calls IntentUtil.redirectToMainActivity
        // with CheckOutActivity and then runs the default back handling.
        if (mPayTypeListLayout.getVisibility() == View.VISIBLE
                || mOnlinePayLayout.getVisibility() == View.VISIBLE)
        {
            setPageTitle(R.string.checkout_payment_select_label);
            mGroupHeaderLayout.setVisibility(View.VISIBLE);
            mPayTypeListLayout.setVisibility(View.GONE);
            mOnlinePayLayout.setVisibility(View.GONE);
        }
        else
        {
            IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);
            super.onBackPressed();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter item must be a PayTypeInfo. No request is sent while another check is in
        // flight.
        PayTypeInfo payTypeInfo = (PayTypeInfo) parent.getAdapter().getItem(position);
        int paymentID = payTypeInfo.getPayTypeId();
        if (!mIsLoading)
        {
            sendPayTypeRequest(paymentID);
        }
    }

    private void showProgressDialog(String message)
    {
        // Any exception from creating or showing the dialog is ignored, so the request still goes
        // out, just without a dialog.
        try
        {
            mProgressDialog = DialogUtil.getProgressDialog(mActivity, message);
            mProgressDialog.show();
        }
        catch (Exception e)
        {
        }
    }

    private void closeProgressDialog()
    {
        try
        {
            // The null and isShowing checks make this a no-op when no dialog is up. Exceptions are
            // ignored, as in showProgressDialog.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Puts the selection back to the checkout's current method after a method was not accepted.
     */
    private void restoreSelectedPayType(int rejectedID)
    {
        // CheckOutBaseUtil's ID changes only after a successful check, so it still holds the
        // method that was in force before the rejected click.
        mSelectedPaymentID = mCheckOutBaseUtil.getPayTypeID();
        // Both containers are searched because the rejected row may sit in either view.
        // findViewWithTag compares with equals, so the boxed int IDs match the Integer tags set in
        // showNetPayList. For example, rejecting 12 with 5 stored unchecks the row tagged 12 and
        // checks the row tagged 5, if that row has been rendered.
        LinearLayout[] containers = {mPayTypeListLayout, mOnlinePayLayout};
        for (LinearLayout container : containers)
        {
            RadioButton rejected = (RadioButton) container.findViewWithTag(rejectedID);
            if (rejected != null)
            {
                rejected.setChecked(false);
            }
            RadioButton previous = (RadioButton) container.findViewWithTag(mSelectedPaymentID);
            if (previous != null)
            {
                previous.setChecked(true);
            }
        }
    }

    /**
     * 发送修改支付方式请求<br/>
     * 返回结果正确以后，即刷新结算缓存,然后在结算缓存中获取，发生错误不刷新
     * 
     * @param payTypeID
     */
    public void sendPayTypeRequest(final int payTypeID)
    {
        // The flag and the dialog are set before the task starts, so onItemClick cannot start a
        // second check meanwhile.
        mIsLoading = true;
        showProgressDialog(this.getResources().getString(R.string.loading_message_tip));
        final MyAsyncTask<CommonResultInfo> myAsyncTask = new MyAsyncTask<CommonResultInfo>(
                mActivity)
        {
            @Override
            public CommonResultInfo callService() throws IOException, JsonParseException,
                    BizException, ServiceException
            {
                // When getCustomer returns null, the criteria carry an empty customer ID rather
                // than null.
                CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
                String customerid = "";
                if (customerInfo != null)
                {
                    customerid = customerInfo.getId();
                }
                // The check sends the current cart items and the stored shipping address ID along
                // with the chosen method ID.
                PayTypeCheckCriteria criteria = new PayTypeCheckCriteria();
                criteria.setCustomerID(customerid);
                criteria.setItemList(Cart.getInstance().getCartItems());
                criteria.setShippingAddressID(mCheckOutBaseUtil.getShippingAddressID());
                return new CheckOutService().checkPayType(payTypeID, criteria);
            }

            @Override
            public void onLoaded(CommonResultInfo result) throws Exception
            {
                // The flag and the dialog are reset first, whatever the result. A null result then
                // does nothing more, so the row the user clicked stays checked.
                mIsLoading = false;
                closeProgressDialog();
                // 如果返回结果正确，同步修改本地结算缓存，并刷新结算缓存，发生异常不刷新结算缓存(显示正确，缓存中是老数据)
                if (result != null)
                {
                    // Status 1 leads to the success branch, but only when CheckOutBaseUtil is not
                    // already loading. The util is marked loading and given the dialog before the
                    // new ID is stored and getCheckoutData reloads the checkout. Any other status,
                    // or a load already running, restores the old selection and shows the error
                    // message.
                    if (result.getStatus() == 1 && mCheckOutBaseUtil.isIsLoading() == false)
                    {
                        // 同步设置结算缓存
                        mCheckOutBaseUtil.setIsLoading(true);
                        mCheckOutBaseUtil.setProgressDialog(mProgressDialog);
                        mCheckOutBaseUtil.setPayTypeID(payTypeID);
                        mCheckOutBaseUtil.getCheckoutData();
                    }
                    else
                    {
                        restoreSelectedPayType(payTypeID);
                        MyMessageBox.show(PaymentActivity.this, getResources().getString(
                                R.string.checkout_payment_error_remind));
                    }
                }
            }
        };
        // Exceptions from callService come here instead of onLoaded, and they also restore the
        // previous selection. A non-null getCode shows the error message in a message box;
        // otherwise it appears as a toast.
        myAsyncTask.setOnError(new MyAsyncTask.OnError()
        {
            @Override
            public void handleError(Exception e)
            {
                mIsLoading = false;
                closeProgressDialog();
                restoreSelectedPayType(payTypeID);
                if (myAsyncTask.getCode() != null)
                {
                    MyMessageBox.show(PaymentActivity.this, myAsyncTask.getErrorMessage());
                }
                else
                {
                    MyToast.show(PaymentActivity.this, myAsyncTask.getErrorMessage());
                }
            }
        });
        myAsyncTask.executeTask();
    }

    /**
     * 点击支付类别，显示该类别下的支付方式
     * 包括三类
     * 货到付款、网上支付、其他
     * 
     * @param view
     */
    public void onClickPayType(View view)
    {
        // The header view must carry a tag and be a TextView; its text becomes the page title. Tag
        // "0" shows COD methods, "1" shows online methods, and any other tag shows the "other"
        // list, passed on as "2".
        String payTypeTag = view.getTag().toString();
        String typeName = ((TextView) view).getText().toString();
        if ("0".equals(payTypeTag))
        {
            renderPayType(typeName, mCODPayTypeInfos, "0");
        }
        else if ("1".equals(payTypeTag))
        {
            renderPayType(typeName, mNetPayTypeInfos, "1");
        }
        else
        {
            renderPayType(typeName, mOtherPayTypeInfos, "2");
        }
    }

    private void renderPayType(String typeName, List<PayTypeInfo> payTypeInfos, String type)
    {
        // All three layouts are hidden first, so only the one chosen below ends up visible.
        setPageTitle(typeName);
        mGroupHeaderLayout.setVisibility(View.GONE);
        mPayTypeListLayout.setVisibility(View.GONE);
        mOnlinePayLayout.setVisibility(View.GONE);
        // Only the online group ("1") uses mOnlinePayLayout with its Alipay and other sections.
        // COD and other methods are shown flat in mPayTypeListLayout.
        if (type == "1")
        {
            mOnlinePayLayout.setVisibility(View.VISIBLE);

            List<PayTypeInfo> alipayList = new ArrayList<PayTypeInfo>();
            final List<PayTypeInfo> otherOnlinePayList = new ArrayList<PayTypeInfo>();
            // 包含支付宝和其他
            for (PayTypeInfo payTypeInfo : payTypeInfos)
            {
                if (payTypeInfo.isAlipay())
                {
                    alipayList.add(payTypeInfo);
                }
                else
                {
                    otherOnlinePayList.add(payTypeInfo);
                }
            }

            // 包含支付宝时显示支付宝列表
            if (alipayList.size() > 0)
            {
                TextView alipayLabel = (TextView) mOnlinePayLayout
                        .findViewById(R.id.checkout_payment_online_alipay_label);
                LinearLayout alipayLinearLayout = (LinearLayout) mOnlinePayLayout
                        .findViewById(R.id.checkout_payment_online_alipay);
                alipayLabel.setVisibility(View.VISIBLE);
                alipayLinearLayout.setVisibility(View.VISIBLE);
                // Alipay rows are rendered at once. mOnlinePayLayout is passed as the container,
                // so a click here can also uncheck a checked row in the other section.
                showNetPayList(alipayLinearLayout, mOnlinePayLayout, alipayList);
            }
            
            // 包含其他的支付方式
            if (otherOnlinePayList.size() > 0)
            {
                final TextView otherLabel = (TextView) mOnlinePayLayout
                        .findViewById(R.id.checkout_payment_online_other_label);
                final LinearLayout otherLinearLayout = (LinearLayout) mOnlinePayLayout
                        .findViewById(R.id.checkout_payment_online_other);

                otherLabel.setVisibility(View.VISIBLE);
                // The label toggles the section and its arrow icon. The list is built on the first
                // expand only; the empty-string tag marks it as built, so later toggles just show
                // or hide it.
                otherLabel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (otherLinearLayout.getVisibility() == View.GONE)
                        {
                            otherLinearLayout.setVisibility(View.VISIBLE);
                            otherLabel.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    getResources().getDrawable(
                                            R.drawable.arrow_up), null);
                            if (otherLabel.getTag() == null)
                            {
                                showNetPayList(otherLinearLayout, mOnlinePayLayout,
                                        otherOnlinePayList);
                                otherLabel.setTag("");
                            }
                        }
                        else
                        {
                            otherLinearLayout.setVisibility(View.GONE);
                            otherLabel.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    getResources().getDrawable(
                                            R.drawable.arrow_down), null);
                        }
                    }
                });
                // 判断当前选中的支付方式是否属于其他支付方式
                Boolean isSelected = false;
                // If the current method belongs to this section, the section is opened and built
                // now so the checked row is visible. The label tag is set so a later expand does
                // not rebuild it.
                for (PayTypeInfo payTypeInfo : otherOnlinePayList)
                {
                    if (payTypeInfo.getPayTypeId() == mSelectedPaymentID)
                    {
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected)
                {
                    otherLinearLayout.setVisibility(View.VISIBLE);
                    showNetPayList(otherLinearLayout, mOnlinePayLayout, otherOnlinePayList);
                    otherLabel.setTag("");
                }
                else
                {
                    otherLinearLayout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            mPayTypeListLayout.setVisibility(View.VISIBLE);
            // The layout acts as its own container, so unchecking by tag only looks among these
            // rows.
            showNetPayList(mPayTypeListLayout, mPayTypeListLayout, payTypeInfos);
        }
    }

    /**
     * @param linearLayout 装列表的linear
     * @param containerLinearLayout 所属的页面 包含linear，需要支付方式的
     * @param payTypeInfos 渲染的数据
     */
    private void showNetPayList(final LinearLayout linearLayout, final LinearLayout containerLinearLayout,
            List<PayTypeInfo> payTypeInfos)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Old rows are removed first, so rendering the same group again replaces its rows instead
        // of adding to them.
        linearLayout.removeAllViews();
        for (int i = 0; i < payTypeInfos.size(); i++)
        {
            final PayTypeInfo payTypeInfo = payTypeInfos.get(i);
            View cellView = inflater.inflate(R.layout.checkout_payment_item_cell, null);
            final RadioButton radioButton = (RadioButton) cellView
                    .findViewById(R.id.checkout_payment_cell_radioButton);
            View line = cellView.findViewById(R.id.checkout_payment_cell_line);
            radioButton.setText(payTypeInfo.getPayMentName());
            // Only the row matching mSelectedPaymentID is checked and tagged at render time, which
            // lets a later click find it by ID.
            Boolean isCheckedBoolean = payTypeInfo.getPayTypeId() == mSelectedPaymentID ? true
                    : false;
            radioButton.setChecked(isCheckedBoolean);
            if (isCheckedBoolean)
            {
                radioButton.setTag(mSelectedPaymentID);
            }
            // The divider is hidden on the last row: with three methods, rows 0 and 1 show it and
            // row 2 does not.
            if (i == payTypeInfos.size() - 1)
            {
                line.setVisibility(View.GONE);
            }
            else
            {
                line.setVisibility(View.VISIBLE);
            }
            radioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The previous row is looked up by its ID tag inside the container, so only
                    // rows already rendered there can be unchecked.
                    RadioButton lastRadioButton = (RadioButton) containerLinearLayout
                            .findViewWithTag(mSelectedPaymentID);
                    if (lastRadioButton != null)
                    {
                        lastRadioButton.setChecked(false);
                    }
                    radioButton.setChecked(true);
                    radioButton.setTag(payTypeInfo.getPayTypeId());
                    mSelectedPaymentID = payTypeInfo.getPayTypeId();
                    // The new ID is stored and checked before the server answers. If the check
                    // fails, a message is shown and the previous method is checked again.
                    sendPayTypeRequest(mSelectedPaymentID);
                }
            });
            linearLayout.addView(cellView);
        }
    }
}
