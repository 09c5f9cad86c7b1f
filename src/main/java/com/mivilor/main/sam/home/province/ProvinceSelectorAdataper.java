/*
 * An expandable-list adapter that shows each city of one ProvinceVO as a group row with no child
 * rows. Expanded rows get a selected icon and a blue name, and collapsed rows get a black name
 * with no icon. getData must be called before anything is shown. It replaces the city list and
 * copies the saved province and city ids from Settings into the adapter's selected-id fields.
 */
package com.mivilor.main.sam.home.province;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.home.province.vo.CityVO;
import com.mivilor.main.sam.home.province.vo.ProvinceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位模块-省份选择器适配器
 *
 */
public class ProvinceSelectorAdataper extends BaseExpandableListAdapter {
	
	private LayoutInflater mInflater;
	private MainActivity mContext;

	private int itemLayoutRes;
	private Handler handler;
	private Long provinceId = 1l;
	private ProvinceSelectorComponent mComponent;
	private List<CityVO> allCity = new ArrayList<CityVO>();
	
	/**
	 * Both selected ids stay 0 until getData loads the saved values.
	 */
	private long selectedProvinceId = 0L;
	private long selectedCityId = 0L;

	public ProvinceSelectorAdataper(MainActivity mContext, ProvinceSelectorComponent mComponent, int itemLayoutRes,
			Handler handler) {

		this.mContext = mContext;
		this.mComponent = mComponent;
		this.handler = handler;
		this.itemLayoutRes = itemLayoutRes;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The saved ids are loaded first, then the city list is replaced in place rather than appended
	 * to. The notify call then makes the list redraw with the new rows.
	 */
	public void getData(ProvinceVO pvo) {
		loadDefaultAddress();

		allCity.clear();

		allCity.addAll(pvo.getCityList());
		notifyDataSetChanged();
	}
	
	/**
	 * The inequality checks only guard an assignment, so after this call both fields always equal
	 * the values stored in Settings.
	 */
	private void loadDefaultAddress(){
		//加载系统默认省份城市
		long dbProvinceId = Settings.getProvinceId();
		long dbCityId = Settings.getCityId(mContext);
		//加载最后个保存城市信息
		if (dbProvinceId != selectedProvinceId){
			selectedProvinceId = dbProvinceId;
		}

		if (dbCityId != selectedCityId){
			selectedCityId = dbCityId;
		}
	}
	
	@Override
	public int getGroupCount() {
		// There is one group per city. With getChildrenCount returning 0, expanding a group adds
		// no rows and only changes how the group itself is drawn.
		return allCity.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled. The holder is built when the row's tag is
		// empty, which also covers recycled views without one.
		if (convertView == null) {
			convertView = mInflater.inflate(itemLayoutRes, parent, false);
		}

		ViewHolderGroup mHolder = (ViewHolderGroup) convertView.getTag();
		if (mHolder == null) {
			mHolder = new ViewHolderGroup();
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.attr_name);
			mHolder.valueTv = (TextView) convertView.findViewById(R.id.attr_select);
			mHolder.attrIV = (ImageView) convertView.findViewById(R.id.attr_imgbtn);
			mHolder.cutoffLine = convertView.findViewById(R.id.cutoff_line);
			convertView.setTag(mHolder);
		}
		// Both branches set the name color and the icon visibility, so a recycled row does not
		// keep the previous row's expanded look.
		if (isExpanded) {
			mHolder.attrIV.setImageResource(R.drawable.home_province_selected_icon);
			mHolder.attrIV.setVisibility(View.VISIBLE);
			mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_0065));
		} else {
			mHolder.attrIV.setVisibility(View.GONE);
			mHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		bindGroupView(mHolder, groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * bindGroupView 绑定组节点数据
	 */
	private void bindGroupView(ViewHolderGroup holder, int pos) {

		// The position indexes allCity directly, so it must stay below getGroupCount.
		CityVO vo = allCity.get(pos);
		holder.nameTv.setText(vo.getCityName());
	}

	/**
	 * Caches the row's view lookups in the row's tag so that getGroupView does not call
	 * findViewById again for recycled rows.
	 */
	private class ViewHolderGroup {

		public TextView nameTv;

		public TextView valueTv;

		public ImageView attrIV;

		public View cutoffLine;

	}

}
