/*
 * Offers three registration paths from one screen. Two of them open their screens directly. The
 * membership path first clears LoginManager's show-my-account flag, then starts
 * RegisterMembershipActivity for a result. When that result carries "EXIT", the flag is set back
 * and this screen closes. onDestroy also sets the flag back, so any exit from this screen restores
 * it.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import java.util.HashMap;

public class RegsiterSelectorActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used as the request code for startActivityForResult, and onActivityResult matches on it;
     * 0x73 is 115.
     */
    public static final int RESULT_LOGIN_SUCCESS = 0x73;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccount_register_selector);

        findViewById(R.id.myaccount_register_selector_activeaccount).setOnClickListener(this);
        findViewById(R.id.myaccount_register_selector_bizaccount).setOnClickListener(this);
        findViewById(R.id.myaccount_register_selector_freeaccount).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; only the request code and the returned intent's string extra
        // decide what happens.
        switch (requestCode)
        {
            case RESULT_LOGIN_SUCCESS :
                onRegisterMembershipActivityResult(data);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        LoginManager.getManager().setIsShowMyAccount(true);

        super.onDestroy();
    }

    private void onRegisterMembershipActivityResult(Intent data)
    {
        if (data != null)
        {
            String result = data.getStringExtra("RESULT_LOGIN_SUCCESS");

            // The match ignores case, so "exit" also closes the screen; a null, empty or other
            // value leaves it open.
            if (!StringUtil.isEmpty(result) && result.equalsIgnoreCase("EXIT"))
            {
                LoginManager.getManager().setIsShowMyAccount(true);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.myaccount_register_selector_activeaccount :
                IntentUtil.redirectToNextActivity(this, RegisterForActiveAccountActivity.class);
                break;
            case R.id.myaccount_register_selector_bizaccount :
                // Cleared before launching; it is restored on an EXIT result or when this screen
                // is destroyed.
                LoginManager.getManager().setIsShowMyAccount(false);
                startRegisterMembershipActivity();
                break;
            case R.id.myaccount_register_selector_freeaccount :
                IntentUtil.redirectToNextActivity(this, RegisterActivity.class);
                break;
            default :
                break;
        }
    }

    private void startRegisterMembershipActivity()
    {
        Intent intent = new Intent();
        intent.setClass(this, RegisterMembershipActivity.class);
        startActivityForResult(intent, RESULT_LOGIN_SUCCESS);
    }


    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata)
    {
        // Base fields are added first, so these puts replace any value the base stored under the
        // same keys.
        super.setPageLoadData(cdata);

        cdata.put("pagename", "注册");
        cdata.put("channel", "注册");// 页面名称

        cdata.put("prop4", "注册");// 页面名称
        cdata.put("prop7", "注册");// 页面名称
        cdata.put("prop8", "注册");// 页面名称
        cdata.put("prop9", "注册");// 页面名称

        cdata.put("product", "event4");

    }

}
