/*
 * Builds the request for top-level categories of one city, sent to the given path. The reply is
 * parsed as ResultVO<List<CategoryVO>> and is handed back through a Message taken from the
 * caller's Handler with the caller's what code.
 */
package com.mivilor.main.sam.category.utils;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.HashMap;
import java.util.List;

public class RequestUtil {

    /**
     * 获取分类请求
     Required Parameters<br/>
     cityId:城市ID<br/>

     */
    public static void requestCategory(Handler handler, int what,long cityId) {
        Request request = AppContext.newRequest();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        // The anonymous TypeToken subclass keeps the nested generic type, so the parser can build
        // the list of CategoryVO items.
        request.applyParam("/samservice/mobile/getTopCategories", params, new TypeToken<ResultVO<List<CategoryVO>>>(){}.getType());
        Message msg = handler.obtainMessage(what);
        // The callback must be attached before execute runs, or no Message is set to carry the
        // result.
        request.setCallBack(msg);
        request.execute();
    }
}
