package com.mivilor.main.sam.myclub.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.SamMessageAdapter;
import com.mivilor.main.sam.myclub.command.ClubCommands;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.CheckLoginVO;
import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;
import com.mivilor.main.sam.myclub.vo.MessageTypeInfoVo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Lists one entry per message type from the server plus two local entries, price notice and
 * arrival notice. The customer service entry shows the IM unread total.
 */
public class MessageCenterActivity extends MainActivity {

    /**
     * Local message type codes of the price and arrival notice entries.
     */
    public static long priceNoticeTypeCode = 1008611L;
    /**
     * Click handling tells entries apart only by type code, so these local codes must not match
     * any type id the server returns.
     */
    public static long arriveNoticeTypeCode = 1008612L;
    public SlideListView messageListView;
    private SamMessageAdapter messageAdapter;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    /**
     * Message type code of the customer service (IM) entry.
     */
    private final long serviceMessageTypeCode = 8008L;

    private final String countExtraKey = "message_count";

    private final String csrMsgCountMappingKey = "im.csrMsgCountMapping";

    private final String hideMessageAction = "com.mivilor.main.sam.im.online.message.hide.action";

    private final String onlineMessageAction = "com.mivilor.main.sam.im.online.message.action";

    private final String messageCountAction = "com.mivilor.main.sam.im.message.count.action";

    private OnlineMessageReceiver onlineMessageReceiver;

    private MessageCountReceiver messageCountReceiver;

    private String sut;

    private int messageCount;

    private List<MessageCenterInfo> messages = new LinkedList<MessageCenterInfo>();

    private String cid;

    private final String historyContactServiceAction = "com.mivilor.main.sam.im.service.IMGetHistoryContactService";

    /**
     * These match the literal what values used in setCallBack and in the handleMessage cases;
     * change the literal as well when changing one.
     */
    private final int deleteMessagesWhat = 2;
    private final int messageTypesWhat = 3;
    private final int checkLoginWhat = 5;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Only the first entry with the service code gets the count. If the server sent no such entry,
     * the count is dropped but the list is still refreshed.
     */
    private void updateServiceMessageCount(int messageCount) {
        for (MessageCenterInfo info : messages) {
            if (info.getMessageTypeCode().equals(serviceMessageTypeCode)) {
                info.setNum(messageCount);
                break;
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * The API level 9 target covers String.isEmpty. Every failure path shows the empty view, only
     * a non-empty sut is cached, and progress is always cancelled.
     */
    @TargetApi(9)
    private void handleCheckLogin(Message msg) {
        if (msg.obj != null) {
            ResultVO resultVO = (ResultVO) msg.obj;
            if (resultVO.isOK()) {
                CheckLoginVO checkLoginVO = (CheckLoginVO) resultVO.getData();
                if (checkLoginVO != null) {
                    sut = checkLoginVO.getSut();
                    if (sut == null || sut.isEmpty()) {
                        updateEmptyView();
                    } else {
                        Storage.remove("im.sut");
                        Storage.put("im.sut", sut);
                    }
                } else {
                    updateEmptyView();
                }
            } else {
                updateEmptyView();
                Lg.e("IM服务器访问异常");
            }
        } else {
            updateEmptyView();
            Lg.e("IM服务器访问异常");
        }
        cancelProgress();
    }

    /**
     * A new login check is made when either the sut or the cid is missing; otherwise the unread
     * count is rebuilt from cache.
     */
    private void restoreImSession() {

        // session id
        sut = Storage.getString("im.sut", "");
        cid = Storage.getString("im.cid", "");

        if (TextUtils.isEmpty(sut) || TextUtils.isEmpty(cid)) {
            requestLoginCheck();
        } else {
            refreshUnreadCount();
        }
    }

    /**
     * The reply arrives as what 5. Default params are turned off, so only the params set here are
     * sent, by GET.
     */
    private void requestLoginCheck() {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", "");
        params.put("mcSiteId", 4);
        NetRequest netRequest = AppContext.createRequest();
        netRequest.setRequest("https://webim.shop.example/app/customer/isLoginWithSut.action", params, new TypeToken<ResultVO<CheckLoginVO>>() {
        }.getType());
        netRequest.setCallBack(handler, 5);
        netRequest.setHttpMethod("get");
        netRequest.setUseDefaultParams(false);
        netRequest.execute();
    }

    private void startHistoryContactService() {
        Intent intent = new Intent(historyContactServiceAction).setPackage("com.mivilor.main.sam");
        intent.setAction(historyContactServiceAction);
        // This replaces the package set in the constructor, so the start intent targets this app's
        // own package.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    private void stopHistoryContactService() {
        Intent intent = new Intent(historyContactServiceAction).setPackage("com.mivilor.main.sam");
        intent.setAction(historyContactServiceAction);
        intent.setPackage(getPackageName());
        stopService(intent);
    }

    /**
     * Adds up the unread counts of all customer service conversations.
     */
    private void refreshUnreadCount() {
        Lg.d("收到在线消息的广播");
        int csrMessageCount = 0;

        // Keys combine a csr id and a user id. Each value is unboxed, so every entry must hold a
        // count.
        HashMap<String, Integer> csrUnreadKeys = (HashMap<String, Integer>) Storage.getSerializable(csrMsgCountMappingKey);
        if (csrUnreadKeys != null && !csrUnreadKeys.isEmpty()) {
            Set<String> keySets = csrUnreadKeys.keySet();
            for (String csrIdAndUserId : keySets) {
                csrMessageCount += csrUnreadKeys.get(csrIdAndUserId);
            }
        }
        // The total is the last broadcast count plus the cached per-conversation counts. For
        // example, 2 plus {a:3, b:1} gives 6.
        updateServiceMessageCount(messageCount + csrMessageCount);
    }

    /**
     * The registered flags keep each receiver registered at most once, however often onStart runs.
     */
    private void registerReceivers() {
        if (onlineMessageReceiver == null) {
            onlineMessageReceiver = new OnlineMessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(onlineMessageAction);
        if (!onlineMessageReceiver.registered) {
            onlineMessageReceiver.registered = true;
            AppContext.registerReceiver(null, onlineMessageReceiver, filter);
        }

        if (messageCountReceiver == null) {
            messageCountReceiver = new MessageCountReceiver();
        }
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(messageCountAction);

        if (!messageCountReceiver.registered) {
            messageCountReceiver.registered = true;
            AppContext.registerReceiver(null, messageCountReceiver, filter2);
        }
    }

    /**
     * Only a registered receiver is unregistered. Clearing its flag lets the next onStart register
     * it again.
     */
    private void unregisterReceivers() {
        if (onlineMessageReceiver != null && onlineMessageReceiver.registered) {
            onlineMessageReceiver.registered = false;
            AppContext.unregisterReceiver( (Activity) null, onlineMessageReceiver);
        }
        if (messageCountReceiver != null && messageCountReceiver.registered) {
            messageCountReceiver.registered = false;
            AppContext.unregisterReceiver( (Activity) null, messageCountReceiver);
        }
    }

    public void updateEmptyView() {
        if (messages.isEmpty()) {
            findViewById(R.id.my_message_null_linear).setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.my_message_null_linear).setVisibility(View.GONE);
            messageListView.setVisibility(View.VISIBLE);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A delete with a non-null reply clears the list and reloads all types.
            case 2: {
                cancelProgress();

                if (msg.obj != null) {
                    UiUtil.showShortToast(getString(R.string.myclub_del_successful));
                    messages.clear();
                    messageAdapter.notifyDataSetChanged();
                    loadMessageTypes();
                }

            }
            break;
            case 3: {
                cancelProgress();
                ResultVO responseVo = (ResultVO) msg.obj;

                // Only types with at least one message become entries. The first message stands
                // for its type and takes the type's name, id and icon. The IM session is restored
                // only when the server returned data.
                if (responseVo.isOKHasData()) {
                    messages.clear();
                    for (MessageTypeInfoVo m : (List<MessageTypeInfoVo>) responseVo.getData()) {
                        List<MessageCenterInfo> info = m.getInfoList();
                        if (info != null && info.size() > 0) {
                            MessageCenterInfo ff = info.get(0);
                            ff.setTitle(m.getTypeName());
                            ff.setMessageTypeCode(m.getTypeId());
                            ff.setIconUrl(m.getIconUrl());
                            messages.add(ff);
                        }

                    }
                    restoreImSession();
                }

                // The two local entries are always appended, even after a failed request, so
                // updateEmptyView below always shows the list.
                MessageCenterInfo info2 = new MessageCenterInfo();
                info2.setTitle(getResources().getString(R.string.myclub_im_decrease_notice));
                // The icon field carries a drawable resource id as text rather than a URL.
                info2.setIconUrl(String.valueOf(R.drawable.decrease_notice));
                info2.setContent(getResources().getString(R.string.myclub_im_decrease_content));
                info2.setIsRead(1);
                info2.setMessageTypeCode(priceNoticeTypeCode);
                messages.add(info2);

                MessageCenterInfo info3 = new MessageCenterInfo();
                info3.setTitle(getResources().getString(R.string.myclub_im_reach_notice));
                info3.setIconUrl(String.valueOf(R.drawable.reach_notice));
                info3.setContent(getResources().getString(R.string.myclub_im_reach_content));
                info3.setIsRead(1);
                info3.setMessageTypeCode(arriveNoticeTypeCode);
                messages.add(info3);

                messageAdapter.setData(messages);
                updateEmptyView();
            }
            break;
            case 5: {
                handleCheckLogin(msg);
            }
            break;
            default: {
                super.handleMessage(msg);
            }
        }
    }

    public void initListView() {

        loadingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar, null);
        emptyView = (LinearLayout) findViewById(R.id.my_message_null_linear);
        messageListView = (SlideListView) findViewById(R.id.message_slidlist);
        // A header added before setAdapter makes the list wrap the adapter for headers. Removing
        // it afterwards keeps that wrapping, which older platform versions need before removing or
        // adding headers later.
        messageListView.addHeaderView(loadingView);
        messageListView.setAdapter(messageAdapter);
        messageListView.removeHeaderView(loadingView);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (messages != null && messages.size() > 0 && position != -1) {
                    AdapterView<?> adapter = parent;
                    // The adapter's getItem yields an Integer index into messages, not the entry
                    // itself.
                    int position1 = (Integer) adapter.getAdapter().getItem(position);
                    MessageCenterInfo messageInfo = messages.get(position1);
                    // The service code and the two local codes open their own screens. Any other
                    // type opens the details list, with its title and its type code as text.
                    if (messageInfo.getMessageTypeCode().equals(serviceMessageTypeCode)) {
                        Intent intent = new Intent(MessageCenterActivity.this, ServiceMessagelistActivity.class);
                        startActivity(intent);
                    } else if (messageInfo.getMessageTypeCode().equals(priceNoticeTypeCode)) {
                        Intent intent = new Intent(MessageCenterActivity.this, ShoppingPriceNoticeActivity.class);
                        startActivity(intent);
                    } else if (messageInfo.getMessageTypeCode().equals(arriveNoticeTypeCode)) {
                        Intent intent = new Intent(MessageCenterActivity.this, ShoppingArriveNoticeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MessageCenterActivity.this, MessageDetailsActivity.class);

                        intent.putExtra("title", messages.get(position1).getTitle());
                        intent.putExtra("mesType", messages.get(position1).getMessageTypeCode().toString());
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Asks for the first 10 message types with a cache time of 0. The reply arrives as what 3.
     */
    public void loadMessageTypes() {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mcsiteid", 3);
        params.put("startindex", 1);
        params.put("size", 10);
        NetRequest request = AppContext.createRequest();
        request.setRequest("/samservice/msgCenter/getMessagesTypeWithUserIdForPlatform",
            params, new TypeToken<ResultVO<List<MessageTypeInfoVo>>>() {
            }.getType());
        request.setCallBack(handler, 3);
        request.setCacheTime(0L);
        request.execute();

    }

    @Override
    protected void onStart() {
        // Receivers are registered before super.onStart, and are unregistered again in onStop.
        registerReceivers();
        startHistoryContactService();
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceivers();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Clearing before the reload keeps entries from being duplicated on each resume.
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        loadMessageTypes();

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_message_center_layout);

        // When logged out the activity finishes inside onCreate. The platform then skips onStart
        // and onResume and goes straight to onDestroy, so the null adapter is never used.
        if (!UserInfo.isLogin()) {
            startActivity(getUrlIntent("sam://login", "MessageCenterActivity", null));
            this.finish();
        } else {
            setActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            messageAdapter = new SamMessageAdapter(this);
            mTitleName.setText(getString(R.string.myclub_my_msg));
            mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
            Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
            // setCompoundDrawables does not size the drawable itself, so the bounds must be set
            // first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);

            AppContext.sendBroadcast(hideMessageAction, null);
            initListView();
            ClubCommands.onMessageCenterOpened();
            Storage.remove("im.global_csr_id");
        }
    }

    @Override
    public void onDestroy() {
        stopHistoryContactService();
        super.onDestroy();
    }

    /**
     * Keeps the count from the latest broadcast, or 0 if the extra is missing, and rebuilds the
     * total.
     */
    private class MessageCountReceiver extends BroadcastReceiver {

        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (messageCountAction.equals(intent.getAction())) {
                messageCount = intent.getIntExtra(countExtraKey, 0);
                refreshUnreadCount();
            }
        }
    }

    /**
     * Each online-message broadcast rebuilds the total from the cached per-conversation counts.
     */
    private class OnlineMessageReceiver extends BroadcastReceiver {

        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (onlineMessageAction.equals(intent.getAction())) {
                refreshUnreadCount();
            }
        }

    }
}
