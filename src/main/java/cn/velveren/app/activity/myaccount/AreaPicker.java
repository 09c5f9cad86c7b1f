/*
 * Lets the user pick a province, city and district through three chained spinners whose lists come
 * from MyAccountService in background tasks. setData stores default city and district ids and
 * starts the province load. On success, each load's onPostExecute fills a spinner and selects an
 * item, and the selection callback in onItemSelected starts the next load, so data flows from the
 * province list to that province's city list to the chosen city's district rows. The city and
 * district steps fetch the same per-province list: the first reduces it to distinct cities and the
 * second keeps one city's rows. One progress dialog, the errorMessage field and the
 * mCityID/mTownID defaults are shared across the loads.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.entity.myaccount.AddressCityInfo;
import cn.velveren.app.entity.myaccount.AddressCityListInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceListInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the item-selected listener of all three spinners. Only province and city picks start
 * work; a district pick has no case in the switch and does nothing.
 */
public class AreaPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private Context mContext;
    private Spinner mPersonalProvinceSpinner;
    private Spinner mPersonalCitySpinner;
    private Spinner mPersonalTownSpinner;
    /**
     * Written by a background load when it catches an exception and read in onPostExecute to show
     * a toast. All three loads share it, and a message stays here until another failing load
     * overwrites it.
     */
    private String errorMessage;
    /**
     * One dialog for the whole chain. It is shown by setData and on each province pick, and
     * dismissed by the province load, by a failed or empty city load, and by every district load.
     */
    private ProgressDialog mDialog;

    /**
     * Default city id for the next city load; -1 selects the first city. Kept in a field because
     * the city load is started later from onItemSelected, which sees only fields.
     */
    private int mCityID;
    /**
     * Default district id for the next district load; -1 selects the first district. Like mCityID,
     * it is reset to -1 when a district load finishes.
     */
    private int mTownID;

    private ProvinceSpinnerAdapter mProvinceAdapter;

    private CitySpinnerAdapter mCityAdapter;

    private TownSpinnerAdapter mTownAdapter;

    /**
     * Inflates the three-spinner layout into this view and makes this the listener of each
     * spinner. The adapters stay null and nothing is loaded until setData runs.
     */
    public AreaPicker(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final LayoutInflater factory =
                (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.area_picker, this);
        mPersonalProvinceSpinner = (Spinner) findViewById(R.id.areapicker_province);
        mPersonalCitySpinner = (Spinner) findViewById(R.id.areapicker_city);
        mPersonalTownSpinner = (Spinner) findViewById(R.id.areapicker_area);
        mPersonalProvinceSpinner.setOnItemSelectedListener(this);
        mPersonalCitySpinner.setOnItemSelectedListener(this);
        mPersonalTownSpinner.setOnItemSelectedListener(this);
        // Built once here and reused by every load rather than created per request.
        mDialog = DialogUtil.getProgressDialog(mContext, getResources().getString(R.string.loading_message_tip));

    }

    /**
     * A province pick loads that province's cities with the pending defaults, and a city pick
     * loads its districts. The adapter's getItemId maps a spinner position to an entity id; for
     * example, position 2 of the province adapter yields the provinceId of the third province in
     * the list.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.areapicker_province:
                // The province load has already dismissed the dialog, so it is shown again here
                // for the city and district loads that follow.
                mDialog.show();
                int provinceId = (int) mProvinceAdapter.getItemId(position);
                getCityData(provinceId, mCityID, mTownID);
                break;
            case R.id.areapicker_city:
                int cityId = (int) mCityAdapter.getItemId(position);
                // The province id comes from the city adapter, which remembers the province its
                // list was built from, so the district load asks for that same province list
                // again.
                getTownData(mCityAdapter.getCitysProvinceId(), cityId, mTownID);
                break;
        }
    }

    /**
     * Holds the rows of one city. Each row is an AddressCityInfo whose town name is shown and
     * whose town id is the item id. getTownData builds the names array and the row list from the
     * same filtered list, so index i in one matches index i in the other.
     */
    public class TownSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

        private Context mContext;
        private List<AddressCityInfo> mTownInfo;
        private String[] mTownNames;
        private Drawable unCheckedIcon;
        private Drawable checkedIcon;

        public TownSpinnerAdapter(Context context, String[] towns, List<AddressCityInfo> info) {
            super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, towns);
            mContext = context;
            mTownInfo = info;
            mTownNames = towns;
            checkedIcon = getResources().getDrawable(R.drawable.check_box);
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            unCheckedIcon = getResources().getDrawable(R.drawable.box);
            // The unchecked icon takes the checked icon's size, so both drawables take the same
            // space at the right edge of a row.
            unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            this.setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        @Override
        public int getCount() {
            return mTownNames.length;
        }

        @Override
        public String getItem(int position) {
            return mTownNames[position];
        }

        /**
         * Linear search for the first row with the given town id. Returns -1 when nothing matches
         * or the list is empty.
         */
        public int getPositionById(int id) {
            int pos = -1;
            for (int i = 0; i < mTownInfo.size(); i++) {
                if (mTownInfo.get(i).getTownId() == id) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        @Override
        public long getItemId(int position) {
            // The town id returned here is what getareaid reads back through the spinner.
            return mTownInfo.get(position).getTownId();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            // Compares against the spinner's current selection so that, when the drop-down opens,
            // only the selected row shows the check-box icon and every other row shows the empty
            // box.
            int position_Select = mPersonalTownSpinner.getSelectedItemPosition();
            if (position_Select == position) {
                v.setCompoundDrawables(null, null, checkedIcon, null);
            } else {
                v.setCompoundDrawables(null, null, unCheckedIcon, null);
            }
            return v;
        }
    }

    /**
     * Lists the distinct cities of one province, with the city id as the item id. It also keeps
     * the province id its list was loaded for, so that a city pick can request the same province
     * list for the district step.
     */
    public class CitySpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
        private Context mContext;
        private List<AddressCityInfo> mCityInfos;
        private String[] mCityNames;
        private Drawable unCheckedIcon;
        private Drawable checkedIcon;
        private int mProvinceId;

        public CitySpinnerAdapter(Context context, String[] cities, List<AddressCityInfo> info, int provinceId) {
            super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, cities);
            mContext = context;
            mCityInfos = info;
            mProvinceId = provinceId;
            mCityNames = cities;
            checkedIcon = getResources().getDrawable(R.drawable.check_box);
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            unCheckedIcon = getResources().getDrawable(R.drawable.box);
            unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());

            this.setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        @Override
        public int getCount() {
            return mCityNames.length;
        }

        @Override
        public String getItem(int position) {
            return mCityNames[position];
        }

        /**
         * Returns the index of the first city with the given id, or -1. getCityData uses it to
         * place the default city.
         */
        public int getPositionById(int id) {
            int pos = -1;
            for (int i = 0; i < mCityInfos.size(); i++) {
                if (mCityInfos.get(i).getCityId() == id) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        /**
         * Although private, it is reachable from the enclosing AreaPicker, and onItemSelected
         * calls it there.
         */
        private int getCitysProvinceId() {
            return mProvinceId;
        }

        @Override
        public long getItemId(int position) {
            return mCityInfos.get(position).getCityId();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            int position_Select = mPersonalCitySpinner.getSelectedItemPosition();
            if (position_Select == position) {
                v.setCompoundDrawables(null, null, checkedIcon, null);
            } else {
                v.setCompoundDrawables(null, null, unCheckedIcon, null);
            }
            return v;
        }
    }

    /**
     * Reads ids from the AddressProvinceListInfo it was built with. That list is in the same order
     * as the names array, so position i maps to the i-th province.
     */
    public class ProvinceSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

        private Context mContext;
        private AddressProvinceListInfo mInfo;
        private String[] mProvinceNames;
        private Drawable unCheckedIcon;
        private Drawable checkedIcon;

        public ProvinceSpinnerAdapter(Context context, String[] provinces, AddressProvinceListInfo info) {
            super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, provinces);
            mContext = context;
            mInfo = info;
            mProvinceNames = provinces;
            checkedIcon = getResources().getDrawable(R.drawable.check_box);
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            unCheckedIcon = getResources().getDrawable(R.drawable.box);
            unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            this.setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        @Override
        public int getCount() {
            return mProvinceNames.length;
        }

        @Override
        public String getItem(int position) {
            return mProvinceNames[position];
        }

        public int getPositionById(int id) {
            int pos = -1;
            // Scans the province list from the start and returns the index of the first matching
            // id, or -1.
            for (int i = 0; i < mInfo.getAddressProvinceInfolist().size(); i++) {
                if (mInfo.getAddressProvinceInfolist().get(i).getProvinceId() == id) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        @Override
        public long getItemId(int position) {
            return mInfo.getAddressProvinceInfolist().get(position).getProvinceId();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            int position_Select = mPersonalProvinceSpinner.getSelectedItemPosition();
            if (position_Select == position) {
                v.setCompoundDrawables(null, null, checkedIcon, null);
            } else {
                v.setCompoundDrawables(null, null, unCheckedIcon, null);
            }
            return v;

        }
    }

    /**
     * Nothing to do here: losing a selection leaves the dependent spinners as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * 数据的绑定，并选中默认的省、市、区县
     * 
     * @param provinceId
     *            默认省份的ID值
     * @param cityId
     *            默认城市的ID值
     * @param areaId
     *            默认区县的ID值
     */
    public void setData(int provinceId, int cityId, int areaId) {
        // The defaults go into fields instead of being passed down, because the city and district
        // loads are started from onItemSelected, which only reads these fields.
        mCityID = cityId;
        mTownID = areaId;
        mDialog.show();
        getAreaData(provinceId, cityId, areaId);
    }

    /**
     * 得到选择的区域id
     * 
     */
    public int getareaid() {
        // Spinner.getSelectedItemId asks the district adapter's getItemId for the selected row, so
        // the result is that row's town id narrowed to int.
        return (int) mPersonalTownSpinner.getSelectedItemId();
    }

    /**
     * 获取省份信息
     * 
     */
    protected void getAreaData(final int provinceId, final int cityId, final int townId) {
        // Loads all provinces off the UI thread, then fills the province spinner and selects
        // provinceId. That selection fires onItemSelected, which continues with the city load.
        AsyncTask<Void, Void, AddressProvinceListInfo> getDataTask = new AsyncTask<Void, Void, AddressProvinceListInfo>() {

            @Override
            protected AddressProvinceListInfo doInBackground(Void... params) {
                try {
                    MyAccountService mas = new MyAccountService();

                    // Each catch below records a message for the user and falls through to return
                    // null, which onPostExecute treats as failure.
                    return mas.getProvinceList();
                } catch (JsonParseException e) {
                    errorMessage = getResources().getString(R.string.json_error_message);
                    e.printStackTrace();
                } catch (IOException e) {

                    errorMessage = getResources().getString(R.string.web_io_error_message);
                    e.printStackTrace();
                } catch (ServiceException e) {

                    // A ServiceException is reported as a client error or a server error,
                    // depending on isClientError.
                    if (e.isClientError()) {

                        errorMessage = getResources().getString(R.string.web_client_error_message);
                    } else {

                        errorMessage = getResources().getString(R.string.web_server_error_message);
                    }

                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(AddressProvinceListInfo result) {
                // The progress dialog is closed here and after the town load, but after the city
                // load only when it fails or is empty, so it stays up across the province-to-town chain.
                mDialog.dismiss();
                if (result != null) {

                    List<String> provinceNames = new ArrayList<String>();
                    for (int i = 0; i < result.getAddressProvinceInfolist().size(); i++) {
                        provinceNames.add(result.getAddressProvinceInfolist().get(i).getProvinceName());
                    }
                    String[] provinceStr = new String[provinceNames.size()];
                    provinceNames.toArray(provinceStr);
                    mProvinceAdapter = new ProvinceSpinnerAdapter(mContext, provinceStr, result);
                    mPersonalProvinceSpinner.setAdapter(mProvinceAdapter);
                    // The position is looked up first but only matters when a real id was given.
                    int pos = mProvinceAdapter.getPositionById(provinceId);
                    // A provinceId of -1 means there is no default, so the first province is
                    // selected. An id missing from the list is only logged, and no setSelection
                    // call is made.
                    if (provinceId != -1) {
                        if (pos != -1) {
                            mPersonalProvinceSpinner.setSelection(pos);
                        } else {
                            Log.i("test", "未找到对应ID的省份");
                        }
                    } else { 
                        mPersonalProvinceSpinner.setSelection(0);
                    }
                } else {
                    if (errorMessage != null) {
                        MyToast.show(mContext, errorMessage);
                    }
                }
            }

        };
        getDataTask.execute();
    }

    protected void getCityData(final int provinceId, final int cityId, final int townId) {
        AsyncTask<Void, Void, AddressCityListInfo> getDataTask = new AsyncTask<Void, Void, AddressCityListInfo>() {

            @Override
            protected AddressCityListInfo doInBackground(Void... params) {
                // Stays null, so any caught exception makes the task return null.
                AddressCityListInfo info = null;
                try {
                    MyAccountService mas = new MyAccountService();
                    // Fetches rows for the whole province. Each row carries a city id and, as
                    // getTownData reads them, a town name and id, so one city can appear in
                    // several rows.
                    return mas.getCityList(provinceId);
                } catch (JsonParseException e) {
                    errorMessage = getResources().getString(R.string.json_error_message);
                    e.printStackTrace();
                } catch (IOException e) {

                    errorMessage = getResources().getString(R.string.web_io_error_message);
                    e.printStackTrace();
                } catch (ServiceException e) {

                    if (e.isClientError()) {

                        errorMessage = getResources().getString(R.string.web_client_error_message);
                    } else {

                        errorMessage = getResources().getString(R.string.web_server_error_message);
                    }

                    e.printStackTrace();
                }
                return info;
            }

            @Override
            protected void onPostExecute(AddressCityListInfo result) {
                if (result != null) {
                    if (result.getAddressCityInfoList() != null && result.getAddressCityInfoList().size() != 0) {

                        List<AddressCityInfo> cityList = result.getAddressCityInfoList();
                        // A row is kept only when its city id differs from the last kept row's.
                        // Only adjacent duplicates collapse: ids 5,5,7,7,7 give 5,7, but 5,7,5
                        // stays 5,7,5.
                        List<AddressCityInfo> distinctCityList = new ArrayList<AddressCityInfo>();
                        for (int i = 0; i < cityList.size(); i++) {
                            if (i == 0) {
                                distinctCityList.add(cityList.get(i));
                            } else {
                                int preId = distinctCityList.get(distinctCityList.size() - 1).getCityId();
                                int nowId = cityList.get(i).getCityId();
                                if (preId != nowId) {
                                    distinctCityList.add(cityList.get(i));
                                }
                            }

                        }
                        List<String> cityNames = new ArrayList<String>();
                        for (int i = 0; i < distinctCityList.size(); i++) {
                            cityNames.add(distinctCityList.get(i).getCityName());
                        }
                        String[] cityStr = new String[cityNames.size()];
                        cityNames.toArray(cityStr);
                        // Storing provinceId in the adapter lets the later city pick pass it to
                        // getTownData.
                        mCityAdapter = new CitySpinnerAdapter(mContext, cityStr, distinctCityList, provinceId);
                        mPersonalCitySpinner.setAdapter(mCityAdapter);
                        // A cityId of -1 selects the first city. An id missing from the
                        // deduplicated list is only logged.
                        if (cityId != -1) {
                            int pos = mCityAdapter.getPositionById(cityId);
                            if (pos != -1) {
                                mPersonalCitySpinner.setSelection(pos);
                            } else {
                                Log.i("test", "未找到对应ID城市");
                            }
                        } else {
                            mPersonalCitySpinner.setSelection(0);
                        }
                    } else {
                        // With an empty list, no city is selected and no district load starts, so
                        // nothing else would close the dialog.
                        Log.i("test", "城市列表为空");
                        mDialog.dismiss();
                    }

                } else {
                    // On failure the chain stops here, so the dialog is closed before the toast.
                    mDialog.dismiss();
                    if (errorMessage != null) {
                        MyToast.show(mContext, errorMessage);
                    }
                }
            }

        };
        getDataTask.execute();
    }

    protected void getTownData(final int provinceId, final int cityId, final int townId) {
        AsyncTask<Void, Void, AddressCityListInfo> getDataTask = new AsyncTask<Void, Void, AddressCityListInfo>() {

            @Override
            protected AddressCityListInfo doInBackground(Void... params) {
                AddressCityListInfo info = null;
                try {
                    MyAccountService mas = new MyAccountService();
                    // Requests the whole province list again, not a per-city list; the rows for
                    // cityId are picked out below.
                    return mas.getCityList(provinceId);
                } catch (JsonParseException e) {
                    errorMessage = getResources().getString(R.string.json_error_message);
                    e.printStackTrace();
                } catch (IOException e) {

                    errorMessage = getResources().getString(R.string.web_io_error_message);
                    e.printStackTrace();
                } catch (ServiceException e) {

                    if (e.isClientError()) {

                        errorMessage = getResources().getString(R.string.web_client_error_message);
                    } else {

                        errorMessage = getResources().getString(R.string.web_server_error_message);
                    }

                    e.printStackTrace();
                }
                return info;
            }

            @Override
            protected void onPostExecute(AddressCityListInfo result) {
                super.onPostExecute(result);
                mDialog.dismiss();
                if (result != null) {
                    if (result.getAddressCityInfoList() != null && result.getAddressCityInfoList().size() != 0) {

                        List<AddressCityInfo> cityList = result.getAddressCityInfoList();

                        List<AddressCityInfo> townList = new ArrayList<AddressCityInfo>();

                        // Unlike the city step, every row with the chosen city id is kept,
                        // wherever it appears. For rows with city ids 5,7,5 and cityId 5, both
                        // rows with 5 go into townList. If no row matches, the adapter is built
                        // with no items.
                        for (int i = 0; i < cityList.size(); i++) {
                            int mCityId = cityList.get(i).getCityId();
                            if (mCityId == cityId) {
                                townList.add(cityList.get(i));
                            }

                        }
                        List<String> townNames = new ArrayList<String>();
                        for (int i = 0; i < townList.size(); i++) {
                            townNames.add(townList.get(i).getTownName());
                        }
                        String[] townStr = new String[townNames.size()];
                        townNames.toArray(townStr);
                        mTownAdapter = new TownSpinnerAdapter(mContext, townStr, townList);
                        mPersonalTownSpinner.setAdapter(mTownAdapter);
                        // A townId of -1 selects the first district. An id that is not in townList
                        // is only logged.
                        if (townId != -1) {
                            int pos = mTownAdapter.getPositionById(townId);
                            if (pos != -1) {
                                mPersonalTownSpinner.setSelection(pos);
                            } else {
                                Log.i("test", "未找到对应ID区县");
                            }
                        } else {
                            mPersonalTownSpinner.setSelection(0);
                        }
                    } else {
                        // With no rows at all, no new adapter is set, so the district spinner
                        // keeps its earlier list.
                        Log.i("test", "区县列表为空");
                    }

                } else {
                    if (errorMessage != null) {
                        MyToast.show(mContext, errorMessage);
                    }
                }
                // The defaults apply to the first pass only. Clearing them here, on success or
                // failure, makes any later province or city pick select the first city and first
                // district. For example, setData(10, 101, 1011) selects city 101 and district
                // 1011; choosing another province afterwards selects its first city.
                mCityID = -1;
                mTownID = -1;
            }

        };
        getDataTask.execute();
    }
}
