/*
 * A result page for UnionPay payments. onCreate reads the signed order message from the starting
 * intent and passes it as bytes to the UnionPay plugin. onActivityResult receives the plugin's
 * reply XML, and resolverResponse pulls its respCode value out. A code of "0000" shows a success
 * toast and closes the page. Any other reply, including a missing or unreadable one, opens the
 * order detail page unless the page was opened from there, in which case it just closes.
 */
package com.mivilor.main.sam.pay.bank;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.pay.R;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 银联支付的结果页面
 *
 */
public class UnionpayResultActivity extends MainActivity {
    /**
     * Signed order message to hand to the plugin; when it is null the page shows a network toast
     * and closes without launching anything.
     */
    private String sign;
    private String from;
    /**
     * Order id, read with a default of 0 when the extra is absent, and passed on as a string to
     * the order detail page.
     */
    private long orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_unionpay_result);
        setActionBar();
        mTitleName.setText("银联支付");
        Intent intent = getIntent();
        sign = intent.getStringExtra("sign");
        from = intent.getStringExtra("from");
        orderId = intent.getLongExtra("orderId", 0);
        // Without a sign the plugin cannot start, so the page shows a toast and finishes instead
        // of showing an empty result screen.
        if (sign != null)
            startUnionPayV2(sign);
        else {
            UiUtil.showToast("网络不给力,请稍后再试!");
            finish();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void handleIntent() {
    }

    /**
     * Coming back to this page after it was stopped closes it, so the empty result layout is not
     * left on screen after the plugin flow.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
    }


    /**
     * @param sign 必填参数
     */
    private void startUnionPayV2(String sign) {
        Log.i("UnionpayResult", sign);
        // The plugin takes its input as a byte array under "xml", with "cmd_pay_plugin" as the
        // command that starts a payment.
        byte[] to_upomp = sign.getBytes();
        Bundle mBundle = new Bundle();
        mBundle.putByteArray("xml", to_upomp);
        mBundle.putString("action_cmd", "cmd_pay_plugin");
        PluginHelper.LaunchPlugin(this, mBundle);
    }

    /**
     * Handles the plugin's reply without checking requestCode or resultCode. The success branch
     * returns early. Every other case, including null data, a non-"0000" code or a thrown
     * exception, falls through to the navigation below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            Log.d("UnionpayResult", "data is null");
        } else { //  获取到银联通知消息
            Bundle mBundle = data.getExtras();
            byte[] xml = mBundle.getByteArray("xml");
            String Sxml = null;
            try {
                Sxml = new String(xml, "utf-8");
                String result = resolverResponse(xml);
                // Only the exact string "0000" counts as success. For a null result, meaning no
                // respCode was found, the navigation below runs as for any failure.
                if ("0000".equals(result)) {
                    UiUtil.showToast("支付成功");
                    finish();
                    return;
                }
            } catch (Exception e) {
                // Sxml is still null here when the UTF-8 decode itself failed, for example when
                // the reply had no "xml" bytes.
                Log.d("UnionpayResult", "这是支付成功后，回调返回的报文，需自行解析" + Sxml);
                Log.d("UnionpayResult", "Exception is " + e);
            }
        }
        // 非订单详情页进入时，跳转到订单详情
        if (!"sam://orderDetail".equals(from)) {
            // Example: an orderId of 123 becomes the string "123" and is passed as the "orderId"
            // parameter of the order detail route.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderId", String.valueOf(orderId));
            Intent intent = getUrlIntent("sam://orderDetail", "sam://waponlinepay", params);
            startActivity(intent);
            finish();
        }
        // 订单详情页进入时，直接返回
        else {
            finish();
        }
    }

    /**
     * Walks the reply with a pull parser and returns the text of the first respCode element, for
     * example "0000" for <respCode>0000</respCode>. It returns null when no respCode element is
     * found. Malformed XML makes the parser throw, which the caller catches.
     */
    private String resolverResponse(byte[] xml) throws Exception {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        int eventType = parser.getEventType();
        String tag = null;
        String respCode = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("respCode".equals(tag)) {
                    // respCode first holds the tag name as a marker meaning the start tag was just
                    // seen. The next TEXT event then replaces it with the element's text.
                    respCode = tag;
                }
            }

            if (eventType == XmlPullParser.TEXT) {
                if ("respCode".equals(respCode)) {
                    respCode = parser.getText();
                    return respCode;
                }
            }
            eventType = parser.next();
        }
        return null;
    }
}
