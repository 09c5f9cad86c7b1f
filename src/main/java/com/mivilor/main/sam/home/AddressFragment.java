/*
 * Shows the device's current address, a list of nearby points of interest and the user's saved
 * receiver addresses, and turns a tap on any of them into a call to
 * AddressActivity.onProvinceSelected. Location is requested in onResume through LocationUtil with
 * code 1001. The reply arrives in handleMessage, which fills the address line, updates the
 * activity's city name and loads the nearby list. The activity pushes receivers in through
 * setReceivers. The list is collapsed to three rows when longer, and the footer toggles between
 * the short and full list.
 */
package com.mivilor.main.sam.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.net.bean.LocationVO;
import com.mivilor.main.core.util.LocationUtil;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.home.province.vo.SamServiceListResult;
import com.mivilor.main.sam.home.view.ReceiverAddressAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AddressFragment extends AbstractFragment {

    private TextView locationTv, currentAddressTv;
    private ListView nearbyList, receiverListView;
    private View locationCheckView, nearbyHeader, receiverHeader, receiverFooter;

    private List<PoiInfo> poiList;
    private List<InsertOrUpdateAddressInputVo> receivers, collapsedReceivers;
    private SamServiceListResult<InsertOrUpdateAddressInputVo> receiverResult;
    private Serializable locationVo;
    private AddressActivity addressActivity;
    ReceiverAddressAdapter receiverAdapter;
    PoiAddressAdapter nearbyAdapter;
    private AddressSelectListener selectListener;
    /**
     * Holds the last location reply, even one with missing parts. The current-address tap uses it
     * to build its pick.
     */
    private LocationVO currentLocation;

    private View rootView;

    /**
     * These stay -1 until a reply arrives with province, city, district and street all present.
     */
    private double longitude = -1;
    private double latitude = -1;

    private LinkedHashSet<String> uniqueAddresses = new LinkedHashSet<>();
    private String pendingText = "";

    /**
     * The values go into the arguments bundle so the framework restores them if the fragment is
     * recreated.
     */
    public static AddressFragment newInstance(Serializable receiver, Serializable location) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, receiver);
        args.putSerializable(ARG_PARAM2, location);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header is removed before it is added, so repeated location replies do not stack extra
     * copies of it.
     */
    private void showNearbyAddresses(LocationVO locVo) {
        poiList = locVo.getPoi();
        nearbyAdapter.setItems(poiList);
        nearbyList.removeHeaderView(nearbyHeader);
        nearbyList.addHeaderView(nearbyHeader);
        nearbyAdapter.notifyDataSetChanged();
    }

    private View createNearbyHeader(String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.address_list_hearder, null);
        TextView headerTv = (TextView) view.findViewById(R.id.nearby_tv);
        headerTv.setText(text);
        return view;
    }

    private View createReceiverFooter() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.receiver_list_footer, null);
        TextView headerTv = (TextView) view.findViewById(R.id.footer_tv);
        headerTv.setText(getString(R.string.address_activity_expand_all_receiver));
        return view;
    }

    /**
     * The expanded state is read from the footer's text: the expand wording means the list is
     * collapsed. setReceivers resets the footer to that wording each time it collapses the list.
     */
    private void toggleReceiverList() {
        TextView textView = (TextView) receiverFooter.findViewById(R.id.footer_tv);
        ImageView imageView = (ImageView) receiverFooter.findViewById(R.id.footer_iv);
        if (textView.getText().toString().equals(getString(R.string.address_activity_expand_all_receiver))) {
            receiverAdapter.setItems(receivers);
            textView.setText(getString(R.string.address_activity_unexpand_all_receiver));
            imageView.setImageResource(R.drawable.receiver_list_up);

            receiverAdapter.notifyDataSetChanged();
        } else {
            receiverAdapter.setItems(collapsedReceivers);
            textView.setText(getString(R.string.address_activity_expand_all_receiver));
            imageView.setImageResource(R.drawable.receiver_list_down);

            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds views and listeners on rootView. It is called from onCreateView, so the view fields
     * are null until the view exists. The adapters must already be built in onCreate.
     */
    public void unregisterActions() {
        locationCheckView = rootView.findViewById(R.id.location_address_check_iv);

        nearbyList = (ListView) rootView.findViewById(R.id.nearby_address_list);
        receiverListView = (ListView) rootView.findViewById(R.id.receiver_address_list);
        nearbyList.setAdapter(nearbyAdapter);
        receiverListView.setAdapter(receiverAdapter);

        currentAddressTv = (TextView) rootView.findViewById(R.id.current_address_tv);
        setOnclickListener(currentAddressTv);

        locationTv = (TextView) rootView.findViewById(R.id.location_tv);
        setOnclickListener(locationTv);

        nearbyHeader = createNearbyHeader(getString(R.string.address_activity_nearby_address));
        receiverHeader = createNearbyHeader(getString(R.string.address_activity_receiver_address));
        receiverFooter = createReceiverFooter();
        setOnclickListener(receiverFooter);

        nearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the list's header wrapper. The id of
                // a data row is used directly as an index into poiList, so the adapter's item ids
                // must equal list positions. Position -2 means no checkmark on return.
                if (id != -1) { // ignore header view
                    LocationPrefs.setReceiverId("");
                    PoiInfo poi = poiList.get((int) id);
                    String county = AddressActivity.extractDistrict(poi.address);
                    addressActivity.onProvinceSelected(poi.name, poi.city, poi.address, -2, county);
                }
            }
        });

        receiverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id != -1) {
                    // Indexing the full receivers list also works while the list is collapsed,
                    // because the collapsed rows are its first three entries in the same order.
                    // The row id is sent as the check position, and the street address is used as
                    // both name and address.
                    InsertOrUpdateAddressInputVo vo = receivers.get((int) id);
                    LocationPrefs.setReceiverId(String.valueOf(vo.getId()));
                    String countyName = vo.getCountyName();
                    addressActivity.onProvinceSelected(vo.getAddress1(), vo.getCityName(), vo.getAddress1(), (int) id, countyName);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        LocationVO locVo;
        switch (msg.what) {
            // Only a reply with non-empty province, city, district and street updates the screen.
            // For example, "广东省", "深圳市", "南山区" and "科技路" become "广东省深圳市南山区科技路". A non-null reply
            // missing any part changes only currentLocation. A null reply shows the failure text
            // and a failure city name.
            case 1001: {
                if (!isFinished()) {
                    locVo = (LocationVO) msg.obj;
                    currentLocation = (LocationVO) msg.obj;
                    if (locVo != null) {
                        StringBuilder text = new StringBuilder();
                        if (!TextUtils.isEmpty(locVo.getProvince()) && !TextUtils.isEmpty(locVo.getCity()) && !TextUtils.isEmpty(locVo.getDistrict()) && !TextUtils.isEmpty(locVo.getStreet())) {
                            text.append(locVo.getProvince());
                            text.append(locVo.getCity());
                            text.append(locVo.getDistrict());
                            text.append(locVo.getStreet());
                            if (!TextUtils.isEmpty(text.toString())) {
                                currentAddressTv.setText(text.toString());
                            }
                            longitude = locVo.getLongitude();
                            latitude = locVo.getLatitude();

                            addressActivity.setCityName(locVo.getCity());
                            showNearbyAddresses(locVo);
                        }
                    } else {
                        currentAddressTv.setText(getString(R.string.address_activity_location_failed_msg));
                        addressActivity.setCityName(getString(R.string.address_activity_failed));
                    }
                    break;
                }
            }
        }
    }

    public void setSelectListener(AddressSelectListener listener) {
        selectListener = listener;
    }

    /**
     * More than three entries show the first three with an expand footer. Null input returns
     * early without touching the adapter; an empty list clears the rows, header and footer.
     */
    public void setReceivers(List<InsertOrUpdateAddressInputVo> list) {
        receivers = list;
        if (receivers == null) {
            return;
        }
        if (receivers.size() > 3) {
            collapsedReceivers = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                collapsedReceivers.add(receivers.get(i));
            }
            receiverAdapter.setItems(collapsedReceivers);
            receiverListView.removeHeaderView(receiverHeader);
            receiverListView.removeFooterView(receiverFooter);
            receiverListView.addHeaderView(receiverHeader);

            ((TextView) receiverFooter.findViewById(R.id.footer_tv)).setText(getString(R.string.address_activity_expand_all_receiver));
            ((ImageView) receiverFooter.findViewById(R.id.footer_iv)).setImageResource(R.drawable.receiver_list_down);
            receiverListView.addFooterView(receiverFooter);
            receiverAdapter.notifyDataSetChanged();
        } else {
            receiverAdapter.setItems(receivers);
            receiverListView.removeHeaderView(receiverHeader);
            receiverListView.removeFooterView(receiverFooter);
            if (receivers.size() > 0) {
                receiverListView.addHeaderView(receiverHeader);
            }
            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the activity's checkPosition: -2 hides the location checkmark, -1 shows it, and 0 or
     * more hides it and marks that receiver row in the adapter. Any other negative value changes
     * nothing.
     */
    public void refreshCheckState() {
        if (addressActivity != null || getActivity() != null) {
            addressActivity = (AddressActivity) getActivity();
            if (addressActivity.checkPosition == -2) {
                locationCheckView.setVisibility(View.INVISIBLE);
            } else if (addressActivity.checkPosition == -1) {// current location
                locationCheckView.setVisibility(View.VISIBLE);
            } else if (addressActivity.checkPosition >= 0) {// receiver
                locationCheckView.setVisibility(View.INVISIBLE);
                receiverAdapter.setCheckedPosition(addressActivity.checkPosition);
                receiverAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface AddressSelectListener {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caches the host activity. The click handlers and onResume call it directly, so they
        // depend on this having run.
        addressActivity = (AddressActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_tv) {
            // The label doubles as state. Its open-gps wording opens this app's system settings
            // page. Its location-again wording shows a progress text and requests a new fix.
            if (locationTv.getText().toString().equals(getString(R.string.home_address_open_gps))) {
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.parse("package:" + addressActivity.getPackageName()));
                addressActivity.startActivity(localIntent);
            } else if (locationTv.getText().toString().equals(getString(R.string.home_address_location_again))) {
                currentAddressTv.setText(getString(R.string.home_address_get_location_now));
                LocationUtil.requestLocation(handler, 1001);
            }
        } else if (v.getId() == R.id.receiver_list_footer) {
            toggleReceiverList();
        } else if (v.getId() == R.id.current_address_tv) {
            // A pick from the address line is accepted only with a stored location and a non-empty
            // line that does not contain the address_activity_location_str text. It sends district
            // plus street as the name and -1 so the location row is checked on return.
            if (currentLocation != null && currentAddressTv.getText() != null && !currentAddressTv.getText().toString().equals("") && !currentAddressTv.getText().toString().contains(getString(R.string.address_activity_location_str))) {
                LocationPrefs.setReceiverId("");
                addressActivity.onProvinceSelected(currentLocation.getDistrict() + currentLocation.getStreet(), currentLocation.getCity(), currentLocation.getAddrStr(), -1, currentLocation.getDistrict());
            }
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            receiverResult = (SamServiceListResult<InsertOrUpdateAddressInputVo>) getArguments().getSerializable(ARG_PARAM1);
            locationVo = getArguments().getSerializable(ARG_PARAM2);
        }

        // The adapters are created here, before onCreateView, because unregisterActions attaches
        // them to the lists.
        nearbyAdapter = new PoiAddressAdapter(getActivity(), R.layout.nearby_address_item);
        receiverAdapter = new ReceiverAddressAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.address_fragement, container, false);
        unregisterActions();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkmark is refreshed before location is requested. The label is reset to the
        // location-again wording, which the permission branch below may replace.
        refreshCheckState();
        locationTv.setText(getString(R.string.home_address_location_again));
        // From Android M on, location is requested only when both coarse and fine permission are
        // granted. Otherwise the label switches to the open-gps wording, so a tap leads to
        // settings. Older versions grant permissions at install and request location directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (addressActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    addressActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationUtil.requestLocation(handler, 1001);
            } else {
                currentAddressTv.setText(getString(R.string.address_activity_need_open_gps_permission));
                locationTv.setText(getString(R.string.home_address_open_gps));
                addressActivity.setCityName(getString(R.string.home_address_can_not_location));
            }
        } else {
            LocationUtil.requestLocation(handler, 1001);
        }
    }
}
