package com.mivilor.main.component.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.resource.R;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.app.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IM全局客服悬浮条
 */
public class IMFloatView extends LinearLayout {
    private TextView imCsrNameTv;
    private TextView imMsgCountTv;
    private LinearLayout imMsgLL;
    private Context mContext;
    private IMOnlineMsgCountReceiver imOnlineMsgCountReceiver;
    private String activityName;
    private static ArrayList<String> whiteList = new ArrayList<String>();
    private final String IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.app.im.online.message.action";
    private final String HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.app.im.online.message.hide.action";
    private static final String IM_CSR_KEY = "im.csr";
    private static final String IM_CSR_NAME_KEY = "im.csr_name";
    private static final String IM_CSR_MSG_COUNT_KEY = "im.csr_msg_count";

    static{
        whiteList.add("CartActivity");
        whiteList.add("MyMessageActivity");
        whiteList.add("CheckoutMainActivity");
        whiteList.add("GrouponFastOrderActivity");
        whiteList.add("CommunityGrouponOrderConfirmActivity");
        whiteList.add("ChooseBankNewActivity");
        whiteList.add("WapOnlinePayActivity");
        whiteList.add("SearchCategoryActivity");
        whiteList.add("SearchSortActivity");
        whiteList.add("SearchFilterActivity");
        whiteList.add("SearchSimpleActivity");
        whiteList.add("WheelViewTimeActivity");
        whiteList.add("WheelViewCityActivity");
        whiteList.add("CropImageActivity");
        whiteList.add("ShowImageActivity");
        whiteList.add("CustomerServiceMessageActivity");
    }

    public IMFloatView(Context context) {
        super(context);
        init(context);
    }

    public IMFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView getImCsrNameTv() {
        return imCsrNameTv;
    }

    public TextView getImMsgCountTv() {
        return imMsgCountTv;
    }

    public void init(Context cont) {
        mContext = cont;
        activityName = ((MainActivity) mContext).getClass().getSimpleName();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.im_float_view, this);
        imMsgLL = (LinearLayout) view.findViewById(R.id.im_float_view_ll);
        imCsrNameTv = (TextView) view.findViewById(R.id.im_float_view_csr_name_tv);
        imMsgCountTv = (TextView) view.findViewById(R.id.im_float_view_csr_msg_count_tv);

        imMsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.mivilor.main.component.PageNavigation.beforeOpen();

                Storage.remove("im.global_csr_id");//清除全局csr

                setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out));
                setVisibility(View.GONE);
                MainActivity activity = (MainActivity) mContext;
                AppContext.startActivity(
                        activity,
                        activity.getUrlIntent("yhd://chatlist",
                                "IMFloatView", null));
            }
        });

        if (!whiteList.contains(activityName) && !"CustomerServiceActivity".equals(activityName)) {
            String csr = Storage.getString("im.global_csr_id", "");
            if (!TextUtils.isEmpty(csr)) {
                HashMap<String, String> nameMap = (HashMap<String, String>)Storage.getSerializable("im.csrNameMapping");
                if (nameMap != null && !nameMap.isEmpty()) {
                    Integer count = getAllIMOnlineCount();
                    if (count > 0) {
                        imCsrNameTv.setText(nameMap.get(csr));
                        imMsgCountTv.setText("(" + count + ")");
                        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in));
                        setVisibility(View.VISIBLE);
                        invalidate();
                    }
                }
            }
        }
    }

    private Integer getAllIMOnlineCount() {
        Integer count = 0;
        HashMap<String, Integer> countMap = (HashMap<String, Integer>) Storage.getSerializable("im.csrMsgCountMapping");
        if (countMap != null && !countMap.isEmpty()) {
            for (String key : countMap.keySet()) {
                count += countMap.get(key);
            }
        }
        return count;
    }

    @Override
    protected void onAttachedToWindow() {
        if (!whiteList.contains(activityName)) {
            registerIMReceiver();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterIMReceiver();
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out));
        setVisibility(View.GONE);
        super.onDetachedFromWindow();
    }

    public void setImCsrNameTv(TextView imCsrNameTv) {
        this.imCsrNameTv = imCsrNameTv;
    }

    public void setImMsgCountTv(TextView imMsgCountTv) {
        this.imMsgCountTv = imMsgCountTv;
    }

    private void registerIMReceiver(){
        if(imOnlineMsgCountReceiver == null){
            imOnlineMsgCountReceiver = new IMOnlineMsgCountReceiver();
        }
        IntentFilter ift = new IntentFilter();
        ift = new IntentFilter();
        ift.addAction(IM_ONLINE_MESSAGE_COUNT_ACTION);
        ift.addAction(HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION);
        ift.addAction("com.mivilor.main.event.EVENT_LOGOUT");
        if(!imOnlineMsgCountReceiver.isRegister){
            imOnlineMsgCountReceiver.isRegister = true;
            AppContext.registerReceiver(null, imOnlineMsgCountReceiver, ift);
        }
    }

    private void unregisterIMReceiver(){
        if(imOnlineMsgCountReceiver != null && imOnlineMsgCountReceiver.isRegister){
            imOnlineMsgCountReceiver.isRegister = false;
            AppContext.unregisterReceiver((Activity)null, imOnlineMsgCountReceiver);
        }
    }

    private class IMOnlineMsgCountReceiver extends BroadcastReceiver {
        public boolean isRegister = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IM_ONLINE_MESSAGE_COUNT_ACTION.equals(intent.getAction())) {
                Bundle csrBundle = intent.getExtras();
                if (csrBundle != null) {
                    String csrName = csrBundle.getString(IM_CSR_NAME_KEY);
                    String csrMsgCount = csrBundle.getString(IM_CSR_MSG_COUNT_KEY);
                    String activeCsr = csrBundle.getString(IM_CSR_KEY);
                    Storage.put("im.global_csr_id", activeCsr);

                    Integer allCount = getAllIMOnlineCount();
                    if ("CustomerServiceActivity".equals(activityName)) {
                        if (!Storage.getString("im.csr_id", "").equals(activeCsr)) {//非在线的才显示
                            updateContent(csrName, "(" + allCount + ")");
                        }
                    } else {
                        updateContent(csrName, "(" + allCount + ")");
                    }
                }
            } else if (HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION.equals(intent.getAction())) {
                if (isShown()) {
                    setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out));
                    setVisibility(View.GONE);
                }
            } else if ("com.mivilor.main.event.EVENT_LOGOUT".equals(intent.getAction())) {
                setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out));
                setVisibility(View.GONE);
            }
        }
    }

    private void updateContent(String csrName, String csrMsgCount) {
        imCsrNameTv.setText(csrName);
        imMsgCountTv.setText(csrMsgCount);
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in));//从右向左进入动画
        setVisibility(View.VISIBLE);
        invalidate();
    }
}
