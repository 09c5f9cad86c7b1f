/*
 * Receives WeChat SDK callbacks: onCreate builds the API object and passes the launching intent to
 * it, onNewIntent does the same for later intents, and the SDK then calls onReq or onResp. onResp
 * logs the result, shows a short toast for denied, cancelled or successful responses and closes
 * the activity. The API object must be created in onCreate before any onNewIntent call, since that
 * method uses it.
 */
package com.mivilor.main.sam.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivilor.main.sam.detail.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              
    	api = WXAPIFactory.createWXAPI(this, "", false);
        api.handleIntent(getIntent(), this);
        Log.e("123123","");
        
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step with the response being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.d("007", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
        // Only these three codes show a toast and finish; any other errCode leaves the activity
        // open with nothing shown.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	Toast.makeText(getApplicationContext(), getString(R.string.detail_share_fail), Toast.LENGTH_SHORT).show();
        	System.out.println("ERR_AUTH_DENIED");
        	finish();
        	break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	Toast.makeText(getApplicationContext(), getString(R.string.detail_share_cancel), Toast.LENGTH_SHORT).show();
        	System.out.println("ERR_USER_CANCEL");
        	finish();
        	break;
        case BaseResp.ErrCode.ERR_OK:
            Toast.makeText(getApplicationContext(), getString(R.string.detail_share_success), Toast.LENGTH_SHORT).show();
        	System.out.println("success");
        	finish();
        	break;
        }
	}
}
