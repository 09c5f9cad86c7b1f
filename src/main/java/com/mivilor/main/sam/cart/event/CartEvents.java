package com.mivilor.main.sam.cart.event;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.cart.view.output.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.myclub.vo.SamServiceListResult;

import java.util.HashMap;

/** The cart's address events. */
public final class CartEvents {
    /** The reply of the receiver list, on the handler of whoever shows it. */
    public static final int ADDRESS_LIST = 260;

    private CartEvents() {
    }

    /** The receiver addresses changed: loads them again; the list comes to the handler as {@link #ADDRESS_LIST}. */
    public static void sendAddressChanged(Handler handler) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("mc_site_id", 3);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/address/getGoodReceiverList",
                ParamHelper.jsonParam("getGoodReceiverList", body),
                new TypeToken<ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>>() {
                }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, ADDRESS_LIST);
        request.execute();
    }
}
