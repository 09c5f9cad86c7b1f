/*
 * Sends a request for the top categories of a city and hands the result, typed as ResultVO of a
 * CategoryVO list, back through a Handler message. A storeType parameter is added only when stored
 * merchants exist, and resolveStoreType derives it from their store types.
 */
package com.mivilor.main.sam.category.request;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.vo.home.MerchantVO;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.HashMap;
import java.util.List;

public class TopCategoryRequest {

    /**
     * Returns 2 if any merchant has store type 2, otherwise 1, including for an empty list; for
     * types [1, 1, 2] the loop stops at the third entry and returns 2.
     */
    public static int resolveStoreType(List<MerchantVO> merchantList) {
        boolean findHuanqiu = false;
        for (MerchantVO _VO : merchantList) {
            if (_VO.getStoreType() == 2) {
                findHuanqiu = true;
                break;
            }
        }
        if (findHuanqiu) {
            return 2;
        } else {
            return 1;
        }
    }

    public static void requestTopCategories(Handler handler, int ret, long cityId) {
        NetRequest request = AppContext.newRequest();
        HashMap<String, Object> map = new HashMap<String, Object>();
        String apiAddress = "/samservice/mobile/getTopCategories";
        map.put("cityId", cityId);

        List<MerchantVO> merchantList = LocationPrefs.getMerchants();
        // With no stored merchants only cityId is sent, and storeType is left out of the request.
        if (merchantList != null && merchantList.size() > 0) {
            map.put("storeType", resolveStoreType(LocationPrefs.getMerchants()));
        }

        request.setRequestInfo(apiAddress, map,
                new TypeToken<ResultVO<List<CategoryVO>>>(){}.getType());
        // The message's what field is set to ret, so the handler can tell this response apart from
        // others it receives.
        request.setCallback(handler.obtainMessage(ret));
        request.execute();
    }
}
