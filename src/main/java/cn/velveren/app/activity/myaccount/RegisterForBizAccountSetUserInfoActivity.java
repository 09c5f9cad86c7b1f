/*
 * Collects the account name, email and password for a registration whose company data arrives in
 * the launching intent, validates them locally, and submits them on a background task as either a
 * company or a personal registration, chosen by a boolean extra. On success the returned customer
 * info is saved as JSON in private shared preferences and set on CustomerAccountManager. A second
 * background task then fetches fee items, which are added to the cart before the user is sent to
 * HomeActivity. Both tasks share one progress dialog field and turn parse, IO and service failures
 * into toast messages.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.home.SamsStoreHelper;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.myaccount.CompanyRegisterInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.CustomerSamMemberProduct;
import cn.velveren.app.entity.myaccount.LoginResultInfo;
import cn.velveren.app.entity.myaccount.PersonalMemberRegisterInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomDialog;
import cn.velveren.app.ui.weidget.OnDialogListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.EncryptUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Title:欢迎！请填写您的会员信息
 * </p>
 * <p>
 * Description:欢迎！请填写您的会员信息
 * </p>
 */

public class RegisterForBizAccountSetUserInfoActivity extends BaseActivity
{
    /**
     * Extra key for the serialized CompanyRegisterInfo that onCreate reads; register() fills and
     * submits that object, so the launching intent has to carry it.
     */
    static final String BIZ_STRING = "BIZ_STRING";

    /**
     * Extra key for a boolean read in the registration task: true sends a company registration,
     * and false or absent sends a personal one.
     */
    static final String ISREGISTERCOMPANY_STRING = "ISREGISTERCOMPANY_STRING";

    /**
     * register() mutates this object on every press, so a retry overwrites the previous name,
     * email, password and subscription values before it is sent again.
     */
    private CompanyRegisterInfo companyInfo;

    private EditText mUserNameEditText;

    private EditText mUserEmailEditText;

    private EditText mUserPasswordEditText;

    private ImageView mRSSMailImageView;

    private EditText mUserConfirmPasswordEditText;

    private Button registerButton;

    /**
     * Both async tasks share this field; each show replaces the reference, so closeProgressDialog
     * only dismisses the latest dialog.
     */
    private ProgressDialog mProgressDialog;

    private Bundle mOnCheckLoginParamsBundle;

    private SharedPreferences mMyAccountPreferences;

    private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.putContentView(R.layout.myaccount_register_bizaccount_setuserinfo, "注册");
        mUserNameEditText = (EditText)findViewById(R.id.myaccount_register_bizaccount_setuserinfo_username);
        mUserEmailEditText = (EditText)findViewById(R.id.myaccount_register_bizaccount_setuserinfo_email);
        mUserPasswordEditText = (EditText)findViewById(R.id.myaccount_register_bizaccount_setuserinfo_userpassword);
        mUserConfirmPasswordEditText = (EditText)findViewById(R.id.myaccount_register_bizaccount_setuserinfo_userconfirmpassword);
        registerButton = (Button)findViewById(R.id.myaccount_register_active_account);

        // The same object is later filled from the input fields and passed as the registration
        // request.
        companyInfo = (CompanyRegisterInfo)getIntent().getExtras().getSerializable(BIZ_STRING);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                register();
            }
        });

        mRSSMailImageView = (ImageView)findViewById(R.id.myaccount_register_rssmail_btn);

        mRSSMailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The tag holds the subscription state: 1 means selected, and null (never tapped)
                // or 0 means not selected. A first tap goes to the else branch and sets 1; the
                // next tap sets 0.
                if (mRSSMailImageView.getTag() != null && (Integer)mRSSMailImageView.getTag() == 1)
                {
                    mRSSMailImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_select));
                    mRSSMailImageView.setTag(0);
                }
                else
                {
                    mRSSMailImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_selected));
                    mRSSMailImageView.setTag(1);
                }
            }
        });
        mUserNameEditText.requestFocus();
    }

    /**
     * Supplies the page-view analytics fields for this screen, using one page label for every
     * name-like key.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata)
    {
        cdata.put("pagename", "注册用户名");
        cdata.put("channel", "注册用户名");// 页面名称

        cdata.put("prop4", "注册用户名");// 页面名称
        cdata.put("prop7", "注册用户名");// 页面名称
        cdata.put("prop8", "注册用户名");// 页面名称
        cdata.put("prop9", "注册用户名");// 页面名称

    }

    /**
     * 注册
     */
    protected void register()
    {
        // Values are trimmed before validation, so an entry of "  abcd " is stored and checked as
        // the four-character "abcd".
        companyInfo.setCustomerCode(mUserNameEditText.getText().toString().trim());
        companyInfo.setEmail(mUserEmailEditText.getText().toString().trim());
        companyInfo.setPassword(mUserPasswordEditText.getText().toString().trim());
        // A toggle that was never tapped has no tag and is sent as 0, not subscribed.
        if (mRSSMailImageView.getTag() != null)
        {
            companyInfo.setRssWmEmail((Integer)mRSSMailImageView.getTag());
        }
        else
        {
            companyInfo.setRssWmEmail(0);
        }
        // Nothing is sent and no dialog is shown unless every field passes; a failure marks only
        // the first bad field.
        if (validateuserinfo(companyInfo))
        {
            showProgressDialog();
            // 异步注册
            new AsyncTask<Void, Void, ServiceRequestResult>() {
                // Set on the worker thread only when an exception is caught, and read in
                // onPostExecute to choose the toast text.
                String errorMessage = null;

                @Override
                protected ServiceRequestResult doInBackground(Void [] params)
                {
                    try
                    {

                        // The flag is read from the intent on the worker thread when the task
                        // runs.
                        if (getIntent().getExtras().getBoolean(ISREGISTERCOMPANY_STRING)) {
                                return (
                                        new MyAccountService()
                                ).CompanyMemberRegister(companyInfo);
                        }
                        else
                        {
                            return (
                                    new MyAccountService()
                            ).personalMemberRegister(companyInfo);
                        }

                    }
                    catch (final JsonParseException e)
                    {
                        errorMessage = getString(R.string.json_error_message);
                    }
                    catch (final IOException e)
                    {
                        errorMessage = getString(R.string.web_io_error_message);
                    }
                    catch (final ServiceException e)
                    {
                        if (e.isClientError())
                        {
                            errorMessage = getString(R.string.web_client_error_message);
                        }
                        else
                        {
                            errorMessage = getString(R.string.web_server_error_message);
                        }
                    }
                    // Reached only after a caught exception; the null result tells onPostExecute
                    // to show errorMessage.
                    return null;
                }

                @Override
                protected void onPostExecute(ServiceRequestResult result)
                {
                    closeProgressDialog();
                    // There are three outcomes. A result with a payload is treated as a login and
                    // continues to setLoginResultInfo. A result without a payload shows the
                    // service's description. A null result shows the caught error, or a generic
                    // failure text if none was recorded.
                    if (null != result)
                    {
                        if (result.getObj() != null)
                        {
                            // The payload is cast to LoginResultInfo for both company and personal
                            // registrations.
                            LoginResultInfo loginResult = (LoginResultInfo)result.getObj();
                            setLoginResultInfo (loginResult.getCustomerInfo ());
                        }
                        else
                        {
                            MyToast.show(RegisterForBizAccountSetUserInfoActivity.this, result.getDescription());
                        }

                    }
                    else
                    {
                        if (!StringUtil.isEmpty(errorMessage))
                        {
                            MyToast.show(RegisterForBizAccountSetUserInfoActivity.this, errorMessage);
                        }
                        else
                        {
                            MyToast.show(RegisterForBizAccountSetUserInfoActivity.this, getResources()
                                    .getString(R.string.myaccount_register_failure));
                        }
                    }
                }
            }.execute();
        }

    }

    /**
     * Saves the session for the new account and then loads the fee items. It is called only from
     * the registration task's onPostExecute, so it runs on the main thread after the first dialog
     * is closed.
     */
    private void setLoginResultInfo(final CustomerInfo customerInfo)
    {
        mMyAccountPreferences = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
        // The user name and password come from the input fields, not the service response, so they
        // hold whatever the fields contain at this moment.
        customerInfo.setUserName(mUserNameEditText.getText().toString().trim());
        String encryptingCode = "";
        try
        {
            // If encryption throws, the password stored below is the empty string assigned above.
            encryptingCode = EncryptUtil.encrypt(mUserPasswordEditText.getText().toString().trim());
        }
        catch (Exception e)
        {
        }
        customerInfo.setPassword(encryptingCode);
        customerInfo.setIsRemember(true);
        // The authentication key is copied from the account manager's current value, not from the
        // registration response.
        customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());
        // commit() writes synchronously, so the saved JSON is on disk before the fee-item request
        // starts.
        mMyAccountPreferences.edit().putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfo))
                .commit();
        CustomerAccountManager.getInstance().setCustomer(customerInfo);

        showProgressDialog();

        // 异步获取注册后需加入购物车的会费商品
        new AsyncTask<Void, Void, CustomerSamMemberProduct>() {
            String errorMessage = null;

            @Override
            protected CustomerSamMemberProduct doInBackground(Void [] params)
            {
                try
                {

                    // A null return means an exception was caught; errorMessage then tells
                    // onPostExecute which message to show.
                    return (new MyAccountService()).RegisterSendProduct();

                }
                catch (final JsonParseException e)
                {
                    errorMessage = getString(R.string.json_error_message);
                }
                catch (final IOException e)
                {
                    errorMessage = getString(R.string.web_io_error_message);
                }
                catch (final ServiceException e)
                {
                    if (e.isClientError())
                    {
                        errorMessage = getString(R.string.web_client_error_message);
                    }
                    else
                    {
                        errorMessage = getString(R.string.web_server_error_message);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(CustomerSamMemberProduct result)
            {
                closeProgressDialog();
                // Success needs at least one fee item. With an empty list and no error, the user
                // is taken home, already logged in.
                if (null != result && result.getShoppingItemList().size () > 0)
                {

                    // Registration success is tracked here and when no error message is set.
                    tackRegisterSuccess (customerInfo.getName (), customerInfo.getSamsMemberTypeStr ());

                    // 将会费商品加入购物车
                    for (ShoppingItemInfo itemInfo : result.getShoppingItemList())
                    {
                        // Each item is added with its own ID and quantity; for example, a list of
                        // two items makes two cart calls.
                        SamsStoreHelper
                                .addCartAnnualFee(RegisterForBizAccountSetUserInfoActivity.this, itemInfo.getID(), itemInfo.getQuantity());
                    }

                    // In this branch the dialog button is the only way on: it closes the dialog,
                    // opens HomeActivity and finishes this screen.
                    final CustomDialog mIfNotMemberDialog = new CustomDialog(RegisterForBizAccountSetUserInfoActivity.this);
                    mIfNotMemberDialog
                            .setCustomDialog(
                                    "恭喜您！您已成功办理山姆会籍。山姆会费已自动添加到您的购物车中。在您完成结算后，我们将向您发送会员卡换领函。您可凭函到访山姆实体店办理会员卡!",
                                    "开始购物", new OnDialogListener() {
                                        @Override
                                        public void onDialogClick(View view)
                                        {
                                            mIfNotMemberDialog.close();
                                            IntentUtil.redirectToNextActivity(
                                                    RegisterForBizAccountSetUserInfoActivity.this, HomeActivity.class);
                                            RegisterForBizAccountSetUserInfoActivity.this.finish();
                                        }
                                    }
                            );
                    mIfNotMemberDialog.show();

                }
                else
                {
                    // This failure comes after the account was already saved and set on the
                    // account manager, so the user stays here, logged in, with only a toast.
                    if (!StringUtil.isEmpty(errorMessage))
                    {
                        MyToast.show(RegisterForBizAccountSetUserInfoActivity.this, errorMessage);
                    }
                    else
                    {
                        tackRegisterSuccess (customerInfo.getName (), customerInfo.getSamsMemberTypeStr ());
                        IntentUtil.redirectToNextActivity(
                                RegisterForBizAccountSetUserInfoActivity.this, HomeActivity.class);
                        RegisterForBizAccountSetUserInfoActivity.this.finish();
                    }
                }
            }
        }.execute();




    }

    /**
     * 注册成功
     */
    public void tackRegisterSuccess(String userName,String userType)
    {

        // Builds a one-off analytics state for the success event. The current store's short name
        // fills prop1 and evar2, and the passed name and member type go to prop25 and evar6.
        SamsStoreInfo samsStoreInfo = BaseService.getSwitchedStore ();
        String storeName = samsStoreInfo.getShortName (); // 当前店铺名称

        HashMap<String, Object> cdata = new HashMap<String, Object>();
        cdata.put("pagename", "注册成功");
        cdata.put("channel", "注册成功");// 页面名称
        cdata.put("prop1", storeName);
        cdata.put("evar2", storeName);
        cdata.put("prop4", "注册成功");// 页面名称
        cdata.put("prop7", "注册成功");// 页面名称
        cdata.put("prop8", "注册成功");// 页面名称
        cdata.put("prop9", "注册成功");// 页面名称

        cdata.put("product", "event14");

        cdata.put("prop25", userName);

        cdata.put("evar6", userType); // 用户类型

        // evar43 comes from the base activity's getEvar43, and evar54 is StringUtil's formatted
        // current date.
        cdata.put("evar43", getEvar43());
        cdata.put("evar54", StringUtil.getFormatDate());
        Analytics.trackState("注册成功", cdata);
    }

    /**
     * Checks in a fixed order: name empty, name length, email empty, email format, password empty,
     * password length, confirmation match. Only the first failing check sets an error tip and
     * takes focus. The method returns true only when all checks pass. CompanyRegisterInfo is
     * passed here, so it must be assignable to this parameter type.
     */
    private boolean validateuserinfo(PersonalMemberRegisterInfo info)
    {
        boolean flage = false;
        if (StringUtil.isEmpty(info.getCustomerCode()))
        {
            setErrorTip(mUserNameEditText, "请输入您的账号");
        }
        else if (!validateUserName(info.getCustomerCode()))
        {

            setErrorTip(mUserNameEditText, "请输入正确的会员账号");
        }
        else if (StringUtil.isEmpty(info.getEmail()))
        {
            setErrorTip(mUserEmailEditText, "请输入您的邮箱");
        }
        else if (!StringUtil.isEmail(info.getEmail()))
        {
            setErrorTip(mUserEmailEditText, "邮箱地址输入有误");
        }
        else if (StringUtil.isEmpty(info.getPassword()))
        {
            setErrorTip(mUserPasswordEditText, "请输入密码");
        }
        else if (!validatePassword(info.getPassword()))
        {
            setErrorTip(mUserPasswordEditText, "密码输入有误");
        }
        else if (!info.getPassword().equals(mUserConfirmPasswordEditText.getText().toString().trim()))
        {
            setErrorTip(mUserConfirmPasswordEditText, "两次输入密码不一致");
        }
        else
        {
            flage = true;
        }
        return flage;
    }

    /**
     * Exceptions from building or showing the dialog are ignored, so a dialog failure never stops
     * the request that follows.
     */
    private void showProgressDialog()
    {
        try
        {
            mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.myaccount_register_registering));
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
            // The null check covers the case where showProgressDialog threw before assigning the
            // field.
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 6到20个字符
     */
    private boolean validatePassword(String password)
    {
        // Only the length is checked: 6 to 20 of any characters except line terminators. "abcde"
        // fails and "abcdef" passes.
        String regExString = "^.{6,20}$";
        Pattern pattern = Pattern.compile(regExString);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 4到20个字符
     */
    private boolean validateUserName(String username)
    {
        // Only the length is checked: 4 to 20 characters. "abc" fails and "abcd" passes.
        String regEx = "^.{4,20}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(username);
        return m.matches();
    }

    private void setErrorTip(TextView view, String msg)
    {
        // Shows the message as the field's error popup, wrapped in font-color markup, and moves
        // focus to that field so the user lands on it.
        view.setError(Html.fromHtml("<font color=#434343>" + msg + "</color>"));
        view.requestFocus();
    }
}
