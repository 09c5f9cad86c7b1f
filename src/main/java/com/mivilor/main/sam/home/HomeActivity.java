package com.mivilor.main.sam.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mivilor.main.component.BottomNavigateFragment;
import com.mivilor.main.component.dialog.DialogUtils;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.FloatScrollView;
import com.mivilor.main.component.view.LocationEmptyView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.LocationVO;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.util.AddressQueryHelper;
import com.mivilor.main.core.util.AppInfoUtil;
import com.mivilor.main.core.util.AppLinkUtil;
import com.mivilor.main.core.util.LocationUtil;
import com.mivilor.main.core.vo.home.MerchantVO;
import com.mivilor.main.core.vo.home.ViewVO;
import com.mivilor.main.sam.home.province.vo.AddressVO;
import com.mivilor.main.sam.home.province.vo.CityVO;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.home.province.vo.ProvinceVO;
import com.mivilor.main.sam.home.province.vo.SamServiceListResult;
import com.mivilor.main.sam.home.HomeTracker.HomeTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home page of sam
 */

public class HomeActivity extends MainActivity implements
        PullToRefreshBase.OnRefreshListener<FloatScrollView> {
    private View searchView;
    private View scanView;
    private View searchTextView;
    private LinearLayout provinceLayout;
    private TextView provinceTextView;
    private ImageView msgImageView;
    private LocationVO location;
    private TextView scanTextView;
    private TextView msgTextView;

    private Integer csrMessageCount;
    private int messageCount;
    private List<CityVO> cities = new ArrayList<CityVO>();
    boolean resumed = false;

    private Toast exitToast;
    private TextView messageFlagView;

    private final String messageCountAction = "com.mivilor.main.sam.im.message.count.action";
    private final String messageCountKey = "message_count";

    private final String contactHistoryService = "com.mivilor.main.sam.im.service.IMGetHistoryContactService";
    private final String onlineMessageAction = "com.mivilor.main.sam.im.online.message.action";
    private final String receiveMsgService = "com.mivilor.main.sam.im.service.IMReceiveMsgService";

    private LocationEmptyView emptyView;
    private TextView emptyTitleView;
    private Button retryButton;
    private TextView emptyMsgView;
    private View fragmentContainer;
    private AbstractFragment homeFragment;
    private List<MerchantVO> merchants;

    private String street = "";
    private String addressText = "";
    private String county = "";
    private String city = "";
    private String province = "";
    private long lastBackPressTime = 0;

    private BroadcastReceiver checkoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.mivilor.main.sam.pay.CheckoutReceiverListActivity")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("touchSelectedCityName")) {
                        selectedCityName = (String) bundle.get("touchSelectedCityName");
                    }
                    if (bundle.containsKey("touchProvinceId")) {
                        // The extras must be boxed Long values; the cast unboxes them. The ids
                        // stay pending until refreshProvinceText writes them to LocationPrefs.
                        provinceId = (long) bundle.get("touchProvinceId");
                    }
                    if (bundle.containsKey("touchCityId")) {
                        cityId = (long) bundle.get("touchCityId");
                    }
                }
            }
        }
    };
    private String selectedCityName = "";
    private long provinceId = 0;
    private long cityId = 0;

    /**
     * Unlike setLocationEmptyVisible(true), this hides the title and shows the location-failed
     * text.
     */
    private void showLocationFailedState(){
        fragmentContainer.setVisibility(View.INVISIBLE);
        // show the empty page
        emptyView.setVisibility(View.VISIBLE);
        emptyTitleView.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        emptyMsgView.setText(getString(R.string.home_address_location_failed));
    }

    private boolean cityChanged = false;
    private void initEmptyView() {
        emptyView = (LocationEmptyView) findViewById(R.id.home_page_empty_ll);
        emptyTitleView = emptyView.getTitleView();
        emptyMsgView = emptyView.getMsgView();
        retryButton = emptyView.getBtn();
        emptyTitleView
                .setText(getString(R.string.home_address_sam_not_support_title));
        emptyMsgView
                .setText(getString(R.string.location_address_sam_not_support_msg) + supportCityNames);
        retryButton.setText(getString(R.string.home_address_sam_not_support_btn));
        setOnclickListener(retryButton);
    }

    public HomeActivity() {
        super();
    }

    /**
     * Message code for the supported-cities reply; it must differ from the other codes in
     * handleMessage.
     */
    private static int supportCitiesWhat = 1704;
    private String supportCityNames = "\u6b66\u6c49\uff0c\u6df1\u5733\uff0c\u5317\u4eac\uff0c\u4e0a\u6d77...";
    private AddressQueryHelper addressParser = new AddressQueryHelper(this);

    boolean supportCitiesLoaded = false;

    private void requestSupportCities() {
        // Set before the request is sent, so the list is fetched at most once per activity
        // instance, even if the request fails.
        supportCitiesLoaded = true;
        NetRequest request = AppContext.newRequest();
        request.setRequestParams("/samservice/mobile/findSupportCitys",
                null,
                new TypeToken<ResultVO<List<AddressVO>>>() {
                }.getType());
        // Cached for 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms.
        request.setCacheTime(1000 * 60 * 60 * 24);
        request.setCallBack(handler, supportCitiesWhat);
        request.execute();
    }

    /**
     * Concatenates the non-empty parts with no separator, e.g. province "P", city "C", county "",
     * street "S" give "PCS".
     */
    private String getFullAddress() {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            address.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            address.append(city);
        }
        if (!TextUtils.isEmpty(county)) {
            address.append(county);
        }
        if (!TextUtils.isEmpty(street)) {
            address.append(street);
        }
        return address.toString();
    }

    /**
     * Picks the first entry whose isDefault is "1", or the first entry when none is.
     * addressPosition is set to the picked index as a side effect so AddressActivity receives it
     * as check_position.
     */
    private InsertOrUpdateAddressInputVo findDefaultAddress(List<InsertOrUpdateAddressInputVo> addressInputVos) {
        if (addressInputVos == null || addressInputVos.size() == 0) {
            return null;
        }
        InsertOrUpdateAddressInputVo insertOrUpdateAddressInputVo = addressInputVos.get(0);
        addressPosition = 0;
        for (int i = 0; i < addressInputVos.size(); i++) {
            if (addressInputVos.get(i).getIsDefault().equals("1")) {
                insertOrUpdateAddressInputVo = addressInputVos.get(i);
                addressPosition = i;
                break;
            }
        }
        return insertOrUpdateAddressInputVo;
    }

    /**
     * Handles two senders. A broadcast from AddressActivity carries the chosen address and needs
     * both city and street to resolve it, otherwise the unsupported page shows. Any other sender
     * means LocationPrefs already holds the new location, so it is re-read from there.
     */
    private void applyProvinceChange(Bundle bundle) {
        if (bundle.getBoolean("isBCFromAddressActivity", false)) {
            addressPosition = bundle.getInt("check_position", -2);
            // These locals shadow the fields; only street is copied to its field here, while the
            // city field is filled in later by the 1002 branch.
            String city = bundle.getString("search_city");
            String street = bundle.getString("search_address");
            String addressName = bundle.getString("search_name");
            county = bundle.getString("search_county");
            if (!TextUtils.isEmpty(addressName)) {
                addressText = addressName;
                provinceTextView.setText(addressName);
            } else {
                provinceTextView.setText(getString(R.string.home_address_can_not_location));
            }
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(street)){
                this.street = street;
                resolveAddress(city);
            }else {
                setLocationEmptyVisible(true);
            }
        } else {
            addressPosition = -2;
            provinceId = LocationPrefs.getProvinceId();
            cityId = LocationPrefs.getCityId();
            Lg.d("homeFragment == null?", (homeFragment == null));
            if(homeFragment instanceof OnDataChangedListener){
                province = LocationPrefs.getProvinceName();
                city = LocationPrefs.getCityName();
                county = LocationPrefs.getCountyName();
                street = LocationPrefs.getAddress();
                loadMerchantsByAddress(getFullAddress());
            }
            refreshProvinceText();
        }
    }

    /**
     * Resolves the city name locally, with no network call, and posts the result as message 1002
     * with return code "0" so it takes the same path as a server reply. Because it is posted
     * rather than handled inline, the 1002 branch runs only after the caller returns. A missing
     * province or city id leaves that part unset, and 1002 then shows the location-failed page.
     */
    private void resolveAddress(String city) {
        showProgress();
        setLocationEmptyVisible(false);
        String[] cityIdAndParent = addressParser.getCityIdAndParentByName(city);
        String cityId = cityIdAndParent[0];
        String provinceId = cityIdAndParent[1];
        AddressVO result = new AddressVO();
        if (!TextUtils.isEmpty(provinceId)) {
            ProvinceVO province = new ProvinceVO();
            province.setProvinceId(Long.parseLong(provinceId));
            province.setProvinceName(addressParser.getProvinceNameById(provinceId));
            result.setProvince(province);
        }
        if (!TextUtils.isEmpty(cityId)) {
            CityVO city1 = new CityVO();
            city1.setId(Long.parseLong(cityId));
            city1.setCityName(city);
            result.setCity(city1);
        }
        Message handlerMessage = handler.obtainMessage(1002);
        ResultVO<AddressVO> resultVO = new ResultVO<>();
        resultVO.setData(result);
        resultVO.setRtn_code("0");
        handlerMessage.obj = resultVO;
        handler.sendMessage(handlerMessage);
    }

    private void loadMerchantsByAddress(String address) {
        showProgress();
        NetRequest request = AppContext.newRequest();
        HashMap<String, Object> params = new HashMap<>();
        params.put("address", address);
        request.setRequestParams("/samservice/mobile/getMerchantByAddress",
                params,
                new TypeToken<ResultVO<List<MerchantVO>>>() {
                }.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, 12345);
        request.execute();
    }

    private void loadPrecisionAdv(List<MerchantVO> merchants) {
        NetRequest request = AppContext.newRequest();
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchants", DataHelper.gson.toJson(merchants));
        request.setRequestParams("/samservice/mobile/getPrecisionHomePageADV2",
                params,
                new TypeToken<ResultVO<ViewVO>>() {
                }.getType());
        request.setCallBack(handler, 12306);
        request.execute();
    }

    public void initViews() {
        searchView = findViewById(R.id.home_search_view);
        scanView = searchView.findViewById(R.id.scan_img);
        searchTextView = searchView.findViewById(R.id.search_textview);
        provinceTextView = (TextView) searchView.findViewById(R.id.province);
        provinceLayout = (LinearLayout) searchView.findViewById(R.id.province_layout);
        msgImageView = (ImageView) searchView.findViewById(R.id.msg);
        messageFlagView = (TextView) searchView.findViewById(R.id.message_flag_iv);
        messageFlagView.setClickable(false);
        setOnclickListener(scanView);
        setOnclickListener(searchTextView);
        setOnclickListener(provinceLayout);
        setOnclickListener(msgImageView);
        scanTextView = (TextView) findViewById(R.id.scan_tv);
        msgTextView = (TextView) findViewById(R.id.msg_tv);

        scanTextView.setText(getString(R.string.home_scan_name));
        msgTextView.setText(getString(R.string.home_message_name));
    }

    /**
     * Passed to AddressActivity as check_position. Set to -1 after a device location fix, to a
     * list index after the receiver list loads, to the broadcast's check_position, and to -2
     * otherwise.
     */
    private int addressPosition = -2;

    private void openAddressList() {
        Intent addressIntent = new Intent(this, AddressActivity.class);
        addressIntent.putExtra("check_position", addressPosition);
        startActivity(addressIntent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_textview) {// search box
            HomeTracker.home_head_searchbar();

            Map<String, Object> propMap = (Map<String, Object>) v.getTag();
            HashMap<String, String> params = new HashMap<>();
            if (propMap != null) {
                if (!TextUtils.isEmpty((CharSequence) propMap.get("keyWord"))) {
                    params.put("keyword", (String) propMap.get("keyWord"));
                }
                if (!TextUtils.isEmpty((CharSequence) propMap.get("text"))) {
                    params.put("text", (String) propMap.get("text"));
                }
            }
            startActivity(getUrlIntent("sam://searchhistory", "home", params));

        } else if (id == R.id.scan_img) {// scan
            HomeTracker.home_head_scanicon();
            startActivity(getUrlIntent("sam://scan", "home", null));

        } else if (id == R.id.msg) {// message icon
            HomeTracker.home_head_news();
            AppContext.startActivity(this, getUrlIntent("sam://messagecenter", "home", null));

        } else if (id == R.id.province_layout) {// current address
            HomeTracker.home_head_city();
            openAddressList();
        } else if (id == R.id.home_empty_btn) {// button on the unsupported city page
            openAddressList();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<FloatScrollView> refreshView) {
        refreshMerchants();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.home_search_view);
        setBottomFragment(new BottomNavigateFragment());
        setContentView(R.layout.res_main_fragment_container);
        initEmptyView();
        fragmentContainer = findViewById(R.id.fragment_container);

        getSupportActionBar().hide();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivilor.main.sam.pay.CheckoutReceiverListActivity");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out; apps
        // targeting API 34 and above must pass an export flag for receivers registered at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(checkoutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(checkoutReceiver, intentFilter);
        }

        // language setting
        AppInfoUtil.applyLanguage();

        // open the link passed in as dispatch_url
        Intent jumpIntent = getIntent();
        if (jumpIntent != null) {
            String jumpUrl = jumpIntent.getStringExtra("dispatch_url");
            AppLinkUtil.openAppLink(this, jumpUrl, "sam://home");
        }

        register("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", "com.mivilor.main.event.EVENT_LOGIN",
                "com.mivilor.main.event.EVENT_LOGOUT");

        // prompt to switch the language
        if (LocationPrefs.isShowLanguageTip()
                && AppInfoUtil.getSavedLanguage().equals("")
                && AppContext.clientInfo.getLanguage().contains("en")) {
            LocationPrefs.setShowLanguageTip(false);

            DialogUtils.showAlertDialogWithCancel(this, null, getString(R.string.dialog_switch_language_msg),
                    getString(R.string.dialog_switch_yes),
                    getString(R.string.dialog_switch_no),
                    new DialogUtils.PositiveClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent intent = getUrlIntent("sam://languagesettings", "home", null);
                            startActivity(intent);
                        }
                    },
                    new DialogUtils.NegativeClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }

        // On recreation the FragmentManager has already restored the fragment in the container, so
        // it is reused instead of adding a second one. The address fields are not kept in the
        // saved state and are reloaded from LocationPrefs.
        if (savedInstanceState == null) {
            showHomeFragment();
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (homeFragment == null && currentFragment != null) {
                homeFragment = (AbstractFragment) currentFragment;
            }
            addressText = LocationPrefs.getAddressName();
            street = LocationPrefs.getAddress();
            province = LocationPrefs.getProvinceName();
            city = LocationPrefs.getCityName();
            county = LocationPrefs.getCountyName();
        }

        // Views are bound before initLocation, which writes provinceTextView, and before any
        // handler reply can arrive.
        initViews();

        startReceiveMsgService();

        initLocation();

    }

    public void showHomeFragment() {
        if (homeFragment != null) {
            // commitAllowingStateLoss lets this run even after onSaveInstanceState without
            // throwing; the change may then be missing if the activity is later restored.
            getSupportFragmentManager().beginTransaction().remove(homeFragment).commitAllowingStateLoss();
        }
        homeFragment = new CmsHomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        unregisterMessageReceivers();
        stopMessageHistoryService();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(checkoutReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// back key pressed
            // lastBackPressTime starts at 0, so the first back press always lands here and creates
            // exitToast. A second press within 2000 ms takes the else branch, where exitToast
            // therefore already exists.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                if (exitToast == null) {
                    exitToast = Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.home_exit_app_toast),
                            Toast.LENGTH_SHORT);
                } else {
                    exitToast.setText(getString(R.string.home_exit_app_toast));
                }
                exitToast.show();

                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
                exitToast.cancel();
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void exitApp() {
        stopReceiveMsgService();
        AppContext.sendEvent("com.mivilor.main.event.EXIT_APP", null);
    }

    /**
     * Badge total = messageCount + csrMessageCount (0 while null) + the sum of all counts in the
     * cached mapping, with null values counted as 0. Example: mapping {a=2, b=null}, messageCount
     * 1, csrMessageCount 3 gives 6; a total of 0 hides the badge.
     */
    private void updateMessageBadge() {
        int csrMsgCount = 0;
        HashMap<String, Integer> csrMsgCountMap = (HashMap<String, Integer>) Storage.getSerializable("im.csrMsgCountMapping");
        if (csrMsgCountMap != null && !csrMsgCountMap.isEmpty()) {
            Set<String> keySet = csrMsgCountMap.keySet();
            for (String key : keySet) {
                int countValue = csrMsgCountMap.get(key) != null ? csrMsgCountMap.get(key) : 0;
                csrMsgCount += countValue;
            }
        }
        if (!"null".equals(String.valueOf(csrMsgCount))) {
            int allMsgCount = messageCount + (csrMessageCount != null ? csrMessageCount : 0) + csrMsgCount;
            if (allMsgCount > 0) {
                messageFlagView.setText(String.valueOf(allMsgCount));
                messageFlagView.setVisibility(View.VISIBLE);
            } else {
                messageFlagView.setVisibility(View.GONE);
            }
        }
    }

    private void startMessageHistoryService() {
        // startService needs an explicit intent from API 21, and setting the package makes it
        // explicit. Here the package is then replaced with this app's own package name.
        Intent service = new Intent(contactHistoryService)
                .setPackage("com.mivilor.main.sam");
        service.setAction(contactHistoryService);
        service.setPackage(this.getPackageName());
        startService(service);
    }

    private void stopMessageHistoryService() {
        Intent service = new Intent(contactHistoryService)
                .setPackage("com.mivilor.main.sam");
        service.setAction(contactHistoryService);
        service.setPackage(this.getPackageName());
        stopService(service);
    }

    private void startReceiveMsgService() {
        Intent service = new Intent(receiveMsgService)
                .setPackage("com.mivilor.main.sam");
        service.setAction(receiveMsgService);
        service.setPackage(this.getPackageName());
        startService(service);
    }

    private void stopReceiveMsgService() {
        Intent service = new Intent(receiveMsgService)
                .setPackage("com.mivilor.main.sam");
        service.setAction(receiveMsgService);
        service.setPackage(this.getPackageName());
        stopService(service);
    }

    private class MessageCountReceiver extends BroadcastReceiver {
        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (messageCountAction.equals(intent.getAction())) {
                messageCount = intent.getIntExtra(messageCountKey, 0);
                if (messageCount > 0 && "".equals(messageCount)) {
                    badgeCount = messageCount + csrMessageCount;
                    if (badgeCount > 0 && "".equals(badgeCount)) {
                        messageFlagView.setText(String.valueOf(badgeCount));
                        messageFlagView.setVisibility(View.VISIBLE);
                    } else {
                        messageFlagView.setVisibility(View.GONE);
                    }
                    updateMessageBadge();
                }
            }
        }
    }

    private MessageCountReceiver messageCountReceiver;
    private int badgeCount;

    private class OnlineMessageReceiver extends BroadcastReceiver {
        public boolean registered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (onlineMessageAction.equals(intent.getAction())) {
                updateMessageBadge();
            }
        }
    }

    private OnlineMessageReceiver onlineMessageReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        registerMessageReceivers();
        startMessageHistoryService();
    }

    private void registerMessageReceivers() {
        IntentFilter countFilter = new IntentFilter();
        countFilter.addAction(messageCountAction);
        // Receivers are created once, and the registered flag keeps repeated onStart calls from
        // registering them twice; they are unregistered only in onDestroy.
        if (null == messageCountReceiver) {
            messageCountReceiver = new MessageCountReceiver();
        }
        if (!messageCountReceiver.registered) {
            messageCountReceiver.registered = true;
            AppContext.registerLocalReceiver(this, messageCountReceiver, countFilter);
        }

        IntentFilter onlineFilter = new IntentFilter();
        onlineFilter.addAction(onlineMessageAction);
        if (null == onlineMessageReceiver) {
            onlineMessageReceiver = new OnlineMessageReceiver();
        }
        if (!onlineMessageReceiver.registered) {
            onlineMessageReceiver.registered = true;
            AppContext.registerLocalReceiver(this, onlineMessageReceiver, onlineFilter);
        }
    }

    private void unregisterMessageReceivers() {
        if (null != messageCountReceiver) {
            if (messageCountReceiver.registered) {
                messageCountReceiver.registered = false;
                AppContext.unregisterLocalReceiver(this, messageCountReceiver);
            }
        }
        if (onlineMessageReceiver != null) {
            if (onlineMessageReceiver.registered) {
                messageCountReceiver.registered = false;
                AppContext.unregisterLocalReceiver(this, onlineMessageReceiver);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initLocation() {
        // The cached-address flag is consumed once: it is cleared before use, so later calls go to
        // the logged-in or device-location branches.
        if (LocationPrefs.isUseCachedAddress()) {
            LocationPrefs.setUseCachedAddress(false);
            String provinceName = LocationPrefs.getAddressName();
            if (TextUtils.isEmpty(provinceName)) {
                provinceName = getString(R.string.location_failed);
            }
            provinceTextView.setText(provinceName);
            resolveAddress(city);
        } else if (UserInfo.isLogin()) {
            loadGoodReceivers();
        } else {
            requestLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (UserInfo.isLogin()) {
            requestMessageCount();
        } else {
            messageFlagView.setVisibility(View.GONE);
        }
        if (locating) {
            // Retries only while a location request is pending and the permission state differs
            // from the one seen at the last request, e.g. after the user grants it in the settings
            // screen opened by the permission dialog. The flag is only raised here;
            // requestLocation lowers it when permission is missing.
            if ((!locationPermissionGranted && hasLocationPermission()) || (locationPermissionGranted && !hasLocationPermission())) {
                if(hasLocationPermission()){
                    locationPermissionGranted = true;
                }
                requestLocation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current; dispatch_url is read only in onCreate, so links in later
        // intents are not opened here.
        setIntent(intent);
        Lg.d(intent.getData());
    }

    @Override
    public void onEvent(String name, Bundle bundle) {
        if (name.equals("com.mivilor.main.event.EVENT_PROVINCE_CHANGE")) {
            applyProvinceChange(bundle);
        } else if (name.equals("com.mivilor.main.event.EVENT_LOGIN") || name.equals("com.mivilor.main.event.EVENT_LOGOUT")) {
            Lg.d("\u767b\u5f55\u72b6\u6001\u53d1\u751f\u53d8\u5316\u540e\u5237\u65b0\u6d88\u606f\u6570\u91cf");
            // Login and logout both just ask the fragment to reload, when it supports that.
            if (homeFragment instanceof OnDataChangedListener) {
                ((OnDataChangedListener)homeFragment).onDataChanged();
            }
            if (name.equals("com.mivilor.main.event.EVENT_LOGIN")){
            } else if (name.equals("com.mivilor.main.event.EVENT_LOGOUT")){
            }
        }
    }

    /**
     * Single callback for every request started here, keyed by msg.what: 1001 device location,
     * 1002 resolved address, 1003 unread count, 1230 receiver list, 12345 merchants, 12306 home
     * ads, supportCitiesWhat supported cities. The usual chain is 1001 or 1230, then 1002, 12345
     * and finally 12306. Loading is hidden first for every code.
     */
    @Override
    public void handleMessage(Message msg) {
        cancelProgress();
        if (msg.what == 1001) {
            location = (LocationVO) msg.obj;
            if (location != null) {
                addressPosition = -1;
                addressText = location.getStreet();
                provinceTextView.setText(addressText);
                street = location.getStreet();
                county = location.getDistrict();
                resolveAddress(location.getCity().trim());
            } else {
                showLocationFailedState();
                clearLocationCache();
            }
        } else if (msg.what == 1002) {// address resolved, now load the merchant list
            ResultVO<AddressVO> resultVO = (ResultVO<AddressVO>) msg.obj;
            if (resultVO != null && resultVO.isOKHasData()) {
                AddressVO addressVO = resultVO.getData();
                if (addressVO == null) {
                    return;
                }
                if (addressVO.getProvince() == null || addressVO.getCity() == null) {
                    showLocationFailedState();
                } else {
                    // Stored in LocationPrefs before the merchant request, so a recreated activity
                    // (see onCreate) and other readers of LocationPrefs see the same address.
                    LocationPrefs.setProvinceId(addressVO.getProvince().getProvinceId());
                    LocationPrefs.setCityId(addressVO.getCity().getId());
                    province = addressVO.getProvince().getProvinceName();
                    city = addressVO.getCity().getCityName();
                    LocationPrefs.setAddressName(addressText);
                    LocationPrefs.setAddress(street);
                    LocationPrefs.setCountyId(addressParser.getCountyIdByName(county));
                    LocationPrefs.setProvinceName(province);
                    LocationPrefs.setCityName(city);
                    LocationPrefs.setCountyName(county);
                    loadMerchantsByAddress(getFullAddress());
                }
            }
        } else if (msg.what == 1003) {
            if (!isFinished()) {
                if (messageFlagView != null) {
                    ResultVO<Integer> resultVO = (ResultVO<Integer>) msg.obj;
                    if (resultVO != null && resultVO.isOKHasData()) {
                        csrMessageCount = resultVO.getData();
                        int messageCountSum = csrMessageCount + messageCount;
                        if (messageCountSum > 0) {
                            messageFlagView.setText(String.valueOf(messageCountSum));
                            messageFlagView.setVisibility(View.VISIBLE);
                        } else {
                            messageFlagView.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs after the two-term sum above and replaces it with the full total, which
                // also includes the cached per-key counts.
                updateMessageBadge();
            }

        } else if (msg.what == 1230) {
            cancelProgress();
            ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>> resultVO = (ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>) msg.obj;
            // Logged-in path: the default saved address is used; an empty list or a failed reply
            // falls back to device location.
            if (resultVO != null && resultVO.isOKHasData()) {
                List<InsertOrUpdateAddressInputVo> resultList = resultVO.getData().getResultList();
                if (resultList != null && resultList.size() > 0) {
                    // Clearing locating stops onResume from retrying device location once a saved
                    // address is used.
                    locating = false;
                    InsertOrUpdateAddressInputVo inputVo = findDefaultAddress(resultList);
                    LocationPrefs.setReceiverId(String.valueOf(inputVo.getId()));
                    addressText = inputVo.getAddress1();
                    provinceTextView.setText(addressText);
                    street = inputVo.getAddress1();
                    county = inputVo.getCountyName();
                    resolveAddress(inputVo.getCityName());
                } else {
                    requestLocation();
                }
            } else {
                requestLocation();
            }
        } else if (msg.what == 12345) {
            // An empty or failed reply stores an empty merchant list and shows the
            // unsupported-city page.
            ResultVO<List<MerchantVO>> resultVO = (ResultVO<List<MerchantVO>>) msg.obj;
            if (resultVO != null && resultVO.isOKHasData()) {
                List<MerchantVO> merchants = resultVO.getData();
                if (merchants == null || merchants.size() <= 0) {
                    LocationPrefs.setMerchants(new ArrayList<MerchantVO>());
                    setLocationEmptyVisible(true);
                } else {
                    LocationPrefs.setMerchants(merchants);
                    this.merchants = merchants;
                    refreshMerchants();//refresh home adv
                }
            } else {
                LocationPrefs.setMerchants(new ArrayList<MerchantVO>());
                setLocationEmptyVisible(true);
            }
            // Sent whether or not merchants were found, so listeners always learn the stored list
            // changed.
            AppContext.sendEvent("cn.velveren.app.event.EVENT_GET_MERCHANTS", null);
        } else if (msg.what == 12306) {
            cancelProgress();
            if (homeFragment != null) {
                ResultVO ResultVO = (ResultVO) msg.obj;
                String homeADV = LocationPrefs.getHomeAdv();
                // The fresh reply is rendered when it is good, or when no cached copy exists, in
                // which case it is passed on as it is. Otherwise the cached JSON from
                // LocationPrefs is parsed and rendered instead.
                if ((ResultVO != null && ResultVO.isOKHasData()) || TextUtils.isEmpty(homeADV)) {
                    ((CmsHomeFragment) homeFragment).renderHome(ResultVO);
                } else {
                    Type academicType = new TypeToken<ResultVO<ViewVO>>() {
                    }.getType();
                    ResultVO resultVO = DataHelper.gson.fromJson(homeADV, academicType);
                    ((CmsHomeFragment) homeFragment).renderHome(resultVO);
                }
            }
        } else if (msg.what == supportCitiesWhat) {
            ResultVO<List<AddressVO>> resultVO = (ResultVO<List<AddressVO>>) msg.obj;
            if (resultVO != null && resultVO.isOKHasData()) {
                List<AddressVO> supportCities = resultVO.getData();
                if (supportCities != null && supportCities.size() > 0) {
                    StringBuilder supportCityNamesBuilder = new StringBuilder();
                    // Joins the names with a separator between entries and none after the last:
                    // three cities give two separators.
                    for (int i = 0; i < supportCities.size(); i++) {
                        AddressVO supportCity = supportCities.get(i);
                        CityVO city = supportCity.getCity();
                        supportCityNamesBuilder.append(city.getCityName());
                        if (i != supportCities.size() - 1) {
                            supportCityNamesBuilder.append("\uff0c");
                        }
                    }
                    supportCityNames = supportCityNamesBuilder.toString();
                    LocationPrefs.setSupportCityNames(supportCityNames);
                }
                emptyMsgView.setText(getString(R.string.location_address_sam_not_support_msg) + supportCityNames);
            }
        }
    }

    private Dialog permissionDialog;

    private boolean permissionDialogShowing = false;
    private boolean locating = false;
    private boolean locationPermissionGranted = true;
    private void requestLocation() {
        locating = true;
        setLocationEmptyVisible(false);
        // Below API 23 permissions are granted at install, so locating starts without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // A repeated request while the dialog is up does not clear the cache or show the
                // dialog again; it only starts locating.
                if (permissionDialogShowing) {
                    LocationUtil.requestLocation(handler, 1001);
                    return;
                }
                locationPermissionGranted = false;
                permissionDialogShowing = true;
                provinceTextView
                        .setText(getString(R.string.home_address_can_not_location));
                showLocationFailedState();
                clearLocationCache();
                // The dialog is built once and reused; later calls only show it again if it was
                // dismissed.
                if (permissionDialog == null) {
                    permissionDialog = DialogUtils
                            .createAlertDialogWithCancel(
                                    this,
                                    getString(R.string.home_address_dialog_title),
                                    getString(R.string.home_address_dialog_msg),
                                    getString(R.string.home_address_dialog_positive_btn),
                                    getString(R.string.home_address_dialog_negative_btn),
                                    new DialogUtils.PositiveClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            permissionDialogShowing = false;
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(intent);
                                        }
                                    }, new DialogUtils.NegativeClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            permissionDialogShowing = false;
                                            Intent addressIntent = new Intent(HomeActivity.this, AddressActivity.class);
                                            addressIntent.putExtra("check_position", addressPosition);
                                            startActivity(addressIntent);
                                        }
                                    }, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                            permissionDialogShowing = false;
                                        }
                                    });
                    permissionDialog.show();
                } else if (!permissionDialog.isShowing()) {
                    permissionDialog.show();
                }

                return;
            }
        }
        LocationUtil.requestLocation(handler,
                1001);
    }

    public boolean hasLocationPermission(){
        return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Clears the stored address; the province and city ids go back to fixed fallback values rather
     * than 0.
     */
    private void clearLocationCache() {
        LocationPrefs.setAddressName("");
        LocationPrefs.setAddress("");
        LocationPrefs.setProvinceId(2L);
        LocationPrefs.setCityId(1000L);
        LocationPrefs.setCountyId("0");
        LocationPrefs.setProvinceName("");
        LocationPrefs.setCityName("");
        LocationPrefs.setCountyName("");
    }

    private void loadGoodReceivers() {
        showProgress();
        NetRequest request = AppContext.newRequest();
        Map<String, Object> params = new HashMap<>();
        // The parameter map is encoded together with the method name before sending.
        params.put("mc_site_id", 3);
        request.setRequestParams("/samservice/mysammobile/address/getGoodReceiverList",
                ParamHelper.jsonParam("getGoodReceiverList", (Object) params),
                new TypeToken<ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>>() {}.getType());
        request.setHttpMethod("get");
        request.setCallBack(handler, 1230);
        request.execute();
    }

    public void requestMessageCount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mcsiteid", 3);
        params.put("isread", 0);
        NetRequest request = AppContext.newRequest();
        request.setRequestParams("/samservice/msgCenter/getNoReadCountWithUserIdForPlatform",
                params,
                new TypeToken<ResultVO<Integer>>() {
                }.getType());
        request.setCallBack(handler, 1003);
        request.execute();
    }

    public void setLocationEmptyVisible(boolean visible){
        if (visible) {
            fragmentContainer.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            emptyTitleView.setVisibility(View.VISIBLE);
            // The supported-city list is fetched lazily the first time this page shows; until its
            // reply arrives the message uses the built-in list in supportCityNames.
            if(!supportCitiesLoaded){
                requestSupportCities();
            }
            emptyMsgView.setText(getString(R.string.location_address_sam_not_support_msg) + supportCityNames);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from pull-to-refresh and after merchants load; sends the list last stored in
     * this.merchants to the ad request, whose reply (12306) renders the page.
     */
    public void refreshMerchants() {
        showProgress(false);
        ((CmsHomeFragment) homeFragment).refreshHome();
        loadPrecisionAdv(merchants);
    }

    private void refreshProvinceText() {
        provinceTextView.setVisibility(View.VISIBLE);

        addressText = LocationPrefs.getAddressName();
        provinceTextView.setText(addressText);

        // Pending ids from checkoutReceiver are applied once and reset to 0, which here means
        // nothing pending; each id is written only if non-zero.
        if (selectedCityName != null && !TextUtils.isEmpty(selectedCityName)) {
            selectedCityName = "";
            if (provinceId != 0) {
                LocationPrefs.setProvinceId(provinceId);
                provinceId = 0;
            }
            if (cityId != 0) {
                LocationPrefs.setCityId(cityId);
                cityId = 0;
            }
        }

        Log.e("upateProvinceText", LocationPrefs.getReceiverId());
    }

}
