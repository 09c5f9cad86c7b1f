package com.mivilor.main.sam.login.util;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.login.vo.CheckAccountVO;

import java.util.HashMap;

/** The register screens' shared requests. */
public class RegisterRequestUtils {
    /** The callback id of the account check's answer. */
    public static final int CHECK_ACCOUNT = 1;

    /** Asks how many accounts the name (of the given type) already has; the answer comes as {@link #CHECK_ACCOUNT}. */
    public static void sendAccountCheckRequest(Handler handler, String account, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/passport/sam/checkAccount", params, new TypeToken<ResultVO<CheckAccountVO>>() {}.getType());
        request.setCallBack(handler, CHECK_ACCOUNT);
        request.execute();
    }
}
