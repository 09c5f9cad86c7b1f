/*
 * Lets the user choose a delivery location and records the choice for the rest of the app. Three
 * fragments share one container, and only one is shown at a time: the address list, the city list
 * and the search history. currentFragment and previousFragment track which is shown and what to
 * return to. A pick from the address list arrives through onProvinceSelected, which writes
 * province, city and county ids and names to LocationPrefs, sends a province-change event and
 * finishes. When the user is logged in, onResume reloads the saved receiver list over the network
 * and hands it to the address fragment.
 */
package com.mivilor.main.sam.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.app.api.AppModule;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.LocationVO;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.util.AddressQueryHelper;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.home.province.vo.SamServiceListResult;
import com.mivilor.main.sam.home.HomeTracker.HomeTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * checkPosition comes from the launching intent and defaults to -2. AddressFragment reads it to
 * place its checkmark: -2 means no mark, -1 marks the current location, and 0 or more marks that
 * receiver row.
 */
public class AddressActivity extends MainActivity implements AddressFragment.AddressSelectListener, SupportCityFragment.OnCitySelectedListener {

    private AbstractFragment cityFragment;
    private AbstractFragment previousFragment;

    private TextView cityText;
    private ImageView cityIcon;

    EditText searchBox;

    private View createAddressView;
    private View backView;
    private View cancelSearchView;
    private AbstractFragment addressFragment;
    private AbstractFragment currentFragment;
    private AbstractFragment searchHistoryFragment;
    private List<InsertOrUpdateAddressInputVo> receiverList;

    private LocationVO locationVo;
    private SamServiceListResult<InsertOrUpdateAddressInputVo> receiverResult;
    public int checkPosition = -2;

    /**
     * Returns the text after the first 市 up to the last 区 that follows it, or an empty string for
     * empty input or no match. For example, "上海市浦东新区张江路" gives "浦东新区". The group is greedy, so
     * "北京市朝阳区望京区路" gives "朝阳区望京区".
     */
    public static String extractDistrict(String address) {
        String result = "";
        if (!TextUtils.isEmpty(address)) {
            Pattern pattern = Pattern.compile("市(.*区)");
            Matcher matcher = pattern.matcher(address);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        }
        return result;
    }

    private void showSearchHistory() {
        // If the city list was showing, its arrow icon is reset. On first use the history fragment
        // is added with a back stack entry. If it was added earlier and is now hidden, it is only
        // shown again.
        if (currentFragment != searchHistoryFragment) {
            if (currentFragment == cityFragment) {
                cityIcon.setBackgroundResource(R.drawable.home_city_list_down);
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = searchHistoryFragment;
            if (!searchHistoryFragment.isAdded()) {
                ft.add(R.id.address_fragment_container, searchHistoryFragment, "search_history_fragment");
                ft.addToBackStack(null);
                ft.show(searchHistoryFragment);
            } else if (searchHistoryFragment.isHidden()) {
                ft.show(searchHistoryFragment);
            }
            ft.commit();
        }
    }

    /**
     * Leaves search mode. It clears the query, hides the keyboard and removes the history
     * fragment, so the next search adds a new one. It also hides the city list in case it was
     * open.
     */
    private void showAddressList() {
        searchBox.setText("");
        UiUtil.hideInputMethod((View) searchBox);
        cancelSearchView.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(searchHistoryFragment);
        ft.hide(cityFragment);
        ft.show(addressFragment);
        currentFragment = addressFragment;
        ft.commit();
        cityIcon.setBackgroundResource(R.drawable.home_city_list_down);
    }

    /**
     * Requests the receiver list for site id 3 with an HTTP GET. The reply is posted to handler
     * with code 10809 and handled in handleMessage, which also cancels the progress shown here.
     */
    private void loadReceivers() {
        showProgress();
        NetRequest r = AppContext.newRequest();
        Map m = new HashMap();
        m.put("mc_site_id", 3);
        r.applyParam("/samservice/mysammobile/address/getGoodReceiverList", ParamHelper.jsonParam("getGoodReceiverList", (Object) m), new TypeToken<ResultVO<SamServiceListResult<InsertOrUpdateAddressInputVo>>>() {
        }.getType());
        r.setHttpMethod("get");
        r.setCallBack(handler, 10809);
        r.execute();
    }

    /**
     * Must run after onCreate has assigned addressFragment, because the cast and setSelectListener
     * below use it.
     */
    public void initViews() {
        cancelSearchView = findViewById(R.id.cancel_search_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        cityIcon = (ImageView) findViewById(R.id.city_iv);
        backView = findViewById(R.id.back_iv);
        createAddressView = findViewById(R.id.create_address_tv);
        searchBox = (EditText) findViewById(R.id.search_box_et);
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchBox.requestFocus();
                return false;
            }
        });

        setOnclickListener(searchBox);
        setOnclickListener(backView);
        setOnclickListener(createAddressView);
        setOnclickListener(cityText);
        setOnclickListener(cityIcon);
        setOnclickListener(cancelSearchView);

        AddressFragment f = (AddressFragment) addressFragment;
        f.setSelectListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10809:
                ResultVO r = (ResultVO) msg.obj;
                // Only rtn_code "0" with data updates the list. A null, failed or data-less reply
                // leaves the fragment's list as it was.
                if (r != null && "0".equals(r.getRtn_code())) {
                    if (r.getData() != null) {
                        // The fragment is updated only while the user is logged in. receiverList
                        // is kept either way, and onClick reads it for the 20-entry check.
                        receiverList = ((SamServiceListResult<InsertOrUpdateAddressInputVo>) r.getData()).getResultList();
                        if (receiverList != null) {
                            if (UserInfo.isLogin()) {
                                AddressFragment f = (AddressFragment) addressFragment;
                                f.setReceivers(receiverList);
                            }
                        }
                    }
                }
                cancelProgress();
                break;
        }
    }

    public void setCityName(String cityName) {
        cityText.setText(cityName);
    }

    /**
     * r[0] is taken as the city id and r[1] as the province id. If either is not a number, it is
     * replaced by a fixed default ("1000" for the city, "2" for the province) before being parsed
     * and stored. The Bundle carries the raw pick with the event. finish() then closes this
     * screen, whichever fragment sent the pick.
     */
    public void onProvinceSelected(String name, String city, String address, int position, String county) {
        Bundle b = new Bundle();
        b.putString("search_name", name);
        b.putString("search_city", city);
        b.putString("search_address", address);
        b.putInt("check_position", position);
        b.putString("search_county", county);
        b.putBoolean("isBCFromAddressActivity", true);

        AddressQueryHelper h = new AddressQueryHelper(this);
        String[] r = h.getCityIdAndParentByName(city);
        try {
            Long.parseLong(r[1]);
        } catch (Exception e) {
            r[1] = "2";
        }

        try {
            Long.parseLong(r[0]);
        } catch (Exception e) {
            r[0] = "1000";
        }

        LocationPrefs.setProvinceId(Long.parseLong(r[1]));
        LocationPrefs.setCityId(Long.parseLong(r[0]));
        LocationPrefs.setCountyId(h.getCountyIdByName(county));

        LocationPrefs.setProvinceName(h.getProvinceNameById(r[1]));
        LocationPrefs.setCityName(city);
        LocationPrefs.setCountyName(county);
        LocationPrefs.setSearchName(name);
        LocationPrefs.setSearchAddress(address);

        AppContext.sendEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", b);

        finish();
    }

    public void readIntent() {
        Intent i = getIntent();
        if (i != null) {
            checkPosition = i.getIntExtra("check_position", -2);
            locationVo = (LocationVO) i.getSerializableExtra("locationvo");
            receiverResult = (SamServiceListResult<InsertOrUpdateAddressInputVo>) i.getSerializableExtra("receiver");
        }
    }

    /**
     * Closes the city list and shows the fragment that was visible before it opened, as saved in
     * onClick.
     */
    public void restorePreviousFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(cityFragment);
        ft.show(previousFragment);
        ft.commit();
        currentFragment = previousFragment;
        cityIcon.setBackgroundResource(R.drawable.home_city_list_down);
    }

    @Override
    public void onCitySelected() {
        if (searchHistoryFragment != null && searchHistoryFragment.isAdded()) {
            ((SearchHistoryAddressFragment) searchHistoryFragment).doSearch();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the city name toggles the city list. Opening it saves the visible fragment in
        // previousFragment. The city list is added with a back stack entry only the first time;
        // later taps just show it.
        if (v.getId() == R.id.city_tv) {
            UiUtil.hideInputMethod((View) searchBox);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (currentFragment != cityFragment) {
                ft.hide(currentFragment);
                previousFragment = currentFragment;
                if (cityFragment.isAdded()) {
                    ft.show(cityFragment);
                } else {
                    ft.add(R.id.address_fragment_container, cityFragment, "city_fragment");
                    ft.show(cityFragment);
                    ft.addToBackStack(null);
                }
                ft.commit();
                cityIcon.setBackgroundResource(R.drawable.home_city_list_up);
                currentFragment = cityFragment;
            } else {
                restorePreviousFragment();
            }
        } else if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.create_address_tv) {
            if (UserInfo.isLogin()) {
                // When the list holds exactly 20 entries, a toast is shown instead of opening the
                // new-address page. Logged-out users are sent to login instead.
                if (receiverList != null && receiverList.size() == 20) {
                    Toast.makeText(this, "收货地址最多20个", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(getUrlIntent(AppModule.HOST_NEWDELIVERYADDRESS, null, null));
                }
            } else {
                startActivity(getUrlIntent("sam://login", null, null));
            }
        } else if (v.getId() == R.id.cancel_search_tv) {
            showAddressList();
        } else if (v.getId() == R.id.search_box_et) {
            cancelSearchView.setVisibility(View.VISIBLE);
            showSearchHistory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity);
        getSupportActionBar().hide();
        readIntent();

        HomeTracker.trackPage("71000");


        // Fragments are looked up by tag first, so after recreation the instances restored by the
        // manager are reused and no duplicates are made.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment restored = fm.findFragmentByTag("city_fragment");
        cityFragment = restored != null ? (AbstractFragment) restored : new SupportCityFragment();
        restored = fm.findFragmentByTag("search_history_fragment");
        searchHistoryFragment = restored != null ? (AbstractFragment) restored : new SearchHistoryAddressFragment();

        restored = fm.findFragmentByTag("address_fragment");
        addressFragment = restored != null ? (AbstractFragment) restored : AddressFragment.newInstance(receiverResult, locationVo);
        // On a fresh start the address page is put in the container. After recreation the manager
        // has restored the fragments, so they and currentFragment are taken back from the manager.
        if (savedInstanceState == null) {
            ft.replace(R.id.address_fragment_container, addressFragment, "address_fragment").commit();
            currentFragment = addressFragment;
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.address_fragment_container);
            if (f != null)
                currentFragment = (AbstractFragment) f;
        }

        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key, the superclass onKeyUp is skipped. Back steps out of search or the
            // city list to the address list, and from the address list it closes the screen.
            if (currentFragment == searchHistoryFragment) {
                showAddressList();
            } else if (currentFragment == cityFragment) {
                restorePreviousFragment();
            } else { // addressFragment
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the login or new-address page, so the list
        // reflects changes made there.
        if (UserInfo.isLogin()) loadReceivers();

    }
}
