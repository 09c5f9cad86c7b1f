/*
 * Started Android service that, when the stored user is logged in, sends two chained GET requests
 * to a web IM backend and broadcasts the summed history message count as a local event.
 * onStartCommand calls checkIsLoginWithSut, whose callback handleCheckLoginVo stores the returned
 * sut and only then calls getHistoryContacts. Its raw string response is parsed in
 * handleIMHistoryResponseVO. The sut field is the only state the two steps share, so the history
 * request must follow a successful login check.
 */
package com.mivilor.main.sam.myclub.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.sam.myclub.vo.CheckLoginVO;
import com.mivilor.main.sam.im.vo.IMHistoryResponseVO;
import com.mivilor.main.sam.myclub.vo.handleCheckLoginVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMGetHistoryContactService extends Service {

    /**
     * Session token from the login check, written in handleCheckLoginVo before getHistoryContacts
     * reads it.
     */
    private String sut;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The TypeToken makes the request deserialize the reply into ResultVO<handleCheckLoginVo>, so
     * the callback receives a typed object in msg.obj.
     */
    private void checkIsLoginWithSut() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", "");
        params.put("mcSiteId", 4);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/isLoginWithSut.action", params,
                new TypeToken<ResultVO<handleCheckLoginVo>>() {
                }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleCheckLoginVo(msg);
                // Returning false leaves the message unconsumed by this callback, as the
                // Handler.Callback contract defines.
                return false;
            }
        });
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is requested for a logged-out user. START_STICKY asks the system to recreate the
        // service after it is killed, which runs this check again.
        if (UserInfo.isLogin()) {
            checkIsLoginWithSut();
        }
        return START_STICKY;
    }

    /**
     * The chain goes on only when msg.obj is non-null, the ResultVO reports OK and the payload
     * result equals 0. In any other case it stops quietly and no count event is sent.
     */
    private void handleCheckLoginVo(Message msg) {
        if (msg.obj != null) {
            ResultVO<handleCheckLoginVo> result = (ResultVO) msg.obj;
            if (result.isOK()) {
                handleCheckLoginVo handlecheckLoginVo = result.getData();
                if (handlecheckLoginVo.getResult() == 0) {
                    sut = handlecheckLoginVo.getSut();
                    getHistoryContacts();
                }
            }
        }
    }

    private void getHistoryContacts() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        // The current time in milliseconds makes each request's query string differ.
        params.put("t", System.currentTimeMillis());
        // The STRING request type with a null result type delivers the raw response text in
        // msg.obj, which is then parsed by hand.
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

    private void handleIMHistoryResponseVO(Message msg) {
        Lg.i("IMGetHistoryContactService", "handleIMHistoryResponseVO");
        if (msg.obj != null) {
            String response = (String) msg.obj;
            JSONObject jsobj = null;
            try {
                jsobj = new JSONObject(response);
                String data = jsobj.optString("data");
                // Gson runs only when the raw JSON has a non-empty "data" field. The count sums
                // getNum over the entries, so entries with 2 and 3 give 5. If isOK fails, a count
                // of 0 is still broadcast.
                if (!TextUtils.isEmpty(data)) {
                    ResultVO<List<IMHistoryResponseVO>> result = DataHelper.gson.fromJson(response,
                            new TypeToken<ResultVO<List<IMHistoryResponseVO>>>() {
                            }.getType());
                    int count = 0;
                    if (result.isOK()) {
                        List<IMHistoryResponseVO> imHistoryResponseVOs = result.getData();
                        for (IMHistoryResponseVO imHistoryResponseVO : imHistoryResponseVOs) {
                            count += imHistoryResponseVO.getNum();
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("message_count", count);
                    AppContext.sendLocalEvent("com.mivilor.main.sam.im.message.count.action", bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
