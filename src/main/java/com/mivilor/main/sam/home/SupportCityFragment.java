/*
 * Lets the user pick a city inside AddressActivity, either from a server list of supported cities
 * grouped under pinyin initials or from the city reported by device location. handleMessage is the
 * single entry point for async results and tells them apart by what: 1001 for location, 1002 for
 * supported cities, 1003 and 1004 for city lookups by name, and 1006 for a city id passed in a
 * Bundle. showCities sorts the cities, splits them into letter sections and feeds
 * ProvinceStickylistAdapter, and the IndexView side bar scrolls the list through the adapter's
 * sections. A pick goes back either through addressActivity.setCityName and
 * restorePreviousFragment, or into LocationPrefs before finish.
 */
package com.mivilor.main.sam.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.IndexView;
import com.mivilor.main.component.view.OverLayView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.net.bean.LocationVO;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.util.LocationUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.home.province.PinyinFacetProvinceComparator;
import com.mivilor.main.sam.home.province.PingYinUtil;
import com.mivilor.main.sam.home.province.ProvinceStickylistAdapter;
import com.mivilor.main.sam.home.province.vo.AddressVO;
import com.mivilor.main.sam.home.province.vo.CityVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SupportCityFragment extends AbstractFragment {
    private ViewGroup rootView;
    private ProvinceStickylistAdapter cityAdapter;
    private AddressActivity addressActivity;
    private OnCitySelectedListener citySelectedListener;
    private StickyListHeadersListView cityListView;
    private TextView cityLocationText;
    private TextView locationText;
    private LinearLayout homeAddressLayout;

    /**
     * Maps a city's pinyin key to its name. It is filled only by a showCities call that finds it
     * empty, and it survives recreation because the instance is retained.
     */
    private final HashMap<String, String> pinyinMap = new HashMap<String, String>();
    /**
     * Filled from the 1002 reply. showCities sorts this same list in place, so the item click
     * handler indexes it in comparator order.
     */
    private List<CityVO> cityList = new ArrayList<>();
    private OverLayView overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as pinyinMap and
        // cityList outlive the views that onCreateView builds anew each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        addressActivity = (AddressActivity) getActivity();
        // Compiles only because AddressActivity implements OnCitySelectedListener; the activity is
        // notified after a pick from the list.
        setOnCitySelectedListener(addressActivity);
        rootView = (ViewGroup) inflater.inflate(R.layout.support_city_fragment, null, false);
        unregisterActions();
        // initView creates the adapter and finds the views that updateLocationView and onResume
        // use, so it must run before them.
        initView();
        updateLocationView();
        return rootView;
    }

    public void unregisterActions() {

    }

    /**
     * Asks the server for the city id of a name. The handler is registered with requestId as the
     * callback code, and the reply type is ResultVO<AddressVO>, which is what the 1003 and 1004
     * branches of handleMessage read.
     */
    private void requestCityId(String cityName, int requestId) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("cityName", cityName);
        NetRequest request = AppContext.newRequest();
        final Type type = new TypeToken<ResultVO<AddressVO>>() {
        }.getType();
        request.setRequestParams("/samservice/mobile/getCidByCname", requestParams, type);
        request.setCallback(handler, requestId);
        request.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.city_location_tv) {
            // The label text decides what a tap does. onResume sets the open-GPS text when
            // permission is missing, and a tap then opens this app's settings page. With the retry
            // text, a tap shows the in-progress text and asks for location again.
            if (cityLocationText.getText().toString().equals(getString(R.string.home_address_open_gps))) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.parse("package:" + addressActivity.getPackageName()));
                addressActivity.startActivity(localIntent);
            } else if (cityLocationText.getText().toString().equals(getString(R.string.home_address_location_again))) {
                locationText.setText(getString(R.string.home_address_get_location_now));
                LocationUtil.requestLocation(handler, 1001);
            }
        } else if (id == R.id.current_location_address) {
            // Only a real city name is taken: empty text and any text containing the
            // address_activity_location_str string are ignored.
            if (locationText.getText() != null && !locationText.getText().toString().equals("") && !locationText.getText().toString().contains(getString(R.string.address_activity_location_str))) {
                addressActivity.setCityName(locationText.getText().toString());
                addressActivity.restorePreviousFragment();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1001) {
            LocationVO locationVO = (LocationVO) msg.obj;
            // A reply without a city or province counts as failure; otherwise only the city name
            // is shown.
            if (locationVO == null || locationVO.getCity() == null || locationVO.getProvince() == null) {
                locationText.setText(getString(R.string.address_activity_failed));
            } else {
                locationText.setText(locationVO.getCity());
            }
        } else if (msg.what == 1003) {
            ResultVO<AddressVO> cityVoResultVo = (ResultVO<AddressVO>) msg.obj;
            // The location label becomes tappable only after a valid lookup. A tap then stores
            // province and city in LocationPrefs and closes, or shows an error toast if either
            // part is missing.
            if (cityVoResultVo == null || !cityVoResultVo.isOKHasData()) {
                locationText.setClickable(false);
            } else {
                locationText.setClickable(true);
                final AddressVO addressVo = cityVoResultVo.getData();

                locationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addressVo.getProvince() == null || addressVo.getCity() == null) {
                            UiUtil.showShortToast(getString(R.string.interface_return_error));
                        } else {
                            LocationPrefs.setProvinceId(addressVo.getProvince().getProvinceId());
                            LocationPrefs.setProvinceName(addressVo.getProvince().getProvinceName());
                            LocationPrefs.setCityId(addressVo.getCity().getId());
                            LocationPrefs.setCityName(addressVo.getCity().getCityName());
                            finish();
                        }
                    }
                });
            }

        } else if (msg.what == 1002) {
            // The reply is turned into cityList. An empty or failed reply shows homeAddressLayout
            // instead of the list, the same view used when offline.
            cancelProgress();
            ResultVO<List<AddressVO>> addr = (ResultVO<List<AddressVO>>) msg.obj;
            if (addr != null && addr.isOKHasData()) {
                List<AddressVO> data = addr.getData();
                cityList.clear();
                if (data == null || data.size() <= 0) {
                    homeAddressLayout.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        // Only the city part of each AddressVO is kept; the province is dropped
                        // here.
                        CityVO cityVo = data.get(i).getCity();
                        cityList.add(cityVo);
                    }
                    showCities(cityList);
                }
            } else {
                homeAddressLayout.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
            }

        } else if (msg.what == 1006) {
            Bundle bundle = msg.getData();
            // Ids of zero or below, including the -1 default for a missing key, start no lookup.
            // The id is only checked; the lookup itself goes by cityName.
            long cityId = bundle.getLong("cityId", -1);
            String cityName = bundle.getString("cityName");
            if (cityId > 0) {
                showProgress();
                requestCityId(cityName, 1004);
            }
        } else if (msg.what == 1004) {
            cancelProgress();
            ResultVO<AddressVO> cityVo = (ResultVO<AddressVO>) msg.obj;
            if (cityVo != null && cityVo.isOKHasData()) {
                final AddressVO address = cityVo.getData();
                // A reply without a city is reported as an error. A missing province is allowed
                // and leaves the stored province as it was.
                if (address.getCity() == null) {
                    UiUtil.showShortToast(getString(R.string.interface_return_error));
                    return;
                }

                if (address.getProvince() != null) {
                    LocationPrefs.setProvinceId(address.getProvince().getProvinceId());
                    LocationPrefs.setProvinceName(address.getProvince().getProvinceName());
                }

                LocationPrefs.setCityId(address.getCity().getId());
                LocationPrefs.setCityName(address.getCity().getCityName());
                // The province-change event is sent only after the new city is stored in
                // LocationPrefs.
                AppContext.sendEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", null);//定位获得城市id成功,则发送城市切换成功通知
                finish();
            }
        }
    }

    /**
     * Builds three lists for the adapter: the names in section order, the start index of each
     * section, and the section letters.
     */
    private void showCities(List<CityVO> provinceList) {
        ArrayList<String> cityList = new ArrayList<>();
        ArrayList<Integer> indices = new ArrayList<>();
        ArrayList<String> sections = new ArrayList<>();
        // Sorts the caller's list in place; called from the 1002 branch, that list is the cityList
        // field.
        Collections.sort(provinceList, new PinyinFacetProvinceComparator());
        List<String> currentSections = new ArrayList<String>();
        int currentIndex = 0;
        // True only while pinyinMap is still empty, so the map is filled on the first run and left
        // alone after that.
        boolean notempty = pinyinMap.isEmpty();
        for (int i = 0; i < provinceList.size(); i++) {
            String cityName = provinceList.get(i).getCityName();
            String cityPinyinKey = getPinyinKey(cityName);
            String py = PingYinUtil.getAlpha(cityPinyinKey);
            if (notempty) {
                pinyinMap.put(cityPinyinKey, cityName);
            }
            String pLetter;
            String prePinyinKey;
            if (i > 0) {
                prePinyinKey = getPinyinKey(provinceList.get(i - 1).getCityName());
                pLetter = PingYinUtil.getAlpha(prePinyinKey);
            } else {
                // The first city has no predecessor, so a two-space placeholder stands in for the
                // previous letter.
                pLetter = "  ";
            }
            // A new section starts whenever a city's letter differs from the previous city's
            // letter, so the sections follow the sorted order.
            if (!pLetter.equals(py)) {
                currentSections.add(py);
            }
        }

        // Second pass: for each section letter, appends every city whose letter matches, ignoring
        // case, and records where the first one landed. With sorted cities whose letters are A, A,
        // B, this gives names [a1, a2, b1], indices [0, 2] and sections [A, B].
        for (int i = 0; i < currentSections.size(); i++) {
            sections.add(currentSections.get(i));
            boolean sectionStarted = false;
            for (int j = 0; j < provinceList.size(); j++) {
                String cityName = provinceList.get(j).getCityName();
                String pinyinKey = getPinyinKey(cityName);
                String py = PingYinUtil.getAlpha(pinyinKey);
                if (py.equalsIgnoreCase(currentSections.get(i))) {
                    cityList.add(cityName);
                    if (!sectionStarted) {
                        sectionStarted = true;
                        currentIndex = cityList.size() - 1;
                        indices.add(currentIndex);
                    }
                }
            }
        }
        cityAdapter.update(cityList, indices, sections);
    }

    /**
     * These cities start with characters read more than one way, so their keys are fixed by hand
     * to sort under C and X. All other names go through PingYinUtil.
     */
    private String getPinyinKey(String cityName) {

        String cityPinyinKey = "";
        if ("长春市".equals(cityName)) {
            cityPinyinKey = "CHANGCHUNSHI";
        } else if ("长沙市".equals(cityName)) {
            cityPinyinKey = "CHANGSHASHI";
        } else if ("重庆市".equals(cityName)) {
            cityPinyinKey = "CHONGQINGSHI";
        } else if ("厦门市".equals(cityName)) {
            cityPinyinKey = "XIAMENSHI";
        } else {
            cityPinyinKey = PingYinUtil.getPingYin(cityName);
        }
        return cityPinyinKey;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts from the retry text; the branch below overwrites it when permission
        // is missing.
        cityLocationText.setText(getString(R.string.home_address_location_again));
        // From Android 6.0 the location permissions are granted at runtime, so location is
        // requested only when both coarse and fine are granted. Older versions request it right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (addressActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    addressActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationUtil.requestLocation(handler, 1001);
            } else {
                locationText.setText(getString(R.string.address_activity_need_open_gps_permission));
                cityLocationText.setText(getString(R.string.home_address_open_gps));
                addressActivity.setCityName(getString(R.string.home_address_can_not_location));
            }
        } else {
            LocationUtil.requestLocation(handler, 1001);
        }

    }

    private void updateLocationView() {
        // Offline, the fallback layout is shown and no request is made; online, the list is shown
        // and the supported cities are requested.
        if (!NetWorkUtil.isConnectNet(getActivity())) {
            homeAddressLayout.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.GONE);
        } else {
            homeAddressLayout.setVisibility(View.GONE);
            cityListView.setVisibility(View.VISIBLE);
            requestSupportCities();
        }
    }

    private void setupIndexView() {
        overlayView = new OverLayView(getActivity());
        IndexView indexView = (IndexView) rootView.findViewById(R.id.province_letter_listview);
        indexView.setOnTouchingLetterChangedListener(
                new IndexView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // Finds the touched letter among the adapter's sections and scrolls so
                        // that section's first row sits at the top.
                        Object[] sections = cityAdapter.getSections();
                        int position = -1;
                        for (int i = 0; i < sections.length; i++) {
                            if (sections[i].toString().equals(s)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            overlayView.show(s);
                            int destPosition = cityAdapter.getPositionForSection(position);
                            cityListView.setSelectionFromTop(destPosition, 0);
                        } else if (!TextUtils.isEmpty(overlayView.getCurrentText())) {
                            overlayView.show(overlayView.getCurrentText());
                        }
                    }
                });
    }

    private void requestSupportCities() {
        NetRequest request = AppContext.newRequest();
        final Type type = new TypeToken<ResultVO<List<AddressVO>>>() {
        }.getType();
        // Sends no parameters, and the reply is handled by the 1002 branch of handleMessage.
        request.setRequestParams("/samservice/mobile/findSupportCitys", null, type);
        request.setCallback(handler, 1002);
        request.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // overlayView is created in setupIndexView, which initView calls from onCreateView, so it
        // exists by the time onPause runs.
        overlayView.onPause();
    }

    /**
     * AddressActivity implements this; onCitySelected is called after a list pick has been handed
     * back.
     */
    public interface OnCitySelectedListener {
        public void onCitySelected();
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.citySelectedListener = listener;
    }

    public final float[] letterWeights = {0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public void initView() {
        cityAdapter = new ProvinceStickylistAdapter(getActivity());

        cityLocationText = (TextView) rootView.findViewById(R.id.city_location_tv);
        setOnclickListener(cityLocationText);
        locationText = (TextView) rootView.findViewById(R.id.current_location_address);
        setOnclickListener(locationText);

        homeAddressLayout = (LinearLayout) rootView.findViewById(R.id.home_address_layout);
        cityListView = (StickyListHeadersListView) rootView.findViewById(R.id.list);

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes cityList, which showCities left in sorted order.
                CityVO city1 = cityList.get(position);
                addressActivity.setCityName(city1.getCityName());
                addressActivity.restorePreviousFragment();
                if (citySelectedListener != null) {
                    citySelectedListener.onCitySelected();
                }
            }
        });
        cityListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l,
                                      View header, int itemPosition, long headerId,
                                      boolean currentlySticky) {
            }
        });
        cityListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l,
                                              View header, int itemPosition, long headerId) {
            }
        });
        cityListView.setOnStickyHeaderOffsetChangedListener(new StickyListHeadersListView.OnStickyHeaderOffsetChangedListener() {
            @Override
            public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
                                                    int offset) {
            }
        });
        // Headers stay pinned and the list draws under them. The built-in fast scroll is off;
        // jumping by letter goes through the IndexView set up next.
        cityListView.setDrawingListUnderStickyHeader(true);
        cityListView.setAreHeadersSticky(true);
        cityListView.setAdapter(cityAdapter);
        cityListView.setFastScrollEnabled(false);
        cityListView.setFastScrollAlwaysVisible(false);
        setupIndexView();
    }
}
