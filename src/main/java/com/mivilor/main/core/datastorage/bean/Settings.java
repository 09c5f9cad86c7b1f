/*
 * Keeps app-wide settings in static accessors over Storage, each under its own key, with no
 * instance state. Most getters read Storage on every call and return a fixed default when nothing
 * is stored. Some values are cached in static fields: the first read fills the field, and the
 * matching setter overwrites both the field and Storage. A few values are held only in memory.
 * Address ids are chained through AddressUtils, so a county defaults from its city and a city from
 * its province.
 */
package com.mivilor.main.core.datastorage.bean;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.util.AddressUtils;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.core.vo.home.ApolloVO;

public class Settings {
	private static final String PROVINCEID = "core.ProvinceId";
	private static final String CITYID = "core.CityId";
	private static final String COUNTYID = "core.CountyID";
	private static final String AREAID = "core.AreaId";
	private static final String SHOWHIGHTIMAGE = "core.ShowHightImage";
	private static final String PUSHENABLE = "core.PushEnable";
	private static final String PUSHTIMEFROM = "core.PushTimeFrom";
	private static final String PUSHTIMETO = "core.PushTimeTo";
	private static final String AUTOLOGIN = "core.AutoLogin";
	private static final String FLASHBAG = "core.FlashBag";
	private static final String ISSHOWMARKETPRICE = "core.IsShowMarketPrice";
	private static final String ISSHOWVIPCENTRE = "core.IsShowVIPCentre";
	private static final String ISSHOWFLOWRECHARGE = "core.IsShowFlowRecharge";
	private static final String ISSHOWINTEGRATIONMALL = "core.IsShowIntegrationMall";
	private static final String SELECTED_PROVINCENAME = "core.selected_provinceName";
	private static final String SELECTED_CITYNAME = "core.selected_cityName";
	private static final String LASTLOCATION_PROVINCENAME = "core.lastlocation_provinceName";
	private static final String LASTLOCATION_PROVINCEID = "core.lastlocation_provinceId";
	private static final String LASTLOCATION_CITYNAME = "core.lastlocation_cityName";
	private static final String LASTLOCATION_CITYID = "core.lastlocation_cityId";
	private static final String LASTLOCATION_COUNTYNAME = "core.lastlocation_countyName";
	private static final String LASTLOCATION_ADDRESS = "core.lastlocation_address";
	private static final String ISCERTVALID = "core.IsCertValid";
	private static final String ISJPGTOWEBP = "core.IsJpgToWebp";
	private static final String APOLLOINFO = "core.apollo";
	private static final String DOMAIN_FOR_DEBUG = "core.domain_for_debug";
    private static final String LATITUDE = "core.latitude";
    private static final String LONGITUDE = "core.longitudy";
    private static final String H5_SESSIONID_GEN_TIME = "core.h5_sessionId_gen_time";
    private static final String H5_SESSIONID_GEN_STR = "core.h5_sessionid_gen_str";
    private static final String RESTARTPAGE = "core.RestartPage";
    private static final String ONLINE_SERVICE_FLAG = "core.online_service_flag";
    private static final String MYREPOSTPROFIT = "core.myRepostProfit";
    private static final String My_FOUNDATION_FLAG = "core.my_foundation_flag";
    private static final String IS_SHOW_GAME_CARD = "core.isShowGameCard";
    private static final String GAME_CARD_URL = "core.gameCardUrl";
    private static final String DETAIL_DEFAULT_ADDRESS = "core.detail.address.default";
    private static final String H5_OPEN_TRACKERU = "core.h5tracker_u";
    private static final String H5_OPEN_KEYWORD = "core.h5adgroupKeywordID";
    private static final String H5_OPEN_WEBSITEID = "core.h5websiteId";
    private static final String H5_OPEN_UID = "core.h5uid";
    private static final String H5_SAVED_TIME = "core.h5savedtime";
    private static final String APP_ABTEST_VALUE = "core.ab.test.value";
	
	/**
	 * Lazy caches: null means not yet read from Storage. Their synchronized getters and setters
	 * share the class lock, so a first load and a concurrent set cannot interleave.
	 */
	private static Long sProvinceId = null;
	private static Long sCityId = null;
	public static String thirdUnionKey = "";
	/**
	 * Held only in memory and never persisted, so it starts empty in every new process until
	 * setSignatureKey is called.
	 */
	private static String sSignatrueKey = "";
	/**
	 * Held only in memory, starts at 0 in each process, and is read and written without the class
	 * lock.
	 */
	private static long sDeltimeCache = 0l;
	private static Long sIsShowMarket = null;
	private static String sDomainfordebug = null;
	private static Long sH5SessionidGenTime = null;
	private static String sH5SessionidGenStr = null;
	
	private static Boolean sIsShowHightImage = null;
	private static Boolean sIsRestartPage = null;
	/**
	 * The first call loads the stored id, defaulting to 2, and later calls return the cached value
	 * without touching Storage.
	 */
	public synchronized static Long getProvinceId(){
		if(sProvinceId == null){
			sProvinceId = Storage.getLong(PROVINCEID, 2l);
		}
		return sProvinceId;
	}
	/**
	 * Updates the cache before persisting, so getProvinceId sees the new value at once.
	 */
	public synchronized static void setProvinceId(Long provinceId){
		sProvinceId = provinceId;
		Storage.put(PROVINCEID, sProvinceId);
	}
	/**
	 * Uses a fixed default of 1000, while getCityId(Context) defaults to the province's own
	 * default city.
	 */
	public synchronized static Long getCityId(){
		if(sCityId == null){
			sCityId = Storage.getLong(CITYID, 1000l);
		}
		return sCityId;
	}
	public synchronized static void setCityId(Long cityId){
		sCityId = cityId;
		Storage.put(CITYID, cityId);
	}
	/**
	 * Reads CITYID straight from Storage rather than the sCityId cache, and uses the current
	 * province's default city as the fallback. When the stored id fails the AddressUtils area
	 * check, the default is written back through setCityId, so the cache and Storage are corrected
	 * together.
	 */
	public synchronized static Long getCityId(Context context) {
		Long cityId = -1l;
		AddressUtils address = new AddressUtils(context);
		Long defaultCityId = address.getDefaultCityIdByProvince(getProvinceId());
		cityId = Storage.getLong(CITYID, defaultCityId);
		if (!address.isChildIDInParentArea(cityId, 2)) {//判断城市id是否在指定的省份里面，如果不是自动设置成该省份的默认城市
        	cityId = defaultCityId;
        	setCityId(cityId);
        }
		return cityId;
	}
	/**
	 * Calls getCityId(context) first, so a city that no longer matches the province is corrected
	 * before the county default is looked up from it. A failing county id is then replaced and
	 * persisted in the same way the city is.
	 */
	public synchronized static Long getCountyId(Context context) {
		Long countyId = -1l;
		AddressUtils address = new AddressUtils(context);
		Long defaultCountyId = address.getDefaultCountyIdByCity(getCityId(context));
		countyId = Storage.getLong(COUNTYID, defaultCountyId);
		if (!address.isChildIDInParentArea(countyId, 3)) {
        	countyId = defaultCountyId;
        	setCountyId(countyId);
        }
		return countyId;
	}

	/**
	 * The -1 fallback works as a sentinel. The result is false only when no province id has ever
	 * been stored, because setProvinceId is the only writer shown.
	 */
	public synchronized static boolean isAddressEverSaved(){
		boolean result = true;
		Long ProvinceId = Storage.getLong(PROVINCEID, -1l);
		if(ProvinceId == -1l){
			result = false;
		}
		return result;
	}
	/**
	 * Private, with no cache field: getCountyId always reads COUNTYID back from Storage.
	 */
	private synchronized static void setCountyId(Long countId){
		Storage.put(COUNTYID, countId);
	}
	
	/**
	 * All three ids are unboxed for the comparisons, so none may be null. A province of 0 or less
	 * discards the given ids and stores 1/1/3. Otherwise a non-positive city or county is filled
	 * from the defaults. For example, (5, 0, 0) stores 5, the default city of province 5, and that
	 * city's default county.
	 */
	public synchronized static void setAddressId(Context context,
			Long provinceId, Long cityId, Long countyId) {
		AddressUtils address = new AddressUtils(context);
		if (provinceId <= 0) {//省份无效时使用默认地址
			provinceId = 1l;
			cityId = 1l;
			countyId = 3l;
		}else{
			if(provinceId >0 && cityId <= 0){
				cityId = address.getDefaultCityIdByProvince(provinceId);
			}
			// Checks the possibly replaced cityId, so a default city found just above also yields
			// its default county. If the default city is itself 0 or less, the county is stored as
			// given.
			if(cityId > 0 && countyId <= 0){
				countyId = address.getDefaultCountyIdByCity(cityId);
			}
		}
		// Written in order province, city, county, with the first two going through their setters
		// so the caches stay in step.
		setProvinceId(provinceId);
		setCityId(cityId);
		setCountyId(countyId);
	}
	
	public synchronized static void setAddressId(Context context, Long provinceId) {
	    // Passing 0 for city and county makes the three-argument overload fill both with the
	    // province's defaults.
	    setAddressId(context, provinceId, 0l, 0l);
	}
	
	/**
	 * No cache: every call reads Storage and falls back to 1.
	 */
	public static Long getAreaId(){
		return Storage.getLong(AREAID, 1l);
	}
	public static void setAreaId(Long areaId){
		Storage.put(AREAID, areaId);
	}
	
	/**
	 * Cached after the first read, defaulting to true when nothing is stored.
	 */
	public synchronized static boolean getShowHightImage(){
		if(sIsShowHightImage == null){
			sIsShowHightImage = Storage.getBoolean(SHOWHIGHTIMAGE, true);
		}
		return sIsShowHightImage;
	}
	public synchronized static void setShowHightImage(boolean isShowHightImage){
		sIsShowHightImage = isShowHightImage;
		Storage.put(SHOWHIGHTIMAGE, sIsShowHightImage);
	}
	
	/**
	 * Defaults to false and is cached like getShowHightImage.
	 */
	public synchronized static boolean getsIsRestartPage(){
		if(sIsRestartPage == null){
			sIsRestartPage = Storage.getBoolean(RESTARTPAGE, false);
		}
		return sIsRestartPage;
	}
	public synchronized static void setsIsRestartPage(boolean isRestartPage){
		sIsRestartPage = isRestartPage;
		Storage.put(RESTARTPAGE, sIsRestartPage);
	}
	
	/**
	 * These push settings are not cached, so a change made through the setter is seen on the next
	 * call. The time defaults are 9 and 23.
	 */
	public static boolean getPushEnable(){
		return Storage.getBoolean(PUSHENABLE, true);
	}
	public static void setPushEnable(boolean pushEnable){
		Storage.put(PUSHENABLE, pushEnable);
	}
	
	public static int getPushTimeFrom(){
		return Storage.getInt(PUSHTIMEFROM, 9);
	}
	public static void setPushTimeFrom(int pushTimeFrom){
		Storage.put(PUSHTIMEFROM, pushTimeFrom);
	}
	
	public static int getPushTimeTo(){
		return Storage.getInt(PUSHTIMETO, 23);
	}
	public static void setPushTimeTo(int pushTimeTo){
		Storage.put(PUSHTIMETO, pushTimeTo);
	}
	
	/**
	 * Stored as a Long flag rather than a boolean, defaulting to 0, and cached after the first
	 * read.
	 */
	public synchronized static Long getIsShowMarketPrice(){
		if(sIsShowMarket == null){
			sIsShowMarket = Storage.getLong(ISSHOWMARKETPRICE, 0l);
		}
		return sIsShowMarket;
	}
	public synchronized static void setIsShowMarketPrice(long isShowMarketPrice){
		sIsShowMarket = isShowMarketPrice;
		Storage.put(ISSHOWMARKETPRICE, sIsShowMarket);
	}
	
	/**
	 * These feature switches all default to false and read Storage on every call.
	 */
	public static Boolean getShowVIPCentreEnabled() {
		return Storage.getBoolean(ISSHOWVIPCENTRE, false);
	}
	public static void setShowVIPCentre(Boolean isShowVIPCentre) {
		Storage.put(ISSHOWVIPCENTRE, isShowVIPCentre);
	}
	
	public static Boolean getShowFlowRechargeEnabled() {
		return Storage.getBoolean(ISSHOWFLOWRECHARGE, false);
	}
	public static void setShowFlowRecharge(Boolean isShowFlowRecharge) {
		Storage.put(ISSHOWFLOWRECHARGE, isShowFlowRecharge);
	}
	
	public static Boolean getShowIntegrationMallEnabled() {
		return Storage.getBoolean(ISSHOWINTEGRATIONMALL, false);
	}
	public static void setShowIntegrationMall(Boolean isShowIntegrationMall) {
		Storage.put(ISSHOWINTEGRATIONMALL, isShowIntegrationMall);
	}
	
	/**
	 * 自动登录
	 */
	public static Boolean getAutoLogin(){
		return Storage.getBoolean(AUTOLOGIN, true);
	}
	/**
	 * Written without caching, so getAutoLogin reflects the change immediately.
	 */
	public static void setAutoLogin(boolean isAutoLogin){
		Storage.put(AUTOLOGIN, isAutoLogin);
	}
	
	/**
	 * 获取签名认证的key
	 */
	public static String getSignatureKey()
	{
		return sSignatrueKey;
	}
	/**
	 * Normalizes null or empty input to "", so getSignatureKey never returns null. The getter is
	 * not synchronized.
	 */
	public synchronized static void setSignatureKey(String signatureKey)
	{
		sSignatrueKey = signatureKey;
        if (TextUtils.isEmpty(sSignatrueKey))
            sSignatrueKey = "";
	}
	
	/**
	 * 获取抢购资格
	 */
	public static String getFlashBag(){
		return Storage.getString(FLASHBAG,"");
	}
	public static void setFlashBag(String flashBagStr){
		Storage.put(FLASHBAG, flashBagStr);
	}
	
	/**
	 * Stored as a serialized object. getApolloinfo casts the result of Storage.getSerializable
	 * back to ApolloVO.
	 */
	public static void setApolloinfo(ApolloVO apolloinfo){
		Storage.put(APOLLOINFO, apolloinfo);
	}
	
	public static boolean getJpgToWebp(){
		return Storage.getBoolean(ISJPGTOWEBP, false);
	}
	public static void setJpgToWebp(boolean isJpgToWebp){
		Storage.put(ISJPGTOWEBP, isJpgToWebp);
	}
	public static ApolloVO getApolloinfo(){
		return (ApolloVO)Storage.getSerializable(APOLLOINFO);
	}

	/**
	 * Defaults to true when nothing has been stored.
	 */
	public static boolean getIsValidCert(){
		return Storage.getBoolean(ISCERTVALID,true);
	}
	public static void setIsValidCert(boolean isValidCert){
		Storage.put(ISCERTVALID, isValidCert);
	}
	/**
	 * A null or empty cache is refilled from Storage on each call, so storing an empty domain does
	 * not stick in memory. The fallback is the built-in debug host.
	 */
	public synchronized static String getDomainForDebug(){
		if(TextUtils.isEmpty(sDomainfordebug)){
			sDomainfordebug = Storage.getString(DOMAIN_FOR_DEBUG,"mapi.shop.example");
		}
		return sDomainfordebug;
	}
	public synchronized static void setDomainForDebug(String domainForFebug){
		sDomainfordebug = domainForFebug;
		Storage.put(DOMAIN_FOR_DEBUG, sDomainfordebug);
	}
	public static long getDelatTime()
	{
		return sDeltimeCache;
	}
	/**
	 * Only replaces the in-memory value, which a process restart resets to 0.
	 */
	public static void setDelatTime(long deltaTime)
	{
		sDeltimeCache = deltaTime;
	}
	
	/**
	 * Unlike most string getters here, latitude and longitude default to null, so callers must
	 * check for null when no fix has been saved.
	 */
	public static String getLatitude(){
		return Storage.getString(LATITUDE,null);
	}
	
	public static void setLatitude(String latitude){
		Storage.put(LATITUDE, latitude);
	}
	
	public static String getLongitude(){
		return Storage.getString(LONGITUDE,null);
	}
	
	public static void setLongitude(String longitude){
		Storage.put(LONGITUDE, longitude);
	}
	
	/**
	 * Returns a 32-character mixed id that is renewed once it is older than one day, measured with
	 * AppContext.getSystemTime. On a first run the stored time is 0, and 0 + 86,400,000 is below
	 * any current clock, so a new id is generated and both time and id are persisted. When the id
	 * is not expired but the in-memory copy is empty, as after a restart, it is read back from
	 * Storage. The freshly generated fallback used in that read is kept only in memory.
	 */
	public synchronized static String getSessionValue(){
		if(sH5SessionidGenTime == null)
			sH5SessionidGenTime = Storage.getLong(H5_SESSIONID_GEN_TIME,0L);
	
		if(sH5SessionidGenTime + DateUtils.DAY_IN_MILLIS < AppContext.getSystemTime()){
			sH5SessionidGenTime = AppContext.getSystemTime();
			sH5SessionidGenStr = Util.generateMixed(32);
			Storage.put(H5_SESSIONID_GEN_TIME, sH5SessionidGenTime);
			Storage.put(H5_SESSIONID_GEN_STR, sH5SessionidGenStr);
		}
		
		if(TextUtils.isEmpty(sH5SessionidGenStr))
			sH5SessionidGenStr =  Storage.getString(H5_SESSIONID_GEN_STR,Util.generateMixed(32));
		
		return sH5SessionidGenStr;
	}
	
	public static boolean getOnlineServieEnabled() {
        return Storage.getBoolean(ONLINE_SERVICE_FLAG, false);
    }
	
	public static void setOnlineServie(boolean onlineServie) {
        Storage.put(ONLINE_SERVICE_FLAG,onlineServie);
    }
	
	public static boolean getMyrepostprofitEnabled() {
        return Storage.getBoolean(MYREPOSTPROFIT, false);
    }
    
	public static void setMyrepostprofit(boolean myrepostprofit) {
        Storage.put(MYREPOSTPROFIT, myrepostprofit);
    }
	
	public static boolean getMyFoundationEnabled() {
        return Storage.getBoolean(My_FOUNDATION_FLAG, false);
    }
    
	public static void setMyFoundationServie(boolean onlineServie) {
        Storage.put(My_FOUNDATION_FLAG, onlineServie);
    }
	
	/**
	 * Unlike the last-location names, the selected names default to non-empty values.
	 */
	public static String getSelectedProvinceName(){
		return Storage.getString(SELECTED_PROVINCENAME, "北京");
	}
	
	public static String getSelectedCityName(){
		return Storage.getString(SELECTED_CITYNAME, "北京市");
	}
	
	public static void setSelectedProvinceName(String selected_provinceName){
		Storage.put(SELECTED_PROVINCENAME, selected_provinceName);
	}
	
	public static void setSelectedCityName(String selected_cityName){
		Storage.put(SELECTED_CITYNAME, selected_cityName);
	}
	
	public static String getLastlocationProvinceName(){
		return Storage.getString(LASTLOCATION_PROVINCENAME, "");
	}
	
	public static void setLastlocationProvinceName(String lastlocation_provinceName){
		Storage.put(LASTLOCATION_PROVINCENAME, lastlocation_provinceName);
	}
	
	public static String getLastlocationProvinceId(){
		return Storage.getString(LASTLOCATION_PROVINCEID, "");
	}
	
	public static void setLastlocationProvinceId(String lastlocation_provinceId){
		Storage.put(LASTLOCATION_PROVINCEID, lastlocation_provinceId);
	}
	
	public static String getLastlocationCityName(){
		return Storage.getString(LASTLOCATION_CITYNAME, "");
	}
	
	public static void setLastlocationCityName(String lastlocation_cityName){
		Storage.put(LASTLOCATION_CITYNAME, lastlocation_cityName);
	}
	
	public static String getLastlocationCityId(){
		return Storage.getString(LASTLOCATION_CITYID, "");
	}
	
	public static void setLastlocationCityId(String lastlocation_cityId){
		Storage.put(LASTLOCATION_CITYID, lastlocation_cityId);
	}
	
	public static void setLastlocationCountyName(String lastlocation_countyName){
		Storage.put(LASTLOCATION_COUNTYNAME, lastlocation_countyName);
	}
	
	public static String getLastlocationCountyName(){
		return Storage.getString(LASTLOCATION_COUNTYNAME, "");
	}
	
	public static String getLastlocationAddress(){
		return Storage.getString(LASTLOCATION_ADDRESS, "");
	}
	
	public static void setLastlocationAddress(String lastlocation_address){
		Storage.put(LASTLOCATION_ADDRESS, lastlocation_address);
	}
	
	public static String getH5OpenTrackeru(){
		return Storage.getString(H5_OPEN_TRACKERU, "");
	}
	
	/**
	 * These H5 setters ignore null or empty input, so an earlier stored value is kept rather than
	 * cleared.
	 */
	public static void setH5OpenTrackeru(String tracker_u){
		if(!TextUtils.isEmpty(tracker_u))
			Storage.put(H5_OPEN_TRACKERU, tracker_u);
	}
	
	public static String getH5OpenKeyword(){
		return Storage.getString(H5_OPEN_KEYWORD, "");
	}
	
	public static void setH5OpenKeyword(String adgroupKeywordID){
		if(!TextUtils.isEmpty(adgroupKeywordID))
			Storage.put(H5_OPEN_KEYWORD, adgroupKeywordID);
	}
	
	public static String getH5OpenWebsiteid(){
		return Storage.getString(H5_OPEN_WEBSITEID, "");
	}
	
	public static void setH5OpenWebsiteid(String websiteId){
		if(!TextUtils.isEmpty(websiteId))
			Storage.put(H5_OPEN_WEBSITEID, websiteId);
	}
	
	public static String getH5OpenUid(){
		return Storage.getString(H5_OPEN_UID, "");
	}
	
	public static void setH5OpenUid(String uid){
		if(!TextUtils.isEmpty(uid))
			Storage.put(H5_OPEN_UID, uid);
	}
	
	/**
	 * Returns 0 when nothing is saved. The value is not cached.
	 */
	public static Long getH5SavedTime(){
		return Storage.getLong(H5_SAVED_TIME, 0l);
	}
	
	public static void setH5SavedTime(Long savedTime){
		Storage.put(H5_SAVED_TIME, savedTime);
	}
	
	public static void setABTestValue(String abtest){
		Storage.put(APP_ABTEST_VALUE, abtest);
	}
	
	public static String getABTestValue(){
		return Storage.getString(APP_ABTEST_VALUE, "");
	}
	
	/**
	 * Defaults to true, unlike most show flags here, which default to false.
	 */
	public static boolean getShowGameCard() {
        return Storage.getBoolean(IS_SHOW_GAME_CARD, true);
    }

    public static void setShowGameCard(boolean isGameCardOn) {
        Storage.put(IS_SHOW_GAME_CARD, isGameCardOn);
    }

    public static String getGameCardUrl() {
        return Storage.getString(GAME_CARD_URL, "");
    }

    public static void setGameCardUrl(String url) {
        Storage.put(GAME_CARD_URL, url);
    }
    
    public static String getAddressDefault() {
        return Storage.getString(DETAIL_DEFAULT_ADDRESS, "");
    }
    
    public static void setAddressDefault(String address) {
        Storage.put(DETAIL_DEFAULT_ADDRESS, address);
    }
}
