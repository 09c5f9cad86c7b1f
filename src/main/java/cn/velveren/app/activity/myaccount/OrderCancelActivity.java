/*
 * Cancels one order. The order ID comes from an intent extra and the customer ID from the account
 * manager. On start it loads the list of cancel reasons and shows each one as a tappable row, with
 * one selection at a time. The confirm button sends the order, customer and selected reason to the
 * account service. On status 1 it redirects to the order detail screen with a flag and finishes;
 * on failure or error it re-enables the button and shows a message.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.myaccount.SOVoidReasonInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.List;

/**
 * 订单作废
 */
public class OrderCancelActivity extends BaseActivity {
    /**
     * 订单号
     */
    private int mOrderID;

    /**
     * Read once in onCreate, so a customer must already be logged in when this screen opens.
     */
    private String mCustomerID;

    /**
     * 当前选择的作废原因
     */
    private SOVoidReasonInfo mSelectedSOVoidReasonInfo;

    /**
     * 用于获取作废原因列表
     */
    private CBContentResolver<List<SOVoidReasonInfo>> mResolver;

    /**
     * 列表项布局加载类
     */
    private LayoutInflater mLayoutInflater = null;

    /**
     * 列表的点击选择按钮
     */
    private ImageView mSelectedImageView;

    /**
     * 确定作废按钮
     */
    private Button mOrderCancelSureButton;
    private ProgressDialog mProgressDialog;

    /**
     * 获取父页面的订单索引ID传递参数
     */
    public static final String MY_ACCOUNT_ORDER_CANCEL_ID_KEY = "MY_ACCOUNT_ORDER_CANCEL_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.order_cancel_layout, R.string.order_cancel_title);
        mCustomerID = CustomerAccountManager.getInstance().getCustomer().getId();
        // The intent must carry extras; a missing key gives order ID 0.
        mOrderID = getIntent().getExtras().getInt(MY_ACCOUNT_ORDER_CANCEL_ID_KEY, 0);
        // Must be set before getData, because the reason rows are inflated with it.
        mLayoutInflater = getLayoutInflater();
        setActionView();
        getData();
    }

    /**
     * 设定控件行为
     */
    private void setActionView() {
        mOrderCancelSureButton = (Button) findViewById(R.id.order_cancel_sure_button);

        mOrderCancelSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a reason row has been tapped, the button only shows a prompt.
                if (mSelectedSOVoidReasonInfo != null) {
                    cancelSure();
                } else {
                    MyToast.show(OrderCancelActivity.this, "请选者一个作废原因！");
                }
            }
        });
    }

    /**
     * 确认作废
     */
    private void cancelSure() {
        // Disabled while the request runs so it cannot be sent twice; onLoaded and the error
        // handler both enable it again and close the dialog.
        mOrderCancelSureButton.setEnabled(false);
        showProgressDialog(getResources().getString(R.string.loading_message_tip));

        final MyAsyncTask<CommonResultInfo> myAsyncTask = new MyAsyncTask<CommonResultInfo>(OrderCancelActivity.this) {
            @Override
            public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
                // Reads the selected reason when the call runs, sending its ID and description.
                return new MyAccountService().voidSO(mCustomerID, mOrderID, mSelectedSOVoidReasonInfo.getReasonID(), mSelectedSOVoidReasonInfo.getReasonDescription());
            }

            @Override
            public void onLoaded(CommonResultInfo result) throws Exception {
                mOrderCancelSureButton.setEnabled(true);
                closeProgressDialog();
                // Only status 1 counts as success; a null result or any other status shows the
                // failure message.
                if (result != null && result.getStatus() == 1) {
                    MyToast.show(OrderCancelActivity.this, getResources().getString(R.string.cancelorder_success));
                    Bundle bundle = new Bundle();
                    bundle.putInt("cancel_order_sucess", 1);
                    // The detail screen gets cancel_order_sucess = 1 in the bundle and request
                    // code 1. The call to finish then removes this screen from the back stack.
                    IntentUtil.redirectToMainActivity(OrderCancelActivity.this, OrderDetailActivity.class, bundle, 1);
                    finish();
                } else {
                    MyToast.show(OrderCancelActivity.this, getResources().getString(R.string.cancelorder_fail));
                }
            }
        };

        myAsyncTask.setOnError(new MyAsyncTask.OnError() {
            @Override
            public void handleError(Exception ex) {
                mOrderCancelSureButton.setEnabled(true);
                closeProgressDialog();
                // Shows the message the task recorded for the exception.
                MyToast.show(OrderCancelActivity.this, myAsyncTask.getErrorMessage());
            }
        });
        myAsyncTask.executeTask();
    }

    /**
     * 获取数据
     */
    private void getData() {
        mResolver = new CBContentResolver<List<SOVoidReasonInfo>>() {
            @Override
            public List<SOVoidReasonInfo> query() throws IOException, ServiceException, BizException {
                return new MyAccountService().getSOVoidReasonList();
            }

            @Override
            public void onLoaded(List<SOVoidReasonInfo> data) {
                // A null reason list hides the whole reason section; a non-null list, even an
                // empty one, shows it and builds the rows.
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.order_cancel_linearlayout);
                if (data != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    setContentView(data);// 加载获取数据
                } else {
                    linearLayout.setVisibility(View.GONE);
                }

            }
        };

        ContentStateObserver stateObserver = new ContentStateObserver();
        // The observer is given the content root, together with the IDs of the scroll view, the
        // loading view and the error view.
        stateObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.order_cancel_scrollview, R.id.loading, R.id.error);
        stateObserver.setResolver(mResolver);

        // The resolver is made visible before startQuery runs.
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    /**
     * Takes a reason list, so this overload is separate from Activity's setContentView. Old rows
     * are removed first, so loading again does not add duplicates.
     */
    private void setContentView(List<SOVoidReasonInfo> data) {
        LinearLayout orderInfoListLinearLayout = (LinearLayout) findViewById(R.id.order_cancel_list_linearlayout);
        orderInfoListLinearLayout.removeAllViews();
        if (data != null) {
            int i = 0;
            for (final SOVoidReasonInfo item : data) {
                LinearLayout linearLayoutitem = (LinearLayout) mLayoutInflater.inflate(R.layout.myaccount_cancelorder_item, null);
                View cancelItemLineView = linearLayoutitem.findViewById(R.id.myaccount_cancelorder_item_line_view);
                TextView reasonTextView = (TextView) linearLayoutitem.findViewById(R.id.myaccount_cancelorder_item_textview);
                // A null description is shown as empty text; others are trimmed.
                reasonTextView.setText(item.getReasonDescription() != null ? item.getReasonDescription().trim() : "");
                // The divider is hidden only on the last row, e.g. with 3 reasons rows 0 and 1
                // show it and row 2 does not.
                if (i == data.size() - 1) {
                    cancelItemLineView.setVisibility(View.GONE);
                } else {
                    cancelItemLineView.setVisibility(View.VISIBLE);
                }
                i++;

                linearLayoutitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView selectImageView = (ImageView) v.findViewById(R.id.myaccount_cancelorder_item_imageview);
                        // Keeps a single selection: the previous row's icon goes back to
                        // unselected, then this row's icon and reason become the current ones.
                        // Tapping the same row again leaves it selected.
                        if (mSelectedImageView != null) {
                            mSelectedImageView.setImageResource(R.drawable.icon_item_select);
                        }
                        if (mSelectedSOVoidReasonInfo != null) {
                            mSelectedSOVoidReasonInfo = null;
                        }
                        selectImageView.setImageResource(R.drawable.icon_item_selected);
                        mSelectedImageView = selectImageView;
                        mSelectedSOVoidReasonInfo = item;
                    }
                });
                orderInfoListLinearLayout.addView(linearLayoutitem);
            }
        }
    }

    /**
     * 弹窗
     */
    private void showProgressDialog(String str) {
        try {
            // Creates a new dialog on each call and stores it so closeProgressDialog can dismiss
            // it; exceptions are ignored.
            mProgressDialog = DialogUtil.getProgressDialog(this, str);
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    private void closeProgressDialog() {
        try {
            // Dismisses only a dialog that exists and is showing; exceptions are ignored.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
