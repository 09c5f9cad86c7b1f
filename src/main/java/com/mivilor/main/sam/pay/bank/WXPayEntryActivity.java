/*
 * A WeChat Pay entry activity that both starts a payment and receives its outcome. An intent
 * carrying "appId" is turned into a PayReq and sent through the WeChat API. Any other intent is
 * handed to the API's handleIntent, which reports back through onResp. A pay-type response
 * finishes the activity with RESULT_OK for errCode 0 and RESULT_CANCELED otherwise. The isRestart
 * and isOnNewIntent flags close the activity when the user returns to it without a new intent
 * having arrived.
 */
package com.mivilor.main.sam.pay.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mivilor.main.core.log.Lg;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * Set once the activity comes back from the stopped state; it is never reset.
     */
    private boolean isRestart = false;
    /**
     * Set when any new intent is delivered. It stops onResume from finishing the activity while a
     * delivered response is being handled.
     */
    private boolean isOnNewIntent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Lg.e("onCreate");
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "");

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public void onRestart() {
        Lg.e("onRestart");
        super.onRestart();
        isRestart = true;
    }

    /**
     * The "appId" extra decides the direction. With it, the extras are copied field by field into
     * a PayReq, including "noncestr" for nonceStr. Without it, the intent is treated as a callback
     * for the API to decode.
     */
    private void handleIntent(Intent intent) {
        Lg.d(intent.toURI(), intent.toString());
        // 发送支付请求
        if (intent != null && intent.getStringExtra("appId") != null) {
            PayReq request = new PayReq();
            request.appId = intent.getStringExtra("appId");
            request.partnerId = intent.getStringExtra("partnerId");
            request.prepayId = intent.getStringExtra("prepayId");
            request.nonceStr = intent.getStringExtra("noncestr");
            request.timeStamp = intent.getStringExtra("timeStamp");
            request.packageValue = intent.getStringExtra("packageValue");
            request.sign = intent.getStringExtra("sign");
            api.sendReq(request);
        } else {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onResume() {
        Lg.e("onResume");
        super.onResume();
        // Returning to the activity after it was stopped, with no new intent delivered, means no
        // result came back, so the activity closes and the caller gets the default result.
        if (isRestart && !isOnNewIntent)
            finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Lg.e("onNewIntent");
        isOnNewIntent = true;
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was first started with.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + "respType = " + resp.getType());
        // 5: 微信支付的响应类型
        if (resp.getType() == 5) {

            // errCode 0 maps to RESULT_OK and every other code maps to RESULT_CANCELED. Responses
            // of other types leave the activity open and set no result.
            switch (resp.errCode) {
                case 0:
                    setResult(Activity.RESULT_OK);
                    Lg.e("will finish");
                    finish();
                    Lg.e("finished");
                    break;
                default:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    }
}
