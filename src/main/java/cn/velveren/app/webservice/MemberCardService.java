/*
 * Posts member card requests as JSON to RESTFUL_SERVICE_HOST_SSL. bindSamsCard returns the reply
 * parsed as CommonResultInfo with no status check. reCreateSamsCard returns a
 * UIRecreateMemberResult holding either an error code and description or the shopping items from
 * the reply.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.activity.myaccount.UIRecreateMemberResult;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.membercard.MemberCardBindRequest;
import cn.velveren.app.entity.myaccount.UIBindSamsMember;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class MemberCardService extends BaseService {


    /**
     * 绑定会员卡
     *
     * @param bindRequest
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws cn.velveren.app.webservice.ServiceException
     */
    public CommonResultInfo bindSamsCard(MemberCardBindRequest bindRequest) throws IOException, JsonParseException, ServiceException {
        Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "BindCard.egg";
        // path() replaces any path of the host URL with this endpoint.
        builder.path(path);

        String url = builder.build().toString();
        Gson gson = new Gson();
        final String jsonString = create(url, gson.toJson(bindRequest));
        return gson.fromJson(jsonString, CommonResultInfo.class);
    }
	
	public UIRecreateMemberResult reCreateSamsCard(UIBindSamsMember bindRequest) throws IOException,
	        JsonParseException, ServiceException {
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        String path = "ApplyBindSamsMember.egg";
        builder.path(path);
        
        String url = builder.build().toString();
        Gson gson = new Gson();
        final String jsonString = create(url, gson.toJson(bindRequest));
        // A fresh result object is filled from only one of the two branches below.
        UIRecreateMemberResult result = new UIRecreateMemberResult();
        
        // The reply shape is chosen by a plain substring test on the raw text: text containing
        // "Code" is read as a CommonResultInfo error, and anything else, a null reply included, is
        // read as a list of ShoppingItemInfo.
        if(jsonString!=null && jsonString.contains("Code")){
        	CommonResultInfo commonResultInfo = gson.fromJson(jsonString, CommonResultInfo.class);
        	result.setmCode(commonResultInfo.getCode());
        	result.setmDescription(commonResultInfo.getDescription());
        }else{
        	Type t = new TypeToken<List<ShoppingItemInfo>>() {}.getType();
        	List<ShoppingItemInfo> items = gson.fromJson(jsonString, t);
        	result.setShoppingItemList(items);
        }
        return result;
    }
}
