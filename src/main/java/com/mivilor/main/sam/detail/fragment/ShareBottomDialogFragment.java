/*
 * Shows a bottom sheet with two WeChat share targets for the product held by the hosting
 * ProductDetailActivity. onCreateDialog registers the app with the WeChat SDK, builds a full-width
 * dialog pinned to the bottom edge and reads the product from the activity. A tap records the
 * target in flag, passes the handler and the product's first picture URL to
 * ShareUtil.getShareImageBitmap, and dismisses the sheet. When the handler gets the picture
 * result, it scales ShareUtil.bitmap into a thumbnail and sends a webpage message whose scene
 * follows flag. Other message codes show a toast or finish the activity.
 */
package com.mivilor.main.sam.detail.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.dialog.ShareUtil;
import com.mivilor.main.sam.detail.ProductDetailActivity;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;

import java.io.ByteArrayOutputStream;

public class ShareBottomDialogFragment extends DialogFragment {
    private Dialog dialog;
    private ProductDetailVO productDetailVO;
    /**
     * 0 sends to WXSceneSession and any other value to WXSceneTimeline; share sets it before
     * requesting the picture, and the handler reads it later.
     */
    private int flag;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // api is static, so each dialog creation replaces the instance shared by all instances of
        // this class.
        api = WXAPIFactory.createWXAPI(getActivity(),
                appid);
        api.registerApp(appid);

        dialog = new Dialog(getActivity(),R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_wx_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        /*
         * 对话框贴在屏幕底部，宽度铺满
         */
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
        clickViews();
        // The cast requires the host to be a ProductDetailActivity; any other activity throws
        // ClassCastException here.
        productDetailVO  =((ProductDetailActivity) getActivity()).getmProductDetailVO();
        return dialog;
    }

    /**
     * 微信
     */
    private static final String appid = "YOUR_WECHAT_APP_ID";

    public static IWXAPI api;

    private void clickViews() {
        Button share_wechat_friend_bt = (Button) dialog.findViewById(R.id.share_wechat_friend_bt);
        share_wechat_friend_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("123123", "123123");
                // share only starts the picture request; the message itself is sent later from the
                // handler.
                share(0);
                dismiss();
            }
        });
        Button share_wechat_friend_circle_bt = (Button) dialog.findViewById(R.id.share_wechat_friend_circle_bt);
        share_wechat_friend_circle_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(1);
                dismiss();
            }
        });
    }

    private void share(int flag) {
        this.flag = flag;
        // Takes the first default picture URL, so that list must hold at least one entry.
        String image = productDetailVO.getDefaultPictureURL().get(0);
        ShareUtil.getShareImageBitmap(handler, image);

    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    getActivity().finish();
                    break;
                case 0:
                    UiUtil.showToast("分享成功");
                    break;
                case 1:
                    UiUtil.showToast("分享失败");
                    break;

                // There is no break, so after the toast this falls into LOAD_PIC_SECCESS and still sends
                // the share.
                case ShareUtil.LOAD_PIC_FAIL:
                    UiUtil.showToast("加载图片失败！");
                case ShareUtil.LOAD_PIC_SECCESS: {
                    UiUtil uiUtil = new UiUtil(getActivity());
                    uiUtil.cancelProgress();
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared item is the product's H5 page, titled and described with its
                    // Chinese name.
                    webpage.webpageUrl = productDetailVO.getH5DetailUrl();
                    WXMediaMessage msgN = new WXMediaMessage(webpage);
                    msgN.title = productDetailVO.getCnName();
                    msgN.description = productDetailVO.getCnName();
                    // Scales the loaded picture to 128 by 128 pixels before encoding, so the
                    // thumbnail bytes stay small.
                    Bitmap thumb = Bitmap.createScaledBitmap(ShareUtil.bitmap, 128, 128, true);
                    // Passing true recycles thumb once its PNG bytes are taken.
                    msgN.thumbData = bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is "webpage" followed by the current millisecond clock.
                    req.transaction = buildTransaction("webpage");
                    req.message = msgN;
                    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        ;
    };

    private String buildTransaction(final String type) {
        // A null type yields the millisecond time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close; a failing close is only printed, and the result
        // is still returned.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
