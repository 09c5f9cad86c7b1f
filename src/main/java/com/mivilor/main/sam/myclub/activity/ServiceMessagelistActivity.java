package com.mivilor.main.sam.myclub.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dialog.DialogUtils;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.sam.myclub.AppResources;
import com.mivilor.main.sam.myclub.AppResources.ColorRes;
import com.mivilor.main.sam.myclub.AppResources.IdRes;
import com.mivilor.main.sam.myclub.AppResources.LayoutIds;
import com.mivilor.main.sam.myclub.AppResources.StringIds;
import com.mivilor.main.sam.myclub.adapter.ServiceMessagelistAdapter;
import com.mivilor.main.sam.myclub.command.ClubCommands;
import com.mivilor.main.sam.myclub.vo.CheckLoginVO;
import com.mivilor.main.sam.myclub.vo.HistoryResponseVO;
import com.mivilor.main.sam.myclub.vo.ServiceMessageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMessagelistActivity extends MainActivity {
    private LinearLayout loadingLayout;
    private ListView listView;
    private ServiceMessagelistAdapter adapter;
    private List<ServiceMessageInfo> messageList = new ArrayList<ServiceMessageInfo>();
    private List<HistoryResponseVO> historyList = new ArrayList<HistoryResponseVO>();
    private final int historyWhat = 1;
    private final int checkLoginWhat = 2;
    private final int deleteWhat = 3;
    private MessageReceiver receiver;
    private String sut, cid;
    private String selectedCsrId;
    private final long historyRequestCode = 6008;
    private final long deleteRequestCode = 6009;
    private final String csrExtraKey = "im.csr";
    final String messageCountAction = "com.mivilor.main.sam.im.message.count.action";

    private final String csrCountMapKey = "im.csrMsgCountMapping";
    private final String hideMessageAction = "com.mivilor.main.sam.im.online.message.hide.action";
    private final String historyServiceClass = "com.mivilor.main.sam.im.service.IMGetHistoryContactService";
    private final String onlineMessageAction = "com.mivilor.main.sam.im.online.message.action";

    @SuppressLint("SimpleDateFormat")
    private Date parseTime(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = null;
        try {
            time = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private void handleOnlineMessage(Intent intent) {
        Lg.i("收到在线消息的广播");
        String csr = intent.getStringExtra(csrExtraKey);
        if (TextUtils.isEmpty(csr))
            return;
        for (ServiceMessageInfo messageInfo : messageList) {
            if (csr.equalsIgnoreCase(messageInfo.getCsrId())) {
                messageInfo.setNum(messageInfo.getNum() + 1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onHistoryLoaded(Message msg) {
        cancelProgress();
        if (msg.obj != null) {
            String historyJson = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(historyJson);
                String jsonStr = json.optString("data");
                if (!TextUtils.isEmpty(jsonStr)) {
                    ResultVO<List<HistoryResponseVO>> vo = DataHelper.gson.fromJson(historyJson, new TypeToken<ResultVO<List<HistoryResponseVO>>>() {
                    }.getType());
                    if (vo.isOK()) {
                        historyList = vo.getData();
                        for (HistoryResponseVO historyResponseVO : historyList) {
                            ServiceMessageInfo serviceMessageInfo = new ServiceMessageInfo();
                            serviceMessageInfo.setCsrName(historyResponseVO.getCsrName());
                            serviceMessageInfo.setLogoURL(historyResponseVO.getLogoURL());
                            if (historyResponseVO.getStartTime() != null)
                                serviceMessageInfo.setStartTime(parseTime(historyResponseVO.getStartTime()));
                            serviceMessageInfo.setOnline(historyResponseVO.getOnline());
                            serviceMessageInfo.setIsRead(1);
                            //只有不为空的时候才取出缓存的
                            HashMap<String, Integer> csrMsgCountMappingNew = (HashMap<String, Integer>) Storage.getSerializable(csrCountMapKey);
                            if (csrMsgCountMappingNew == null || csrMsgCountMappingNew.isEmpty()) {
                                serviceMessageInfo.setNum(historyResponseVO.getNum());
                            } else {
                                Integer num = csrMsgCountMappingNew.get(historyResponseVO.getCsrId());
                                if (num == null) {
                                    num = 0;
                                }
                                serviceMessageInfo.setNum(num + historyResponseVO.getNum());
                            }
                            serviceMessageInfo.setMerchantId(historyResponseVO.getMerchantId());
                            serviceMessageInfo.setPositionId(historyResponseVO.getPositionId());
                            serviceMessageInfo.setCsrId(historyResponseVO.getCsrId());
                            serviceMessageInfo.setMcSite(historyResponseVO.getMcSite());
                            serviceMessageInfo.setCsrType(historyResponseVO.getCsrType());

                            messageList.add(serviceMessageInfo);
                            adapter.setData(messageList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateEmptyView();
    }

    @TargetApi(9)
    private void onCheckLoginResult(Message msg) {

        if (msg.obj == null) {
            updateEmptyView();
            Lg.e("IM服务器访问异常");
        } else {
            ResultVO vo = (ResultVO) msg.obj;
            if (vo.isOK()) {
                CheckLoginVO checkLoginVO = (CheckLoginVO) vo.getData();
                if (checkLoginVO != null) {
                    sut = checkLoginVO.getSut();
                    if (sut == null || sut.isEmpty()) {
                        updateEmptyView();
                    } else {
                        Storage.remove("im.sut");
                        Storage.put("im.sut", sut);
                        loadHistory();
                    }
                } else {
                    updateEmptyView();
                }
            } else {
                updateEmptyView();
                Lg.e("IM服务器访问异常");
            }
        }
        cancelProgress();
    }

    private void removeSelectedCsrCount() {
        HashMap<String, Integer> csrMsgCountMapping = (HashMap<String, Integer>) Storage.getSerializable(csrCountMapKey);
        if (csrMsgCountMapping == null || csrMsgCountMapping.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(selectedCsrId)) {
            csrMsgCountMapping.remove(selectedCsrId);
        }
        Storage.put(csrCountMapKey, csrMsgCountMapping);
    }

    private void initSession() {
        sut = Storage.getString("im.sut", "");
        cid = Storage.getString("im.cid", "");
        if (TextUtils.isEmpty(sut) || TextUtils.isEmpty(cid)) {
            checkLogin();
        } else {
            loadHistory();
        }
    }

    private void checkLogin() {
        showProgress();
        HashMap<String, Object> netParams = new HashMap<String, Object>();
        netParams.put("jsonpCallback", "");
        netParams.put("sut", "");
        netParams.put("mcSiteId", 4);
        NetRequest request = AppContext.newRequest();
        request.setRequest("https://webim.shop.example/app/customer/isLoginWithSut.action", netParams, new TypeToken<ResultVO<CheckLoginVO>>() {
        }.getType());
        request.setHandler(handler, checkLoginWhat);
        request.setMethod("get");
        request.setCacheable(false);
        request.execute();
    }

    private void loadHistory() {
        showProgress();
        HashMap<String, Object> netParams = new HashMap<String, Object>();
        netParams.put("jsonpCallback", "");
        netParams.put("sut", sut);
        netParams.put("t", System.currentTimeMillis());
        NetRequest request = AppContext.newRequest(RequestFactory.STRING);
        request.setRequest("https://webim.shop.example/app/customer/history.action", netParams, null);
        request.setHandler(handler, historyWhat);
        request.setMethod("get");
        request.setCacheable(false);
        request.execute();
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new MessageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(onlineMessageAction);
        if (!receiver.registered) {
            receiver.registered = true;
            AppContext.registerReceiver(null, receiver, intentFilter);
        }

    }

    private void unregisterReceiver() {
        if (receiver == null || !receiver.registered) {
            return;
        }
        receiver.registered = false;
        AppContext.unregisterReceiver(null, receiver);
    }

    public void initViews() {
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutIds.myclub_loading_progressbar, null);
        listView = (ListView) findViewById(IdRes.home_service_list);
        listView.addHeaderView(loadingLayout);
        listView.setAdapter(adapter);
        listView.removeHeaderView(loadingLayout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (messageList != null && messageList.size() > 0) {
                    ServiceMessageInfo serviceMessageInfo = messageList.get(position);
                    HashMap<String, Integer> csrMsgCountMappingNew = (HashMap<String, Integer>) Storage.getSerializable(csrCountMapKey);
                    if (csrMsgCountMappingNew != null && !csrMsgCountMappingNew.isEmpty()) {
                        csrMsgCountMappingNew.remove(serviceMessageInfo.getCsrId());
                        Storage.put(csrCountMapKey, csrMsgCountMappingNew);
                    }
                    AppContext.sendBroadcast(hideMessageAction, null);
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("isFromMessageCenter", "true");
                    param.put("csrId", serviceMessageInfo.getCsrId());
                    param.put("merchantId", serviceMessageInfo.getMerchantId());
                    param.put("positionId", String.valueOf(serviceMessageInfo.getPositionId()));
                    param.put("mcSiteId", String.valueOf(serviceMessageInfo.getMcSite()));
                    Intent intent = getUrlIntent("sam://callcenter", "sam://detail", param);
                    AppContext.startActivity(ServiceMessagelistActivity.this, intent);
                    selectedCsrId = serviceMessageInfo.getCsrId();

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtils.showConfirmDialog(ServiceMessagelistActivity.this, getString(StringIds.im_prompt), getString(StringIds.myclub_if_delete_msg), getString(StringIds.myclub_yes), getString(StringIds.myclub_no), new DialogUtils.PositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ServiceMessageInfo serviceMessageInfo = messageList.get(position);
                        String csrId = serviceMessageInfo.getCsrId();
                        String merchantId = serviceMessageInfo.getMerchantId();
                        int mcSiteId = serviceMessageInfo.getMcSite();
                        if (!TextUtils.isEmpty(merchantId)) {
                            selectedCsrId = serviceMessageInfo.getCsrId();
                            deleteContact(csrId, merchantId, mcSiteId);
                            removeSelectedCsrCount();
                        } else {
                            UiUtil.showShortToast(getString(StringIds.myclub_del_failed));
                        }
                    }
                }, null);
                return true;
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case historyWhat:
                onHistoryLoaded(msg);
                break;
            case checkLoginWhat:
                onCheckLoginResult(msg);
                break;
            case deleteWhat:
                cancelProgress();
                ResultVO vo = (ResultVO) msg.obj;
                if (vo != null) {
                    if (vo.isOK()) {
                        UiUtil.showShortToast(getString(StringIds.myclub_del_success));
                        messageList.clear();
                        adapter.notifyDataSetChanged();
                        loadHistory();
                    } else {
                        UiUtil.showShortToast(getString(StringIds.myclub_del_failed));
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 删除联系人
     */
    public void deleteContact(String csrId, String merchantId, int mcSiteId) {
        showProgress();
        HashMap<String, Object> netParams = new HashMap<String, Object>();
        netParams.put("csrId", csrId);
        netParams.put("sut", sut);
        netParams.put("merchantId", merchantId);
        netParams.put("mcSiteId", mcSiteId);
        NetRequest request = AppContext.newRequest();
        request.setRequest("https://webim.shop.example/app/customer/delContact.action", netParams, new TypeToken<ResultVO<?>>() {
        }.getType());
        request.setCallbackMessage(handler.obtainMessage(deleteWhat));
        request.execute();
    }

    public void updateEmptyView() {
        if (messageList.isEmpty()) {
            findViewById(IdRes.my_message_null_linear).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(IdRes.my_message_null_linear).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(AppResources.LayoutIds.action_bar_view);
        setContentView(LayoutIds.myclub_message_service_list_layout);
        AppContext.sendBroadcast(hideMessageAction, null);
        this.setActionBar();
        this.mTitleName.setText(getString(StringIds.samclub_customer_service_news));
        this.mLeftOperationTv.setTextColor(getResources().getColor(ColorRes.blue_007AC5));
        Drawable arrow = getResources().getDrawable(AppResources.DrawableIds.actionbar_back_blue_icon);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        this.mLeftOperationTv.setCompoundDrawables(arrow, null, null, null);
        adapter = new ServiceMessagelistAdapter(this);
        messageList = new ArrayList<ServiceMessageInfo>();
        initViews();
        //清空话务员id缓存数据
        Storage.remove("im.global_csr_id");
    }

    @Override
    public void onResume() {
        removeSelectedCsrCount();
        messageList.clear();
        adapter.notifyDataSetChanged();
        initSession();
        super.onResume();
        ClubCommands.onServiceMessageListShown();
    }

    @Override
    protected void onStart() {
        registerReceiver();
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver();
        super.onStop();
    }

    private class MessageReceiver extends BroadcastReceiver {
        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (onlineMessageAction.equals(intent.getAction())) {
                handleOnlineMessage(intent);
            }
        }
    }
}
