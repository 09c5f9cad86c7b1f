/*
 * Supplies the flat city rows for one province and marks the row that matches the address saved in
 * Settings. getData reloads the saved ids, replaces the city list and redraws it. A tapped row
 * posts a message to the shared handler carrying the province id, the city id and the province
 * name, and leaves the handling of the choice to that handler.
 */
package com.mivilor.main.sam.home.province;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.home.province.vo.CityVO;
import com.mivilor.main.sam.home.province.vo.ProvinceVO;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectorSingleAdataper extends BaseAdapter {
    private MainActivity mContext;
    private LayoutInflater mInflater;
    private ProvinceSelectorComponent mComponent;
    private Handler handler;
    private int itemLayoutRes;
    /**
     * The province currently shown; each row's click reads it when the tap happens, not when the
     * row is bound.
     */
    private Long provinceId = 1l;
    private String provinceName;
    /**
     * Holds copies of the province's city references, refilled on every getData call.
     */
    private List<CityVO> allCity = new ArrayList<CityVO>();
    private long selectedProvinceId = 0;
    private long selectedCityId = 0;

    public ProvinceSelectorSingleAdataper(MainActivity mContext, ProvinceSelectorComponent component,
                                          int itemLayoutRes, Handler handler) {
        this.mContext = mContext;
        mComponent = component;
        this.handler = handler;
        this.itemLayoutRes = itemLayoutRes;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Refreshes the saved selection before the data swap, so the check mark reflects any change
     * saved since the last open.
     */
    public void getData(ProvinceVO provincevo){
        loadDefaultAddress();
        this.provinceId = provincevo.getProvinceId();
        this.provinceName = provincevo.getProvinceName();
        allCity.clear();
        allCity.addAll(provincevo.getCityList());
        notifyDataSetChanged();
    }

    /**
     * 获取默认保存的省市区
     */
    private void loadDefaultAddress() {
        long dbProvinceId = Settings.getProvinceId();
        long dbCityId = Settings.getCityId();

        if (dbProvinceId != selectedProvinceId) {
            selectedProvinceId = dbProvinceId;
        }
        if (dbCityId != selectedCityId) {
            selectedCityId = dbCityId;
        }
    }

    @Override
    public int getCount() {
        return allCity.size() > 0 ? allCity.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_province_seletor_item_child_single, parent, false);
        }
        // The holder is looked up even on a fresh inflate, so any row view reaching here without a
        // tag still gets one.
        ViewHolderChild viewHolder = (ViewHolderChild) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolderChild();
            viewHolder.countyName = (TextView) view.findViewById(R.id.county_name);
            viewHolder.selectedIcon = view.findViewById(R.id.selected_icon);
            view.setTag(viewHolder);
        }
        bindChildView(viewHolder, position);
        return view;
    }

    private void bindChildView(ViewHolderChild viewHolder, int position) {
        final CityVO city = allCity.get(position);
        final long cityId = city.getId();
        viewHolder.countyName.setText(city.getCityName());
        ((ViewGroup) viewHolder.countyName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putLong("provinceId", provinceId);
                data.putLong("cityId", cityId);
                data.putString("provinceName", provinceName);
                msg.setData(data);
                msg.what = 1006;
                handler.sendMessage(msg);
            }
        });
        // 判断是否是当前选择的
        if (provinceId.longValue() == selectedProvinceId && cityId == selectedCityId) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    private class ViewHolderChild {
        public TextView countyName;
        public View selectedIcon;
    }
}
