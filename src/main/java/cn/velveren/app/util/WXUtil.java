package cn.velveren.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web link to WeChat (the served WeChat SDK).
 */
public class WXUtil {
	private static final String APP_ID = "";
	private final IWXAPI mApi;

	public WXUtil(Context context) {
		mApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		mApi.registerApp(APP_ID);
	}

	/** Sends the link with its title, description and thumbnail; false when WeChat can't take it. */
	public boolean shareLink(String url, String title, String description, Bitmap thumb) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return mApi.sendReq(req);
	}
}
