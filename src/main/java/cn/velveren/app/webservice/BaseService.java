/*
 * Shared base for the app's REST calls. A static block picks the service hosts from a compile-time
 * environment constant, and the shop.baseUrl system property can override them. The protected
 * static helpers read, create/update, loginPost and delete send requests through BetterHttp and
 * return the body of any 2xx response. Every helper except loginPost attaches the stored
 * authentication key and a store cookie, and create and loginPost save any authentication key the
 * server returns, so later requests carry it. The selected city and store are kept in default
 * SharedPreferences both as JSON and as separate fields, and the fields are the fallback when the
 * JSON does not parse.
 */
package cn.velveren.app.webservice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.common.SamCityInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.framework.http.BetterHttp;
import cn.velveren.app.framework.http.BetterHttpRequest;
import cn.velveren.app.framework.http.BetterHttpResponse;
import cn.velveren.app.framework.http.JsonEntity;
import cn.velveren.app.util.CustomerAccountManager;

import com.neweggcn.lib.json.Gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * The REST Web service base class.
 * ReleaseType: 0: Test release; 1:Pre-Production release; 2:Production release.
 */
public class BaseService {

	 /**
	  * Values for CURRENTEN_ENVIRONMENT_TYPE; the static block switches on them to choose the
	  * hosts and UPPay_Mode.
	  */
	 public static final int EnvironmentType_LANTestRelease = 0;
	 public static final int EnvironmentType_WWWTestRelease = 1;
	 public static final int EnvironmentType_ProductionRelease = 2;

	protected static final String URL_EXTENSION = ".egg";

	/**
	 * Because this is a compile-time constant, only the matching case of the static block runs,
	 * and with the production value isTestMode returns false. A value outside the three cases
	 * leaves every host field null unless shop.baseUrl is set.
	 */
	public static final int CURRENTEN_ENVIRONMENT_TYPE = EnvironmentType_ProductionRelease;
     /**
      * Read by isDebugMode, which gates the two logging helpers; being private, it is assigned
      * nowhere but here, so logging stays off.
      */
     private static boolean isDebugMode = false;

    static {
		// These assignments reach fields declared further down, which Java allows for plain
		// assignment. The values are kept only because those declarations have no initializer;
		// adding one would overwrite what is set here, since static initializers run in source
		// order.
		switch (CURRENTEN_ENVIRONMENT_TYPE) {
		case EnvironmentType_LANTestRelease:
			RESTFUL_SERVICE_HOST_WWW = "http://10.16.99.211:8099/";
			RESTFUL_SERVICE_HOST_SSL = "http://10.16.99.211:8099/";
			REGISTER_SERVICE_HOST_WWW = "http://register-test.example:8085/";
			REGISTER_CLOSE_STRING = "http://register-test.example:8085/";
			UPPay_Mode="01";
			break;
		case EnvironmentType_WWWTestRelease:
			RESTFUL_SERVICE_HOST_WWW = "http://mobile-pre.shop.example/";
			RESTFUL_SERVICE_HOST_SSL = "http://mobile-pre.shop.example/";
			REGISTER_SERVICE_HOST_WWW = "http://register-test.example:8085/";
			REGISTER_CLOSE_STRING = "http://register-test.example:8085/";
			UPPay_Mode="01";
			break;
		case EnvironmentType_ProductionRelease:
			RESTFUL_SERVICE_HOST_WWW = "http://mobile.shop.example/";
			RESTFUL_SERVICE_HOST_SSL = "https://mobile.shop.example/";
			REGISTER_SERVICE_HOST_WWW = "https://passport.shop.example/";
			REGISTER_CLOSE_STRING = "http://m.shop.example/MobileHome";
			UPPay_Mode="00";
			break;
		default:
			break;
		}
		// The shop's service is reached through the setting shop.baseUrl where it is given.
		String baseUrl = System.getProperty("shop.baseUrl");
		// The override replaces both REST hosts and the register host, but REGISTER_CLOSE_STRING
		// and UPPay_Mode keep the values from the environment case.
		if (baseUrl != null) {
			RESTFUL_SERVICE_HOST_WWW = baseUrl;
			RESTFUL_SERVICE_HOST_SSL = baseUrl;
			REGISTER_SERVICE_HOST_WWW = baseUrl;
		}
	}

	public static String RESTFUL_SERVICE_HOST_WWW;
	public static String RESTFUL_SERVICE_HOST_SSL;
	public static String REGISTER_SERVICE_HOST_WWW;
	public static String REGISTER_CLOSE_STRING;
	public static  String UPPay_Mode;

	/**
	 * For example, a business user gets the register host followed by
	 * M/Customer/Register.aspx?type=app&cardtype=b, and other users get the same URL without the
	 * cardtype parameter. The path is joined with no separator, so the host must end in a slash,
	 * as each environment value does.
	 */
	public static String getRegisterMembershipUrl(boolean isBusinessUser) {
		String registerMode = (isBusinessUser) ? "&cardtype=b" : "";
		return REGISTER_SERVICE_HOST_WWW + "M/Customer/Register.aspx?type=app"
				+ registerMode;
	}

	/**
	 * Fallbacks for when preferences hold no selection. getSwitchedStore uses the Default_Store_*
	 * values, and getSwitchedCity, the store cookie and the synthetic default city use
	 * Default_StoreSysNo, Default_CitySysNo and Default_CityName. The IDs and system numbers are
	 * parsed as integers, so they must stay numeric.
	 */
	public final static String Default_Store_ID = "10";
	public final static String Default_Store_Name = "深圳站";
	public final static String Default_Store_CityName = "深圳";
	public final static String Default_Store_ShortName = "longgang";
	public final static String Default_CitySysNo = "1";
	public final static String Default_StoreSysNo = "10";
	public final static String Default_CityName = "深圳市";

	public static final String SUCCESS_CODE = "000";

	/**
	 * The authentication http request header's key.
	 */
	public static final String AUTHENTICATION_KEY = "X-Newegg-Authentication";
	/**
	 * Execute a GET request, return the response body.
	 * 
	 * @param urlString
	 * @return the response body
	 * @throws ServiceException
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	protected static String read(String urlString)
			throws MalformedURLException, IOException, ServiceException {

		// Append a timestamp so the response is not served from cache.
		if (urlString.indexOf("?") > 0)
			urlString = urlString + "&v=" + String.valueOf(System.currentTimeMillis());
		else
			urlString = urlString + "?v=" + String.valueOf(System.currentTimeMillis());

		// By this point the URL carries a v parameter. A URL such as list.egg?id=5 gets
		// &v=<millis>, and one with no query gets ?v=<millis>. Because the test is indexOf("?") >
		// 0, a ? at position 0 also takes the second branch.
		BetterHttpRequest request = BetterHttp.get(urlString);

		// Add the authentication key to the Http request header.
		addAuthKeyHeader(request.unwrap());

		BetterHttpResponse response = request.send();

		int responseCode = response.getStatusCode();
		// Execute the request and get the response code.
		if (isSuccessful(responseCode)) {
			return response.getResponseBodyAsString();
		} else {
			// Any status outside 2xx, such as 404 or 304, becomes a ServiceException carrying that
			// status, and the body is not read.
			throw new ServiceException(responseCode);
		}
	}

	/**
	 * Create and update a web service, return the response body.
	 * 
	 * @param urlString
	 * @return
	 * @throws ServiceException
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	protected static String create(String urlString, String jsonString)
			throws MalformedURLException, IOException, ServiceException {

		// Defaults to a JSON body; a caller that needs a form-encoded body uses the three-argument
		// overload.
		return create(urlString, jsonString, false);

	}

	protected static String create(String urlString, String jsonString, boolean isurlencoded)
			throws MalformedURLException, IOException, ServiceException {

		BetterHttpRequest request;
		// The form branch sends jsonString unchanged as the body, so the caller must have
		// form-encoded it already. The content type is set on the entity and again as an explicit
		// request header.
		if (isurlencoded) {
			StringEntity entity = new StringEntity(jsonString);
			entity.setContentType("application/x-www-form-urlencoded");
			request = BetterHttp.post(urlString, entity);
			request.unwrap().addHeader("Content-type",
			 "application/x-www-form-urlencoded");
		} else {
			JsonEntity entity = new JsonEntity(jsonString);
			request = BetterHttp.post(urlString, entity);
		}
		// Add the authentication key to the Http request header.
		addAuthKeyHeader(request.unwrap());
		BetterHttpResponse response = request.send();
		int responseCode = response.getStatusCode();
		if (isSuccessful(responseCode)) {
			// A returned authentication key is stored through CustomerAccountManager, and
			// addAuthKeyHeader then sends it on later read, create, update and delete calls. A
			// response without the header leaves the stored key untouched.
			Header authKeyHeader = response.unwrap().getFirstHeader(AUTHENTICATION_KEY);
			if (authKeyHeader != null) {
				CustomerAccountManager.getInstance().setAuthenticationKey(authKeyHeader.getValue());
			}
			return response.getResponseBodyAsString();
		} else {
			throw new ServiceException(responseCode);
		}
		}
        /**
         * Sends the same form-encoded POST as the create branch and captures a returned
         * authentication key the same way. It adds neither the current key nor the store cookie to
         * the request.
         */
        protected  static String loginPost(String urlString,String jsonString)
            throws MalformedURLException, IOException, ServiceException {

                StringEntity entity = new StringEntity(jsonString);
                entity.setContentType("application/x-www-form-urlencoded");
                BetterHttpRequest request = BetterHttp.post(urlString, entity);
                request.unwrap().addHeader("Content-type",
                        "application/x-www-form-urlencoded");
                BetterHttpResponse response = request.send();
                int responseCode = response.getStatusCode();
                if (isSuccessful(responseCode)) {
                    Header authKeyHeader = response.unwrap().getFirstHeader(AUTHENTICATION_KEY);
                    if (authKeyHeader != null) {
                        CustomerAccountManager.getInstance().setAuthenticationKey(authKeyHeader.getValue());
                    }
                    return response.getResponseBodyAsString();
                } else {
                    throw new ServiceException(responseCode);
                }

        }

    /**
     * Updates go out as the same POST as create; no separate HTTP method is used.
     */
    protected static String update(String urlString, String jsonString)
			throws MalformedURLException, IOException, ServiceException {
		return update(urlString, jsonString, false);

    }

	protected static String update(String urlString, String jsonString, boolean isUrlencoded)
			throws MalformedURLException, IOException, ServiceException {
        return create(urlString, jsonString, isUrlencoded);
  }

	/**
	 * Delete a web service, return the response body.
	 * 
	 * @param urlString
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ServiceException
	 */
	protected static String delete(String urlString)
			throws MalformedURLException, IOException, ServiceException {
		// Unlike create, this reads no authentication header from the response, so the stored key
		// stays as it was.
		BetterHttpRequest request = BetterHttp.delete(urlString);

		// Add the authentication key to the Http request header.
		addAuthKeyHeader(request.unwrap());

		BetterHttpResponse response = request.send();

		int responseCode = response.getStatusCode();
		if (isSuccessful(responseCode)) {
			return response.getResponseBodyAsString();
		} else {
			throw new ServiceException(responseCode);
		}
	}

	/**
	 * Check the Http Response code
	 * 
	 * @param responseCode
	 * @return
	 */
	private static boolean isSuccessful(int responseCode) {
		// Only 2xx counts as success: 200 and 204 pass, while 199 and 300 fail.
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * Called by read, create and delete before sending, so each request gets the key header and
	 * the store cookie.
	 */
	private static void addAuthKeyHeader(HttpUriRequest request) {
		// Add the authentication key to the Http request header.
		String authKey = CustomerAccountManager.getInstance()
				.getAuthenticationKey();
		// A null or empty key sends no header rather than an empty one.
		if (authKey != null && authKey.length() > 0) {
            request.addHeader(AUTHENTICATION_KEY, authKey);
		}
        setCompanyCodeCookies(request);
	}
    private static void setCompanyCodeCookies(HttpUriRequest request){
        // The store number comes from the value that setSwitchedCity writes, and it is
        // Default_StoreSysNo until a city is chosen. For example, a city with StoreSysNo 12 yields
        // the header COOKIE_STORE_SYSTEMNO=12;.
        String selected_Sam_StoreSysNo= PreferenceManager.getDefaultSharedPreferences(BaseApp.instance()).getString("Selected_Sam_StoreSysNo", Default_StoreSysNo);
        request.addHeader("Cookie", "COOKIE_STORE_SYSTEMNO="+selected_Sam_StoreSysNo+";");
    }
    private static int getSwitchCitySysNo(){
          String citySysNo = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance()).getString("Selected_Sam_CitySysNo",Default_CitySysNo);
        // Integer.valueOf throws NumberFormatException for a non-numeric value; setSwitchedCity
        // writes this value from an int, which keeps it parseable.
        return Integer.valueOf(citySysNo);
    }
    /**
     * Needs the city to be cached first, because it saves the first entry whose ID equals the
     * switched city's StoreSysNo. A null list or a list with no match leaves the stored store
     * unchanged.
     */
    public static void cacheStore(List<SamsStoreInfo> samsStoreInfos){
        if(samsStoreInfos!=null){
            int storeSysNo=BaseService.getSwitchedCity().getStoreSysNo();
            for(SamsStoreInfo info:samsStoreInfos){
                if(info.getID()==storeSysNo){
                    BaseService.setSwitchedStore(info);
                    break;
                }
            }
        }
    }
    /**
     * Saves the entry matching the stored city number. If none matches, it saves the entry with
     * Default_CitySysNo instead, which is the last such entry if several match, or a synthetic
     * default city if there is none. The listener runs only for a non-null list and only after the
     * city is saved, so the list cacheStore matches against already sees the new city.
     */
    public static void cacheCity(List<SamCityInfo> cityInfos,OnCacheCityListener listener){
        if(cityInfos!=null){
            boolean finded=false;
            int  citySysNo=getSwitchCitySysNo();
            for(SamCityInfo info :cityInfos){
                if(info.getCitySysNo()==citySysNo){
                    BaseService.setSwitchedCity(info);
                    finded=true;
                    break;
                }
            }
            if(!finded){
                SamCityInfo defaultCity=null;
                for(SamCityInfo info :cityInfos){
                    if(info.getCitySysNo()==Integer.parseInt(BaseService.Default_CitySysNo)){
                        defaultCity=info;
                    }
                }
                if(defaultCity==null){
                    defaultCity= generateDefaultSamCityInfo();
                }
                BaseService.setSwitchedCity(defaultCity);
            }
            listener.onCacheCityListener();
        }
    }
    public interface OnCacheCityListener{
        public void onCacheCityListener();
    }
    /**
     * Prefers the JSON written by setSwitchedStore. When fromJson returns null, it rebuilds the
     * store from the separate fields, each falling back to its Default_Store_* constant, and a
     * non-numeric stored ID makes Integer.valueOf throw.
     */
    public static SamsStoreInfo getSwitchedStore() {
        SharedPreferences placeWaitPayOrderCache= PreferenceManager.getDefaultSharedPreferences(BaseApp.instance());
        String storeJson=placeWaitPayOrderCache.getString("Selected_Sams_Store","");
        Gson gson=new Gson();
        SamsStoreInfo samsStoreInfo=gson.fromJson(storeJson, SamsStoreInfo.class);
        if(samsStoreInfo==null){
            samsStoreInfo=new SamsStoreInfo();
            String selected_Sams_Store_ID=placeWaitPayOrderCache.getString("Selected_Sams_Store_ID",Default_Store_ID);
            String selected_Sams_Store_Name=placeWaitPayOrderCache.getString("Selected_Sams_Store_Name",Default_Store_Name);
            String selected_Sams_Store_CityName=placeWaitPayOrderCache.getString("Selected_Sams_Store_CityName",Default_Store_CityName);
            String selected_Sams_Store_ShortName=placeWaitPayOrderCache.getString("Selected_Sams_Store_ShortName",Default_Store_ShortName);
            samsStoreInfo.setID(Integer.valueOf(selected_Sams_Store_ID));
            samsStoreInfo.setName(selected_Sams_Store_Name);
            samsStoreInfo.setCityName(selected_Sams_Store_CityName);
            samsStoreInfo.setShortName(selected_Sams_Store_ShortName);
        }
        return samsStoreInfo;
    }
    /**
     * Writes the JSON form and the separate fields in one editor commit, so both read paths of
     * getSwitchedStore see the same store.
     */
    public static void setSwitchedStore(SamsStoreInfo samsStoreInfo){
        Gson gson=new Gson();
        String json=gson.toJson(samsStoreInfo);
        SharedPreferences placeWaitPayOrderCache= PreferenceManager.getDefaultSharedPreferences(BaseApp.instance());
        SharedPreferences.Editor editor=placeWaitPayOrderCache.edit();
        editor.putString("Selected_Sams_Store",json);

        editor.putString("Selected_Sams_Store_ID",String.valueOf(samsStoreInfo.getID()));
        editor.putString("Selected_Sams_Store_Name",samsStoreInfo.getName());
        editor.putString("Selected_Sams_Store_CityName",samsStoreInfo.getCityName());
        editor.putString("Selected_Sams_Store_ShortName",samsStoreInfo.getShortName());
        editor.commit();
    }
    /**
     * Uses the same two read paths as getSwitchedStore: JSON first, then the separate city fields
     * with their defaults.
     */
    public static SamCityInfo getSwitchedCity(){
        SharedPreferences info= PreferenceManager.getDefaultSharedPreferences(BaseApp.instance());
        String storeJson=info.getString("Selected_Sam_City","");
        Gson gson=new Gson();
        SamCityInfo sams_CityInfo=gson.fromJson(storeJson,SamCityInfo.class);
        if(sams_CityInfo==null){
            sams_CityInfo=new SamCityInfo();
            String selected_Sam_StoreSysNo =info.getString("Selected_Sam_StoreSysNo", Default_StoreSysNo);
            String selected_Sam_CitySysNo =info.getString("Selected_Sam_CitySysNo", Default_CitySysNo);
            String selected_Sam_CityName =info.getString("Selected_Sam_CityName", Default_CityName);
            sams_CityInfo.setStoreSysNo(Integer.valueOf(selected_Sam_StoreSysNo));
            sams_CityInfo.setCitySysNo(Integer.valueOf(selected_Sam_CitySysNo));
            sams_CityInfo.setCityName(selected_Sam_CityName);
        }

        return sams_CityInfo;
    }
    /**
     * The StoreSysNo and CitySysNo written here also feed the store cookie and getSwitchCitySysNo,
     * so switching city changes the store number sent on later requests.
     */
    public static void setSwitchedCity(SamCityInfo samCityInfo) {
        Gson gson=new Gson();
        String json=gson.toJson(samCityInfo);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(BaseApp.instance());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("Selected_Sam_City",json);

        editor.putString("Selected_Sam_StoreSysNo",String.valueOf(samCityInfo.getStoreSysNo()));
        editor.putString("Selected_Sam_CitySysNo",String.valueOf(samCityInfo.getCitySysNo()));
        editor.putString("Selected_Sam_CityName",samCityInfo.getCityName());
        editor.commit();
    }

    /**
     * Built only from the default constants, for the case where the server's list contains no
     * default city.
     */
    private static SamCityInfo generateDefaultSamCityInfo(){
        SamCityInfo samCityInfo=new SamCityInfo();
        samCityInfo.setStoreSysNo(Integer.parseInt(Default_StoreSysNo));
        samCityInfo.setCitySysNo(Integer.parseInt(Default_CitySysNo));
        samCityInfo.setCityName(Default_CityName);
        return samCityInfo;
    }
    /**
     * Instance helpers, so they are used through service objects; both log only when isDebugMode
     * returns true.
     */
    protected void showServiceUrlLog(String Tag,String url){
        if(isDebugMode()){
            Log.i(Tag,"Url : "+url);
        }
    }
    /**
     * Serializes the input with Gson only for the log line; the caller serializes the request body
     * separately.
     */
    protected void showServicePostString(String Tag,Object input){
        if(isDebugMode()){
            Gson gson=new Gson();
            String inputString=gson.toJson(input);
            Log.i(Tag,"Input : "+inputString);
        }
    }
    public static boolean isDebugMode(){
        return isDebugMode;
    }
    /**
     * Depends only on the compile-time constant, so the result is fixed for a build.
     */
    public static boolean isTestMode(){
        if(CURRENTEN_ENVIRONMENT_TYPE==BaseService.EnvironmentType_ProductionRelease){
            return false;
        }
        else {
            return true;
        }
    }
}
