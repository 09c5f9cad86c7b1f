/*
 * Shows a share sheet in a hosted activity and sends one title, text, picture URL and link to
 * WeChat, QQ, Qzone, Tencent Weibo, Sina Weibo, the system chooser or the clipboard. onCreate
 * reads these values and a layout style from the "data" argument map, starts loading the picture
 * through ShareUtil with this fragment's handler, and registers for WeChat result events.
 * onCreateView picks the bottom WeChat/QQ layout or the full grid from the style, and onClick runs
 * the matching share method and stores which item was tapped. When "profit" sharing is on, a
 * WeChat tap first opens another activity for a result, and onActivityResult may replace the share
 * fields before WeChat is called. WeChat results come back through onEvent, which sets the
 * activity result JSON and finishes.
 */
package com.mivilor.main.component.fragment.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.mivilor.main.component.ComponentTracker;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.tracker.Tracker;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.framework.R;
import com.mivilor.main.sns.api.TencentShare;
import com.mivilor.main.sns.api.WechatAPI;
import com.mivilor.main.sns.api.WeiboShare;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogFragment extends AbstractFragment{

    private WeiboShare mSinaShare;// 新浪微博
    private TencentShare mTencentShare;

    /**
     * Package names passed to ShareUtil.isClientInstalled to check whether a client app is on the
     * device before sharing.
     */
    private static final String TENCENT_WEIBO_PACKAGE = "com.tencent.WBlog";
    private static final String TENCENT_QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String TENCENT_QZONE_PACKAGE = "com.qzone";

    // 分享利润接口用变量
    private String profitCategory;
    private String profitProduct;
    private String profitPmId;
    private String profitName;
    private String profitImg;
    private String profitInterfaceUser;
    /**
     * Request codes for the profit activity, 20 for a WeChat friend and 21 for Moments; result
     * code 30 means that activity sent back new share fields. They are final ints set from
     * constants, so they can be switch case labels in onActivityResult.
     */
    private final int profitWXFRequestCode=21;
    private final int profitWXRequestCode=20;
    private final int profitResultCode=30;
    /**
     * Set only when the arguments hold canProfitShare "1"; then both WeChat buttons open the
     * profit activity instead of sharing directly. profitShared becomes true only in setProfitData
     * and decides which result onEvent sets.
     */
    private boolean canProfitShare=false;
    private boolean profitShared=false;;
    /**
     * After onCreate, 3 or 4 selects the bottom layout, and any other value selects the full grid;
     * an argument of "2" is stored as 4.
     */
    private int style=0;//样式
    private String title="1号店分享";//标题
    private String text="分享";//内容
    private String pictureUrl="drawable://"+ AppContext.APP.getApplicationInfo().icon;//图片url
    private String targetUrl="";//链接

    /**
     * Values compared against style in onCreateView to decide which buttons are shown.
     */
    private final int DIALOG_FOR_SHARE = 0;// 分享弹框
    private final int DIALOG_FOR_WXandCOPY = 1;// 微信分享+复制
    private final int DIALOG_FOR_WXSHARE = 2; // 微信分享
    private final int DIALOG_FOR_WXandQQ = 3;// QQ+微信

    private final int DIALOG_FOR_WXFRIEND = 4;// 微信好友+朋友圈

    {
        // The initializer assigns the same defaults as the field declarations and gives
        // profitInterfaceUser the value "item", which is used when the arguments have no
        // interface_user.
        title="1号店分享";
        text="分享";
        pictureUrl = "drawable://" + AppContext.APP.getApplicationInfo().icon;
        targetUrl = "";

        profitInterfaceUser = "item";
    }

    @Override
    public void handleIntent() {

    }

    public static ShareDialogFragment newInstance(){
        return new ShareDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ui拉取数据
        HashMap<String,String> params = (HashMap<String,String>)getArguments().getSerializable("data");
        if(params!=null){
            String style1 = params.get("style");
            String title1 = params.get("title");
            String text1 = params.get("text");
            String pictureUrl1 = params.get("picture");
            String targetUrl1 = params.get("targetUrl");
            String canProfitShare1=params.get("canProfitShare");

            // An empty style returns early, so no image load, no event registration and no
            // tracking happen, but the view is still built with style 0.
            if (TextUtils.isEmpty(style1)) {
                Lg.d("缺少参数！");
                return;
            }
            // The style is parsed only if its first character is a digit; for example "3" gives 3,
            // and "x" leaves style at 0.
            if(Character.isDigit(style1.charAt(0))){
                style=Integer.valueOf(style1);
            }

            if (title1 != null) {
                title = title1;
            }
            if (text1 != null) {
                text = text1;
            }
            if (pictureUrl1 != null) {
                pictureUrl = pictureUrl1.trim();
            }
            if (targetUrl1 != null) {
                // The link arrives URL-encoded and is decoded once here. The picture URL is
                // trimmed, but title and text are used as given.
                targetUrl = URLDecoder.decode(targetUrl1);
            }

            // Style 2 is turned into 4, so "2" opens the bottom layout with the WeChat friend and
            // Moments buttons.
            if (style == 2) {
                style = 4;
            }
            // The progress indicator stays up until the handler gets message 12 or 14, and the
            // image load started on the next line is given that handler.
            showProgress();

            ShareUtil.getShareImageBitmap(handler,pictureUrl);//init get bitmap

            profitShared=false;
            // The profit fields are copied only when sharing is enabled; a missing key keeps the
            // field's earlier value, which is null for all except profitInterfaceUser.
            if(canProfitShare1!=null && "1".equals(canProfitShare1)){
                canProfitShare=true;
                String category_id = params.get("category_id");
                String product_id = params.get("product_id");
                String pminfo_id = params.get("pminfo_id");
                String product_name = params.get("product_name");
                String product_img_url = params.get("product_img_url");
                String interface_user = params.get("interface_user");

                if (category_id != null) {
                    profitCategory = category_id;
                }
                if (product_id != null) {
                    profitProduct = product_id;
                }
                if (pminfo_id != null) {
                    profitPmId = pminfo_id;
                }
                if (product_name != null) {
                    profitName = product_name;
                }
                if (product_img_url != null) {
                    profitImg = product_img_url;
                }
                if (interface_user != null) {
                    profitInterfaceUser = interface_user;
                }

            }


            Lg.d("风格："+ style + "\n标题 ："+ title + "\n内容： "+ text + "\n图片："+ pictureUrl + "\n链接： "+ targetUrl);

            // Registers for the two WeChat events that onEvent handles; the registration is
            // skipped by the early return above.
            register("com.mivilor.main.event.SHARE_WX","com.mivilor.main.event.SHARE_WX_FAIL");

            //跟踪：分享对象页
            String pminfoid=params.get("pminfoid");
            if(!TextUtils.isEmpty(pminfoid)){
                Tracker.track("340000",null, pminfoid,null,null,null,null,pminfoid,null,null,null,null,null,null,null,null,null);
            }
        }

    }

    /**
     * Index of the last tapped share item, -1 until a click: 0 WeChat friend, 1 Moments, 2 QQ, 3
     * Sina, 4 Tencent Weibo, 5 Qzone, 6 more, 7 copy. It is sent back as "type" in the callback
     * JSON.
     */
    private int clickedItem=-1;

    @Override
    public void onEvent(String key, Bundle data) {
        // On success the activity gets RESULT_OK with a shareCallback extra, unless setProfitData
        // ran, in which case it gets result code 30 and no intent. For example clickedItem 1 gives
        // {"rtn_code":0,"data":{"type":1,"success":1}}.
        if(key.equals("com.mivilor.main.event.SHARE_WX")){
            Intent intent=new Intent();
            if(clickedItem>=0)intent.putExtra("shareCallback",getJsonStr(0,clickedItem,1));
            if(!profitShared){
                getActivity().setResult(Activity.RESULT_OK, intent);
            }else{
                getActivity().setResult(profitResultCode);
            }
        }else if(key.equals("com.mivilor.main.event.SHARE_WX_FAIL")){
            Intent intent=new Intent();
            // On failure the WeChat error code goes into rtn_code; errCode -2 on item 0 gives
            // {"rtn_code":-2,"data":{"type":0,"success":0}}. The extra is left out if no item was
            // clicked.
            if(clickedItem>=0)intent.putExtra("shareCallback",getJsonStr(data.getInt("errCode"),clickedItem,0));
            getActivity().setResult(Activity.RESULT_OK,intent);
        }
        // Each event, whether one of the two keys or not, closes the host activity.
        finish();
    }

    /**
     * Builds the callback JSON as {"rtn_code":code,"data":{"type":type,"success":success}}; a
     * JSONException is only printed, and the partial object is still returned.
     */
    public String getJsonStr(int code,int type,int success){
        JSONObject jsonObj=new JSONObject();
        try {
            jsonObj.put("rtn_code",code);
            JSONObject jsonData=new JSONObject();
            jsonData.put("type",type);
            jsonData.put("success",success);
            jsonObj.put("data",jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Lg.d(jsonObj.toString());
        return jsonObj.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // 分享结果及图片加载结果的界面处理
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UiUtil.showToast("分享成功");
                    break;
                case 1:
                    UiUtil.showToast("分享失败");
                    break;
                case 3: {
                    finish();
                }
                break;
                // Code 14 shows the image error toast and then falls through into 12, so both
                // codes close the progress indicator.
                case 14:
                    UiUtil.showToast("加载图片失败！");
                case 12: {
                    cancelProgress();
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.share_wechat_friend_linear
                || id == R.id.share_wechat_friend_bt) {// 微信好友
            ComponentTracker.pointShareSelect(1);
            // In profit mode the WeChat share does not happen here; the profit activity gets the
            // product fields plus the current link as start_page_url, and onActivityResult shares
            // after it returns.
            if(canProfitShare ){
                HashMap<String,String> param=new HashMap<String, String>();
                param.put("category_id",profitCategory);
                param.put("product_id",profitProduct);
                param.put("pminfo_id",profitPmId);
                param.put("product_name",profitName);
                param.put("product_img_url",profitImg);
                param.put("interface_user",profitInterfaceUser);
                param.put("start_page_url",targetUrl);

                Intent intent=getUrlIntent("yhd://shareprofit","share",param);
                startActivityForResult(intent,profitWXRequestCode);
            }else  {
                shareWechat();
            }
            // clickedItem is set after the share call, so onEvent reads the right index only
            // because WeChat reports later.
            clickedItem = 0;
        } else if (id == R.id.share_wechat_friend_circle_linear
                || id == R.id.share_wechat_friend_circle_bt) {// 微信朋友圈
            ComponentTracker.pointShareSelect(2);
            if(canProfitShare ){
                HashMap<String,String> param=new HashMap<String, String>();
                param.put("category_id",profitCategory);
                param.put("product_id",profitProduct);
                param.put("pminfo_id",profitPmId);
                param.put("product_name",profitName);
                param.put("product_img_url",profitImg);
                param.put("interface_user",profitInterfaceUser);
                param.put("start_page_url",targetUrl);

                Intent intent=getUrlIntent("yhd://shareprofit","share",param);

                startActivityForResult(intent,profitWXFRequestCode);
            }else {
                shareWechatFriendCircle();
            }
            clickedItem = 1;
        } else if ((id == R.id.share_qq_linear || id == R.id.share_qq_circle_bt)) {// QQ好友
            shareQQFriend();
            clickedItem = 2;
            // QQ, Tencent Weibo, Qzone, "more" and copy close the activity right after the share
            // call, while Sina and the WeChat buttons keep it open for a result.
            getActivity().finish();
        } else if (id == R.id.share_sina_linear) {// 新浪微博
            shareSina();
            clickedItem = 3;
        } else if (id == R.id.share_tencent_weibo_linear) {// 腾讯微博
            shareTencentWeibo();
            clickedItem = 4;
            getActivity().finish();
        } else if ((id == R.id.share_qzone_linear || id == R.id.share_qq_zonecircle_bt)) {//qq空间
            shareQZONE();
            clickedItem = 5;
            getActivity().finish();
        } else if (id == R.id.share_more_linear) {// 更多
            shareToMore();
            clickedItem = 6;
            getActivity().finish();
        } else if (id == R.id.share_copy_linear) {// 复制到粘贴板
            shareToClipboard();
            clickedItem = 7;
            getActivity().finish();
        } else {
            // Any other clicked view just closes the activity without sharing.
            getActivity().finish();
        }
    }

    @TargetApi(11)
    public void shareToClipboard() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // The trimmed link is written to the clipboard even when empty; only the toast shows
        // whether anything was copied.
        cmb.setText(targetUrl.trim());

        if (!TextUtils.isEmpty(targetUrl.trim())) {
            UiUtil.showToast("复制成功");
        } else {
            UiUtil.showToast("复制内容为空");
        }
    }

    // 更多分享
    public void shareToMore() {
        Intent mShareIntent = new Intent(Intent.ACTION_SEND);
        mShareIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        //<文本>图文
        if (TextUtils.isEmpty(pictureUrl)) {
            mShareIntent.setType("text/plain"); // 此处可发送纯文本
        } else {
            mShareIntent.setType("image/*");// 此处可发送图片和文字
            mShareIntent.putExtra(Intent.EXTRA_STREAM,ShareUtil.getShareImageUri(pictureUrl));
        }

        mShareIntent.putExtra(Intent.EXTRA_TITLE,title);
        mShareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // FLAG_ACTIVITY_NEW_TASK is set on the send intent, and the chooser wraps it.
        mShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(mShareIntent, "好东西要和大家分享"));

    }

    private void shareTencentWeibo() {
        mTencentShare = TencentShare.getInstance(getActivity(), handler);

        // With the Tencent Weibo app installed the share goes through that client; otherwise a
        // toast is shown and the SDK's shareToQQWeibo is used with the link as well.
        if (ShareUtil.isClientInstalled(TENCENT_WEIBO_PACKAGE)) {
            Lg.e("已安装，打开QQ客户端");
            ShareUtil.shareWeiboViaClient(getActivity(), TENCENT_WEIBO_PACKAGE, pictureUrl, text, title);
        }else {
            UiUtil.showToast("没有安装此应用");
            mTencentShare.shareToQQWeibo(text, pictureUrl, targetUrl);
        }

    }

    private void shareQZONE() {
        mTencentShare = TencentShare.getInstance(getActivity(), handler);

        // The install check here only logs or shows a toast; the Qzone share still goes ahead
        // whenever the network check passes.
        if (ShareUtil.isClientInstalled(TENCENT_QZONE_PACKAGE) ||
                ShareUtil.isClientInstalled(TENCENT_QQ_PACKAGE)) {
            Lg.e("已安装，打开QQ客户端");
        }else {
            UiUtil.showToast("没有安装此应用");
        }

        if (NetWorkUtil.isConnectNet(getActivity())) {
            mTencentShare.shareToQZONE(title, pictureUrl, text, targetUrl);
        } else {
            UiUtil.showToast("网络异常");
        }
    }

    private void shareQQFriend() {
        mTencentShare = TencentShare.getInstance(getActivity(), handler);

        if (ShareUtil.isClientInstalled(TENCENT_QQ_PACKAGE)) {
            Lg.e("已安装，打开QQ客户端");
        }else {
            UiUtil.showToast("没有安装此应用");
        }

        // As with Qzone, the QQ friend share depends only on the network check, not on whether the
        // QQ app is installed.
        if (NetWorkUtil.isConnectNet(getActivity())) {
            mTencentShare.shareToQQFriend(title, pictureUrl, text, targetUrl);
        } else {
            UiUtil.showToast("网络异常");
        }
    }

    private void shareSina() {
        // 新浪
        mSinaShare = new WeiboShare(handler);
        mSinaShare.shareWeiBo(getActivity(), pictureUrl, text,title);
    }

    private void shareWechat() {
        Lg.e("微信分享的是：  " + pictureUrl + " " + text+" "+targetUrl);
        // Sends to a WeChat chat with false as the last flag, using whatever image
        // ShareUtil.bitmap holds at that moment.
        BaseReq req = WechatAPI.getSendMessageAPIParams(
                title, text,
                targetUrl, ShareUtil.bitmap, false);
        WechatAPI.callAPi(getActivity(), req);
    }

    private void shareWechatFriendCircle() {
        Lg.e("微信分享的是：  " + pictureUrl + " " + text+" "+targetUrl);
        // Moments uses true as the flag and joins title and text as the title, so title "A" and
        // text "B" are sent as "A B".
        BaseReq req = WechatAPI.getSendMessageAPIParams(
                title+" "+text, text,
                targetUrl, ShareUtil.bitmap, true);
        WechatAPI.callAPi(getActivity(), req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first passed to the Tencent and Sina SDK objects when they exist, and then
        // checked against the profit request codes.
        if (TencentShare.mTencent != null) {
            TencentShare.mTencent.onActivityResult(requestCode, resultCode, data);
        }

        if (mSinaShare != null) {
            mSinaShare.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case profitWXRequestCode:
                // Result 30 replaces the share fields from the returned intent; a cancel stops
                // without sharing; any other result code shares with the fields as they were.
                if(resultCode==profitResultCode){
                    setProfitData(data);
                }else if(resultCode==Activity.RESULT_CANCELED){
                    return;
                }
                shareWechat();
                break;
            case profitWXFRequestCode:
                if(resultCode==profitResultCode){
                    setProfitData(data);
                }else if(resultCode==Activity.RESULT_CANCELED){
                    return;
                }
            // Same rules as the friend case, but the share goes to Moments.
            shareWechatFriendCircle();
            break;
               default:
                break;
        }
    }

    /**
     * Only extras present in the intent overwrite fields, and the picture URL is taken untrimmed.
     * Setting profitShared makes a later WeChat success report result code 30 instead of
     * RESULT_OK.
     */
    public void setProfitData(Intent intent){
        String title1 = intent.getStringExtra("title");
        String text1 = intent.getStringExtra("text");
        String pictureUrl1 = intent.getStringExtra("picture");
        String targetUrl1 = intent.getStringExtra("targetUrl");

        if (title1 != null) {
            title = title1;
        }
        if (text1 != null) {
            text = text1;
        }
        if (pictureUrl1 != null) {
            pictureUrl = pictureUrl1;
        }
        if (targetUrl1 != null) {
            targetUrl = targetUrl1;
        }
        profitShared=true;
    }

    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView=null;

        ComponentTracker.trackShareSelect();
        // The bottom layout also changes the host window: zero decor padding, bottom gravity, full
        // width and wrap-content height, so the sheet sits along the screen's bottom edge.
        if(style == 4 || style == 3){
            contentView=inflater.inflate(R.layout.share_wx_bottom_dialog,container,false);

            Window win = getActivity().getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);

            setOnclickListener(contentView.findViewById(R.id.share_wechat_friend_bt));
            setOnclickListener(contentView.findViewById(R.id.share_wechat_friend_circle_bt));
            setOnclickListener(contentView.findViewById(R.id.share_qq_circle_bt));
            setOnclickListener(contentView.findViewById(R.id.share_qq_zonecircle_bt));

            // For style 4 the QQ button and second divider are hidden, and the Qzone button keeps
            // its visibility from the layout XML; style 3 shows all four buttons.
            switch (style) {
                case DIALOG_FOR_WXFRIEND:
                    contentView.findViewById(R.id.share_circle_line1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_bt).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_circle_bt).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_circle_bt).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_circle_line2).setVisibility(View.GONE);
                    break;
                default:
                    contentView.findViewById(R.id.share_circle_line1).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_bt).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_circle_bt).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_circle_bt).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_circle_line2).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_zonecircle_bt).setVisibility(View.VISIBLE);
                    break;
            }

        }else{
            contentView=inflater.inflate(R.layout.share_choose_dialog,container,false);

            setOnclickListener(contentView.findViewById(R.id.share_wechat_friend_linear));
            setOnclickListener(contentView.findViewById(R.id.share_wechat_friend_circle_linear));
            setOnclickListener(contentView.findViewById(R.id.share_qq_linear));
            setOnclickListener(contentView.findViewById(R.id.share_sina_linear));
            setOnclickListener(contentView.findViewById(R.id.share_tencent_weibo_linear));
            setOnclickListener(contentView.findViewById(R.id.share_qzone_linear));
            setOnclickListener(contentView.findViewById(R.id.share_more_linear));
            setOnclickListener(contentView.findViewById(R.id.share_copy_linear));

            // Style 1 shows both WeChat items and copy. Case 2 never matches here, because
            // onCreate turns 2 into 4, which goes to the bottom layout. Every other value shows
            // all items but Qzone and copy.
            switch (style) {
                case DIALOG_FOR_WXSHARE:// 微信+朋友圈
                    contentView.findViewById(R.id.share_wechat_friend_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_circle_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_sina_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_tencent_weibo_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_qzone_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_more_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_copy_linear).setVisibility(View.GONE);
                    break;
                case DIALOG_FOR_WXandCOPY:// 微信+复制
                    contentView.findViewById(R.id.share_wechat_friend_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_circle_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_sina_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_tencent_weibo_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_qzone_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_more_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_copy_linear).setVisibility(View.VISIBLE);
                    break;
                default:
                    contentView.findViewById(R.id.share_wechat_friend_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_wechat_friend_circle_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qq_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_sina_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_tencent_weibo_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_qzone_linear).setVisibility(View.GONE);
                    contentView.findViewById(R.id.share_more_linear).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.share_copy_linear).setVisibility(View.GONE);
                    break;
            }
        }
        return contentView;
    }
    @Override
    public void finish() {
        getActivity().finish();
    }
}
