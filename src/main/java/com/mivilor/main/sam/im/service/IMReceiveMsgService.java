/*
 * Keeps a chat session alive in the background and long-polls a receive endpoint for incoming
 * messages. On creation and on each login event it checks the network and app login, gets an IM
 * token (sut) when none is stored, loads history contacts, logs in to obtain a cid, and then
 * starts polling. The steps run in asynchronous request callbacks and hand values to each other
 * only through Storage keys such as im.sut, im.cid and im.recTicket, so each step reads what the
 * one before it stored. A successful poll stores the new ticket, broadcasts the messages and polls
 * again at once, while failures retry after a delay on the handler. A logout event cancels polling
 * and clears the stored IM values.
 */
package com.mivilor.main.sam.im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.im.utils.IMUtil;
import com.mivilor.main.sam.im.vo.ChatMessageBean;
import com.mivilor.main.sam.im.vo.ChatMsgVO;
import com.mivilor.main.sam.im.vo.CheckLoginVO;
import com.mivilor.main.sam.im.vo.IMHistoryResponseVO;
import com.mivilor.main.sam.im.vo.IMUser;
import com.mivilor.main.sam.im.vo.MessageType;
import com.mivilor.main.sam.im.vo.ReceiveResponseVO;
import com.mivilor.main.sam.im.vo.UserStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录后检查IM登录状态，并轮询receive接口接收在线消息
 */
public class IMReceiveMsgService extends Service {

    /**
     * Counts consecutive timeout responses (error code 11001). It is reset by resetTimeInfo, and
     * also after it passes 10 while the user is not in a chat.
     */
    private int timeoutTimes = 0;
    /**
     * Delay in ms before polling again after a timeout. It starts at 0, so the first timeouts post
     * a retry right away, and it later takes the value of interval_time.
     */
    private int callServiceTime = 0;
    /**
     * Backoff step in ms. Starting from 60 s: after 11 timeouts the delay becomes 60 s and the
     * step 120 s; after 11 more the delay becomes 120 s and the step 240 s, which is over 3
     * minutes, so the service stops itself.
     */
    private int interval_time = 60 * 1000;
    /**
     * The one receive request shared by the whole poll loop. handleReceiveResponseVO sets it to
     * null, so receiveMsg builds a fresh request next time; destroy and logout cancel it.
     */
    private Request receiveRequest;
    /**
     * Counts consecutive responses with no payload. Any response with a payload resets it, and
     * delayed retries stop once it reaches 10.
     */
    private int responseErrorTimes = 0;
    /**
     * Created in onCreate and used for every delayed retry. While it is null, receiveMsgLater and
     * the timeout retry schedule nothing.
     */
    private Handler handler;

    private SafeBroadcastReceiver safeReceiver;
    /**
     * Creates the receive request up front so the first receiveMsg can reuse it.
     */
    public IMReceiveMsgService(){
        receiveRequest=AppContext.newRequest();
    }
    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers for login and logout events and starts the request chain. The handler is only
     * assigned after callIMService has been called.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        Lg.i("IMReceiveMsgService","onCreate");
        register("com.mivilor.main.event.EVENT_LOGIN", "com.mivilor.main.event.EVENT_LOGOUT");

        resetTimeInfo();
        callIMService();
        handler = new Handler();
        
        super.onCreate();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Polling itself is
     * started from onCreate and the login receiver, not here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Lg.i("IMReceiveMsgService","onStartCommand");
        return Service.START_STICKY;
    }

    /**
     * Entry point of the chain. With no network the service stops itself. With a network but no
     * app login it does nothing. Otherwise an empty sut sends it to the login check, and a stored
     * sut goes straight to history.
     */
    private void callIMService() {
        Lg.i("IMReceiveMsgService","callIMService");
        if (NetWorkUtil.isConnectNet(getApplicationContext())) {
            String sut = Storage.getString("im.sut", "");
            if (UserInfo.isLogin()) {
                if (TextUtils.isEmpty(sut)) {
                    checkIsLoginWithSut();
                } else {
                    getHistoryContacts();
                }
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Stored IM values are cleared only when im.is_in_chat is false. Removing every pending
     * handler callback stops any delayed receiveMsg from firing after the service is destroyed.
     */
    @Override
    public void onDestroy() {
        Lg.i("IMReceiveMsgService","onDestroy");
        unRegister();
        resetTimeInfo();

        boolean flag = Storage.getBoolean("im.is_in_chat", false);
        if (!flag) {
            clearIMInfo();
        }

        if (receiveRequest!=null) {
            receiveRequest.cancel();
            receiveRequest = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        stopSelf();
        super.onDestroy();
    }

    /**
     * Asks the server for a fresh sut, sending an empty sut and site id 4. The reply goes to
     * handleCheckLoginVo.
     */
    private void checkIsLoginWithSut() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", "");
        params.put("mcSiteId", 4);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/isLoginWithSut.action", params,
                new TypeToken<ResultVO<CheckLoginVO>>() {
                }.getType());

        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleCheckLoginVo(msg);
                return false;
            }
        });
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    /**
     * Logs in with the stored sut. handleUserVo stores the returned cid and starts polling.
     */
    private void loginIM() {
        String sut = Storage.getString("im.sut", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("needMsgTransfer", false);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/login.action", params, new TypeToken<ResultVO<IMUser>>() {
        }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleUserVo(msg);
                return false;
            }
        });
        request.setUseSecurityToken(false);
        request.setHttpMethod("get");
        request.execute();
    }

    /**
     * Uses the STRING request type with a null result type, so the callback gets the raw response
     * text, which handleIMHistoryResponseVO parses itself.
     */
    private void getHistoryContacts() {
        String sut = Storage.getString("im.sut", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest(RequestFactory.STRING);
        request.applyParam("https://webim.shop.example/app/customer/history.action", params, null);

        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleIMHistoryResponseVO(msg);
                return false;
            }
        });
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    /**
     * Parses in two passes: org.json first checks whether "data" is non-empty, and only then Gson
     * builds the typed result. A reply that is not OK, or has an empty list, ends the chain here.
     * A JSONException is only printed, so the chain stops as well.
     */
    private void handleIMHistoryResponseVO(Message msg) {
        Lg.i("IMGetHistoryContactService","handleIMHistoryResponseVO");
        if (msg.obj == null) {
            return;
        }

        final String msgString = (String) msg.obj;
        try {
            JSONObject json = new JSONObject(msgString);
            String data = json.optString("data");

            if (!TextUtils.isEmpty(data)) {
                ResultVO<List<IMHistoryResponseVO>> result = DataHelper.gson.fromJson(msgString,
                        new TypeToken<ResultVO<List<IMHistoryResponseVO>>>() {
                        }.getType());

                if (result.isOK()) {
                    List<IMHistoryResponseVO> historyResponses = result.getData();
                    if (historyResponses == null || historyResponses.isEmpty()) {
                        return;
                    }

                    Lg.i("IMGetHistoryContactService", "登陆IM");
                    // Saves the name mapping before going on, because acceptOnlineMsgCount later
                    // needs it to announce messages.
                    IMUtil.saveCsrNameMappingToStorage(historyResponses);
                    String cid = Storage.getString("im.cid", "");
                    // A stored cid means login has already been done, so polling can start
                    // directly.
                    if (!TextUtils.isEmpty(cid)) {
                        receiveMsg();
                    } else {
                        loginIM();
                    }
                }
            }else {
                // Without history data the chain goes on only when the user is in a chat.
                boolean flag = Storage.getBoolean("im.is_in_chat", false);
                if (flag) {
                    String cid = Storage.getString("im.cid", "");
                    if (!TextUtils.isEmpty(cid)) {
                        receiveMsg();
                    } else {
                        loginIM();
                    }
                } else {
                    Lg.i("IMGetHistoryContactService", "什么也不做");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so the poll and the response handler do not interleave on receiveRequest. seqId
     * and t both take the current time. With no network the service stops instead of polling.
     */
    private synchronized void receiveMsg() {
        Lg.i("receiveMsg");
        try {
            if (NetWorkUtil.isConnectNet(getApplicationContext())) {
                String sut = Storage.getString("im.sut", "");
                String cid = Storage.getString("im.cid", "");
                String recTicket = Storage.getString("im.recTicket", "");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("jsonpCallback", "");
                params.put("sut", sut);
                params.put("cid", cid);
                params.put("seqId", System.currentTimeMillis());
                params.put("status", UserStatus.online.getUserStatus());
                params.put("t", System.currentTimeMillis());
                // The stored ticket is sent as both recConfTicket and recTicket, and both are
                // empty strings when no ticket is stored yet.
                if (recTicket != null && !TextUtils.isEmpty(recTicket)) {
                    params.put("recConfTicket", recTicket);
                    params.put("recTicket", recTicket);
                } else {
                    params.put("recConfTicket", "");
                    params.put("recTicket", "");
                }
                // Rebuilt here after a response or a failure has set it to null.
                if (receiveRequest == null) {
                    receiveRequest = AppContext.newRequest();
                }
                receiveRequest.applyParam("https://webim.shop.example/app/customer/recMsg", params,
                        new TypeToken<ResultVO<ReceiveResponseVO>>() {
                        }.getType());

                receiveRequest.setCallBack(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        handleReceiveResponseVO(msg);
                        return false;
                    }
                });
                receiveRequest.setHttpMethod("get");
                receiveRequest.setUseSecurityToken(false);
                // 100 s read timeout, so a long-held poll is not cut off early.
                receiveRequest.setSoTimeOut(100 * 1000);
                receiveRequest.execute();
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            // On any failure the request is dropped and polling is tried again after a minute.
            // Crashlytics records the exception.
            if (receiveRequest != null) {
                receiveRequest.cancel();
                receiveRequest = null;
            }
            receiveMsgLater();
            Crashlytics.logException(e);
        }
    }

    /** Asks for messages again a minute from now; nothing once the service is gone. */
    private void receiveMsgLater() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    receiveMsg();
                }
            }, 60 * 1000);
        }
    }

    /**
     * Reads sut and cid when it is called, so it must run before clearIMInfo removes them, as both
     * of its callers do.
     */
    private void logoutIM() {
        Lg.i("IMReceiveMsgService","logoutIM");
        String sut = Storage.getString("im.sut", "");
        String cid = Storage.getString("im.cid", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("cid", cid);
        params.put("sut", sut);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/logout.action", params, new TypeToken<ResultVO>() {
        }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleLogoutResponse(msg);
                return false;
            }
        });
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    /**
     * A new sut is stored only when the result is OK, the data's result is 0 and the sut is
     * non-empty. If the user is in a chat it goes straight to login, otherwise to history. Every
     * other case only logs an error, and the chain stops.
     */
    private void handleCheckLoginVo(Message msg) {
        if (msg.obj != null) {
            ResultVO<CheckLoginVO> result = (ResultVO<CheckLoginVO>) msg.obj;
            if (result.isOK()) {
                CheckLoginVO checkLoginVo = result.getData();
                if (checkLoginVo != null && checkLoginVo.getResult() == 0) {
                    if (checkLoginVo != null) {
                        String sut = checkLoginVo.getSut();
                        if (!TextUtils.isEmpty(sut)) {
                            Storage.remove("im.sut");
                            Storage.put("im.sut", checkLoginVo.getSut());

                            boolean flag = Storage.getBoolean("im.is_in_chat", false);
                            if (!flag) {
                                getHistoryContacts();
                            } else {
                                loginIM();
                            }
                        }
                    }
                } else {
                    Lg.e("IM服务器访问异常");
                }
            } else {
                Lg.e("IM服务器访问异常");
            }
        } else {
            Lg.e("IM服务器访问异常");
        }
    }

    /**
     * The user id is stored whenever it is present. Polling starts only when a non-empty cid
     * arrives, so a reply without a cid ends the chain.
     */
    private void handleUserVo(Message msg) {
        if (msg.obj != null) {
            ResultVO<IMUser> result = (ResultVO<IMUser>) msg.obj;
            if (result.isOK()) {
                IMUser user = result.getData();
                if (user == null) {
                    Lg.e("服务器访问异常");
                    return;
                }
                String cid = user.getCid();
                String userId = user.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    Storage.remove("im.user_id");
                    Storage.put("im.user_id", userId);
                }
                if (!TextUtils.isEmpty(cid)) {
                    Storage.remove("im.cid");
                    Storage.put("im.cid", cid);

                    receiveMsg();
                }
            } else {
                Lg.e("服务器访问异常");
            }
        } else {
            Lg.e("服务器访问异常");
        }
    }

    /**
     * Handles each poll reply and decides how the loop goes on. Setting receiveRequest to null
     * makes the next receiveMsg build a new request.
     */
    private synchronized void handleReceiveResponseVO(Message msg) {
        try {
            if (msg.obj != null) {
                Lg.i("handleReceiveResponseVO");
                receiveRequest = null;
                responseErrorTimes = 0;

                ResultVO<ReceiveResponseVO> result = (ResultVO<ReceiveResponseVO>) msg.obj;
                if (result.isOK()) {
                    ReceiveResponseVO receiveResponseVO = result.getData();
                    if (receiveResponseVO != null && receiveResponseVO.getResult() == 0) {
                        Lg.i("receiveResponseVO" + receiveResponseVO.toString());

                        // The server's new ticket replaces the stored one, and the next poll sends
                        // it.
                        String recTicket = receiveResponseVO.getRecTicket();
                        Storage.remove("im.recTicket");
                        Storage.put("im.recTicket", recTicket);

                        // Messages of the listed notify types and of type 91 are skipped. Only
                        // incoming RECEIVE_MESSAGE messages add to the unread count.
                        List<ChatMessageBean> chatMessageBeans = receiveResponseVO.getMsgs();
                        List<ChatMsgVO> chatMsgVOes = new ArrayList<ChatMsgVO>();
                        for (ChatMessageBean chatMessageBean:chatMessageBeans){
                            if (chatMessageBean.getMessageType() != MessageType.REDIRECT_CSR_NOTIFY.getMsgType()
                                    &&chatMessageBean.getMessageType() != MessageType.CLOSE_SESSION_NOTIFY.getMsgType()
                                    &&chatMessageBean.getMessageType() != MessageType.RIGHT_UPDATE_NOTIFY.getMsgType()
                                    &&chatMessageBean.getMessageType() != MessageType.SYS_NOTIFY_CSR.getMsgType()
                                    &&chatMessageBean.getMessageType() != MessageType.SAVE_RIGHT_INFO.getMsgType()
                                    &&chatMessageBean.getMessageType() != 91){
                                ChatMsgVO chatMsgVO = new ChatMsgVO();
                                chatMsgVO = IMUtil.formatChatMsg(chatMsgVO,chatMessageBean);

                                if (!chatMsgVO.isSendMsg()&&chatMsgVO.getMessageType()==MessageType.RECEIVE_MESSAGE.getMsgType()) {
                                    acceptOnlineMsgCount(chatMsgVO);
                                }
                                // chatMsgVOes is assigned from IMUtil.getChatInfo on each message
                                // that passes the filter. It stays the empty list when none pass.
                                chatMsgVOes = IMUtil.getChatInfo(chatMessageBean);
                            }
                        }

                        // Broadcasts the list under the extra key "chatmessage". The cast to
                        // Serializable needs the list returned by IMUtil.getChatInfo to be
                        // serializable.
                        Intent broadCast = new Intent();
                        broadCast.setAction("com.mivilor.main.sam.im.message.action");
                        broadCast.putExtra("chatmessage",(Serializable) chatMsgVOes);
                        sendBroadcast(broadCast);

                        // Success clears the timeout backoff and starts the next poll at once.
                        resetTimeInfo();
                        receiveMsg();

                    } else if (receiveResponseVO == null) {
                        receiveMsgLater();
                    } else if (receiveResponseVO.getErrorCode() == 11101
                            || receiveResponseVO.getErrorCode() == 11402
                            || receiveResponseVO.getErrorCode() == -888) {
                        // These three codes share one branch. In a chat, it sends the
                        // create-session local event and keeps polling. Otherwise it logs out
                        // remotely, clears the stored values and restarts the chain through
                        // callIMService, which asks for a new sut because the stored one is now
                        // gone.
                        Lg.e("session已过期");
                        boolean flag = Storage.getBoolean("im.is_in_chat", false);
                        if (flag) {
                            AppContext.sendLocalEvent("com.mivilor.main.sam.im.create.session.action",null);
                            resetTimeInfo();
                            receiveMsg();
                        } else {
                            logoutIM();
                            clearIMInfo();
                            callIMService();
                            resetTimeInfo();
                        }
                    } else if (receiveResponseVO.getErrorCode() == 11001) {
                        // Each timeout posts a retry after callServiceTime. The backoff grows only
                        // outside a chat; see interval_time for the sequence.
                        Lg.i("IM连接超时", timeoutTimes);
                        timeoutTimes++;
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    receiveMsg();
                                }
                            }, callServiceTime);
                        }

                        boolean flag = Storage.getBoolean("im.is_in_chat", false);
                        if (timeoutTimes > 10&&!flag) {
                            Lg.i("IM连接超时IM连接超时", flag);
                            timeoutTimes = 0;
                            callServiceTime = interval_time;

                            interval_time = interval_time + interval_time;
                            if (interval_time > 3 * 60 * 1000) {
                                stopSelf();
                            }
                        }
                    } else if (receiveResponseVO.getErrorCode() == 11003) {
                        // Code 11003 and any other unlisted error code trigger an immediate new
                        // poll.
                        Lg.i("同一客户端有一个以上RECEIVE请求");
                        receiveMsg();
                    } else {
                        receiveMsg();
                    }
                } else {
                    // A result that is not OK also polls again at once.
                    receiveMsg();
                }
            } else {
                // A reply with no payload is retried after a minute up to 9 times in a row. On the
                // 10th, nothing is scheduled and polling halts until something else calls
                // receiveMsg.
                responseErrorTimes++;
                if (responseErrorTimes < 10) {
                    receiveMsgLater();
                }
            }
        } catch (Exception e) {
            // Any exception while handling a reply triggers an immediate new poll and is recorded
            // by Crashlytics.
            receiveMsg();
            Crashlytics.logException(e);
        }
    }

    /**
     * Removes the session values and both mappings. im.user_id, im.csr_id and im.is_in_chat are
     * left in place.
     */
    private void clearIMInfo() {
        Lg.i("IMReceiveMsgService","clearIMInfo");
        Storage.remove("im.recTicket");
        Storage.remove("im.cid");
        Storage.remove("im.sut");
        Storage.remove("im.session_id");
        Storage.remove("im.csrMsgCountMapping");
        Storage.remove("im.csrNameMapping");
    }

    /**
     * Adds one to the stored unread count for the message's service agent id and writes the map
     * back. For example, {"a": 2} plus a message from "a" stores 3 and sends "3".
     */
    private void acceptOnlineMsgCount(ChatMsgVO chatMsgVO) {
        HashMap<String, Integer> csrMsgCountMapping = (HashMap<String, Integer>) Storage.getSerializable("im.csrMsgCountMapping");

        if (csrMsgCountMapping == null || csrMsgCountMapping.isEmpty()) {
            csrMsgCountMapping = new HashMap<String, Integer>();
        }
        String csrId = chatMsgVO.getCsrId();
        Integer count = csrMsgCountMapping.get(chatMsgVO.getCsrId());
        if (count == null) {
            count = 0;
        }
        count = count + 1;
        csrMsgCountMapping.put(csrId, count);
        Storage.put("im.csrMsgCountMapping", csrMsgCountMapping);

        HashMap<String, String> csrNameMapping = (HashMap<String, String>) Storage.getSerializable("im.csrNameMapping");
        // The notice is sent only when a name is known for that id. In a chat it is held back for
        // the agent currently shown in im.csr_id.
        if (csrNameMapping != null && !csrNameMapping.isEmpty()) {
            String csrName = csrNameMapping.get(csrId);
            if (!TextUtils.isEmpty(csrName)) {
                Bundle bundle = new Bundle();
                bundle.putString("im.csr_msg_count", count.toString());
                bundle.putString("im.csr_name", csrName);
                bundle.putString("im.csr", csrId);
                Lg.i("count", count);
                boolean flag = Storage.getBoolean("im.is_in_chat", false);
                if (flag) {
                    String currentCsrId = Storage.getString("im.csr_id", "");
                    if (!currentCsrId.equals(csrId)) {
                        AppContext.sendLocalEvent("com.mivilor.main.sam.im.online.message.action", bundle);
                    }
                } else {
                    AppContext.sendLocalEvent("com.mivilor.main.sam.im.online.message.action", bundle);
                }
            }
        }
    }

    /**
     * Only logs success. Local cleanup does not wait for this reply.
     */
    private void handleLogoutResponse(Message msg) {
        ResultVO resultVO = (ResultVO) msg.obj;
        if (resultVO != null && resultVO.isOK()) {
            Lg.i("登出成功 ");
        }
    }


    /**
     * The isRegister flag keeps repeated calls from registering the receiver twice. All given
     * actions go into one filter.
     */
    public void register(String... evnet){
        if (safeReceiver==null){
            safeReceiver = new SafeBroadcastReceiver();
        }
        if (!safeReceiver.isRegister){
            IntentFilter intentflter = new IntentFilter();
            for (String eventAction:evnet){
                Lg.i("IMReceiveMsgService:"+eventAction);
                intentflter.addAction(eventAction);
            }
            safeReceiver.isRegister=true;
            AppContext.regiser(null, safeReceiver, intentflter);
        }
    }

    /**
     * Unregisters only if registered, so calling it twice does no harm.
     */
    private void unRegister(){
        if (safeReceiver!=null && safeReceiver.isRegister){
            AppContext.unRegiser(null,safeReceiver);
            safeReceiver.isRegister=false;
        }
    }

    /**
     * Returns the backoff to its start: no delay, zero timeouts, 60 s step.
     */
    private void resetTimeInfo(){
        callServiceTime = 0;
        timeoutTimes = 0;
        interval_time = 60*1000;
    }

    /**
     * Inner receiver that drives the outer service's state. isRegister records whether it is
     * currently registered.
     */
    private class SafeBroadcastReceiver extends BroadcastReceiver {

        public boolean isRegister = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Actions are compared ignoring case. On logout the in-flight poll is cancelled
                // and dropped first, then the stored ids are sent to logoutIM before clearIMInfo
                // removes them.
                if("com.mivilor.main.event.EVENT_LOGOUT".equalsIgnoreCase(intent.getAction())){
                    Lg.i("SafeBroadcastReceiver","com.mivilor.main.event.EVENT_LOGOUT");
                    if (receiveRequest!=null) {
                        receiveRequest.cancel();
                        receiveRequest=null;
                    }

                    resetTimeInfo();

                    logoutIM();
                    clearIMInfo();
                }
                // A login restarts the chain from the beginning with a fresh backoff.
                if("com.mivilor.main.event.EVENT_LOGIN".equalsIgnoreCase(intent.getAction())){
                    Lg.i("SafeBroadcastReceiver","com.mivilor.main.event.EVENT_LOGIN");
                    resetTimeInfo();
                    callIMService();
                }
            }catch(Exception e){
                // Exceptions are caught and logged, so a failure here does not propagate out of
                // onReceive.
                Crashlytics.logException(e);
                Lg.printException(intent.getAction(), e);
            }
        }
    }

}
