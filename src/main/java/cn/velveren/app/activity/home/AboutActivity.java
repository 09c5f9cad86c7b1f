/*
 * Shows an about screen with an introduction, a tappable phone number and a version-check control.
 * Tapping the phone text opens the dialer. Tapping the version text runs a background
 * configuration fetch and compares the installed version with the server's. It then either starts
 * the upgrade download or shows an up-to-date dialog. That outcome is shown only while the screen
 * is visible, which is tracked by a flag set in onResume and cleared in onStop, and the check
 * passes its state through fields shared by the background task and the UI thread.
 */
package cn.velveren.app.activity.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.DeviceVersion;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.UpgradeUtil;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity {

    private TextView introduceView;

    private TextView phoneView;

    private TextView versionView;

    /**
     * 当前版本
     */
    private String mClientVersion = "";

    /**
     * 服务器最新版本号
     */
    private ClientConfiguration result;
    /**
     * Server version info from the last check that returned one, read later by
     * startUpgradeDownload.
     */
    private DeviceVersion deviceVersion;

    /**
     * True from onResume until onStop; a check that completes while the screen is stopped stores
     * its answer but shows no dialog and starts no download.
     */
    private boolean mIsActivityVisible = false;

    /**
     * Static, so the last computed answer is shared by every instance of this activity.
     */
    private static boolean sNeedUpgrade = false;

    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.home_about, getResources().getString(R.string.more_aboutus));
        // findView must run before setListeners, which attaches listeners to the views it looks
        // up.
        findView();
        setListeners();
    }

    @Override
    protected void setPageLoadData(final HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        // With no logged-in customer both analytics values stay empty strings.
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
        String userName = "";
        String userType = "";
        if (customerInfo != null) {
            userName = customerInfo.getName();
            userType = customerInfo.getSamsMemberTypeStr();
        }
        // The base method runs first, so these entries replace any same keys it has put.
        cdata.put("pagename", "我的山姆:关于我们");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
    }

    /**
     * 获取组件
     */
    private void findView() {
        introduceView = (TextView) findViewById(R.id.about_introduce_textview);
        introduceView.setText(getResources().getString(R.string.home_about_introduce));
        phoneView = (TextView) findViewById(R.id.about_phone_textview);
        versionView = (TextView) findViewById(R.id.about_refresh_textview);
    }

    /**
     * 注册事件监听
     */
    @SuppressWarnings("deprecation")
    private void setListeners() {
        // 注册电话点击事件
        phoneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // ACTION_DIAL only opens the dialer with the number filled in from the view's
                // current text; it places no call by itself.
                Intent intent = new Intent("android.intent.action.DIAL", android.net.Uri.parse("tel:"
                        + phoneView.getText()));
                startActivity(intent);
            }
        });

        // 添加版本检测监听器
        versionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Each tap starts a new background check.
                getVersion();
            }
        });
    }

    private void getVersion() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so only the first two touch views.
        new AsyncTask<Void, Void, ClientConfiguration>() {
            @Override
            protected void onPreExecute() {
                versionView.setText(getResources().getString(R.string.about_version_checking));
                super.onPreExecute();
            }

            @Override
            protected ClientConfiguration doInBackground(final Void... params) {
                try {
                    // Failures are only logged. The field result is cleared first, so it is
                    // null after any failure and no earlier configuration is reused.
                    result = null;
                    result = new CommonService().getConfiguration();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(final ClientConfiguration result) {
                // Clears the checking text. When there is no configuration, a failure text is shown.
                versionView.setText(result == null ? "版本检测失败，请稍后重试" : "");
                // Only a fetched configuration moves on to the version comparison.
                if (result != null) {
                    toCheckUpgrade(result);
                }
            }
        }.execute();
    }

    /**
     * 自动检测客户端是否需要进行升级
     */
    private void toCheckUpgrade(final ClientConfiguration result) {
        // 获取当前客户端版本号
        mClientVersion = UpgradeUtil.getCurrentVersion(this);
        // 获取服务端客户端最新版本号
        DeviceVersion versionInfo = null;
        if (result != null) {
            versionInfo = result.getDeviceVersion();
        }
        // A configuration without device version info ends the check here, leaving the version
        // text empty with no dialog.
        if (versionInfo != null) {
            deviceVersion = versionInfo;
            String serverVersion = versionInfo.getClientVersion();
            // 进行判断版本
            sNeedUpgrade = UpgradeUtil.isNeedUpdateApp(mClientVersion, serverVersion);
            // 开始进行升级
            toUpgradeDownload();
        }
    }

    /**
     * 进行升级下载
     */
    private void toUpgradeDownload() {
        // When the check ends after onStop nothing is shown, and onResume only sets the flag
        // without replaying it.
        if (mIsActivityVisible) {
            checkNeedUpgrade(sNeedUpgrade);
        }
    }

    /**
     * 检测是否需要进行升级
     *
     * @param isNeedUpgrade true需要进行升级 false不需要进行升级
     */
    private void checkNeedUpgrade(final boolean isNeedUpgrade) {
        // true starts the download; false shows the up-to-date dialog with the installed version.
        if (isNeedUpgrade) {
            startUpgradeDownload();
        } else {
            showDialog();
        }
    }

    /**
     * 启动升级下载
     */
    private void startUpgradeDownload() {
        // Without server version info nothing is started.
        if (deviceVersion != null) {
            UpgradeUtil.startUpgradeDownload(this, deviceVersion, 1);
        }
    }

    /**
     * 显示已经是最新版本了
     */
    private void showDialog() {
        // The button listener adds nothing beyond the dialog's own handling.
        DialogUtil.getConfirmAlertDialog(this, "提示", "当前版本" + mClientVersion + "已经是最新版本了！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityVisible = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop so the flag is already false as the activity stops.
        mIsActivityVisible = false;
        super.onStop();
    }
}
