/*
 * Requests payment details for an order: requestPaySequence packs the order ID and pay type ID
 * into a UIPayRequestInfo, posts it as JSON to RESTFUL_SERVICE_HOST_SSL and returns the reply
 * parsed as UIPayResponseInfo, with no status check.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.pay.UIPayRequestInfo;
import cn.velveren.app.entity.pay.UIPayResponseInfo;

import com.neweggcn.lib.json.Gson;

import java.io.IOException;
import java.net.MalformedURLException;

public class PayService extends BaseService {

    /**
     * 请求付款信息
     *
     * @param soID
     * @param payTypeID
     * @throws java.net.MalformedURLException
     * @throws java.io.IOException
     * @throws ServiceException
     */
    public UIPayResponseInfo requestPaySequence(int soID, int payTypeID) throws MalformedURLException, IOException, ServiceException {
        String urlString = "MobileUnionCharge.egg";
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path(urlString);

        String url = b.build().toString();
        Gson gson = new Gson();
        // The IDs are set directly on the request's fields before Gson serializes it.
        UIPayRequestInfo req = new UIPayRequestInfo();
        req.SOID = soID;
        req.PayTypeID = payTypeID;
        String jsonString = create(url, gson.toJson(req));

        return gson.fromJson(jsonString, UIPayResponseInfo.class);
    }
}
