/*
 * Shows a screen for choosing a delivery city, using a sticky-header list of supported cities and
 * the device's own location. On creation it checks connectivity and requests the supported-city
 * list. After the activity is created it asks for the location. Both replies arrive in
 * handleMessage, tagged with the private id constants as their what values: the city list is
 * sorted by pinyin and split into lettered sections for the adapter, while the located city name
 * is sent to the server to see whether it is served. Tapping a listed city or a served location
 * stores the resolved province and city in Settings, broadcasts a province-change event and closes
 * the screen.
 */
package com.mivilor.main.sam.home.province;

import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.IndexView;
import com.mivilor.main.component.view.OverLayView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.LocationVO;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.LocationUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.home.province.vo.AddressVO;
import com.mivilor.main.sam.home.province.vo.CityVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 城市切换相关代码，采用拼音进行排序
 * 
 */
public class ProvinceSwitchFragment extends AbstractFragment{
	/**
	 * Message what values. Each location or server request is tagged with one so handleMessage can
	 * tell the replies apart; the same handler is also passed to ProvinceSelectorComponent.
	 */
	private static final int LOCATION_HANDLER_ID = 1001;
	private static final int findSupportCitys = 1002;
	private static final int CHECK_CITY_ID_BY_CITY_NAME = 1003;
	private static final int GET_CITY_ID_BY_CITY_NAME = 1004;
	public static final int SELECTOR_CHILD_ITEM_CLICK = 1006;
	
	private ViewGroup mRoot;
	private TextView mTitleName;
	private TextView mLeftOperationTv;
	private StickyListHeadersListView stickyList;
	private ProvinceStickylistAdapter mAdapter;
	private TextView currLocation;
	private ImageView receive_icon;
	private TextView addrNonSupport;//定位城市不在配送范围内
	private LinearLayout mHomeAddressLayout;
	private OverLayView overlayView;
	private ProvinceSelectorComponent selectorComponent;

	/**
	 * Maps pinyin to city name. Filled only by a loadProvinces call that finds it empty, so later
	 * loads leave the first mapping in place.
	 */
	private final HashMap<String,String> pinYinHanziMap = new HashMap<String,String> ();
	/**
	 * Cities from the last supported-city reply. loadProvinces sorts this same list in place, and
	 * the row click handler indexes into it by position.
	 */
	private List<CityVO> allCity = new ArrayList<CityVO>();
	/**
	 * Location text shown at the top, built by updateLocationData as province, city and district
	 * joined by spaces.
	 */
	private String cityNameByLocation;
	/** 灰度颜色 */
	public final float[] BLACK_COLOR_FILTER = { 
        0.2f, 0.2f, 0.2f, 0.2f, 0.2f,
        0.2f, 0.2f, 0.2f, 0.2f, 0.2f,
        0.2f, 0.2f, 0.2f, 0.2f, 0.2f,
        0.0f, 0.0f, 0.0f, 1, 0  
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained instance, so fields such as allCity and pinYinHanziMap survive a configuration
		// change while onCreateView rebuilds the views.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root must exist first, because initViews and checkNetwork find every view through
		// mRoot.
		mRoot = (ViewGroup) inflater.inflate(R.layout.home_province_fragment, null, false);
		handleIntent();
		initViews();
		// Must follow initViews: it toggles stickyList and mHomeAddressLayout, which initViews
		// assigns.
		checkNetwork();
		selectorComponent = new ProvinceSelectorComponent(mRoot, this, handler);
		return mRoot;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//在onActivityCreated中，Fragment所有可能需要用到ID的View都已经创建完毕
		//所以在onActivityCreated中进行一些和View相关的逻辑处理
		LocationUtil.requestLocation(handler, LOCATION_HANDLER_ID);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void handleIntent() {
	}

	//第一步：初始化View，绑定事件
	@Override
	public void initViews() {
			// Runs first because it assigns mTitleName and mLeftOperationTv, which the next lines
			// use.
			setActionBar();
		
		//给左上角操作栏按钮添加字体复用图标
		Drawable drawable1 = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		//这一步必须要做,否则不会显示.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable1, null, null, null);
		
		mTitleName.setText("选择收货地址");
		
		mAdapter = new ProvinceStickylistAdapter(getActivity());
		currLocation = (TextView) mRoot.findViewById(R.id.current_location_address);
		setOnclickListener(currLocation);
		receive_icon = (ImageView) mRoot.findViewById(R.id.receive_address);
		addrNonSupport = (TextView) mRoot.findViewById(R.id.location_nonsupport);
		mHomeAddressLayout = (LinearLayout) mRoot.findViewById(R.id.home_address_layout);
		
		//将定位图标改成灰色。
		//将灰度颜色设置为颜色过滤器
		ColorMatrix cm = new ColorMatrix();
		//将饱和度设置成0就是灰色
		cm.setSaturation(0f);
		// set() replaces the whole matrix, so the saturation set above is overwritten and the
		// filter is BLACK_COLOR_FILTER alone. Each colour channel becomes 0.2 × (R+G+B+A) + 0.2.
		// For an opaque pixel with R=G=B=100 that is 0.2 × 555 + 0.2 = 111.2 in every channel, a
		// grey, while alpha is kept as is.
		cm.set(BLACK_COLOR_FILTER);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		if (receive_icon.getDrawable() != null) {
			//将该Drawable变更，否则相同的Drawable设置成不同的颜色过滤器时，如果有一个发生变化，其他也随之变化。
			receive_icon.getDrawable().mutate();
			receive_icon.getDrawable().setColorFilter(cf);
		}
		
		stickyList = (StickyListHeadersListView)mRoot.findViewById(R.id.list);
        stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row position is used directly as an index into allCity, which loadProvinces
				// left in pinyin order.
				CityVO city = allCity.get(position);
				long cityId = city.getId();
				
				// The tap is posted to the handler rather than handled here, so it goes through
				// the same SELECTOR_CHILD_ITEM_CLICK branch as any other sender of that message.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putLong("cityId", cityId);
				data.putString("cityName", city.getCityName());
				msg.setData(data);
				msg.what = SELECTOR_CHILD_ITEM_CLICK;
				handler.sendMessage(msg);
            }
		});
        
        // This header listener and the two below have empty bodies; headers only group the rows.
        stickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

			@Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId, boolean currentlySticky) {
            }
        });

        stickyList.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {

            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                                              int itemPosition, long headerId) {
            }
        });

        stickyList.setOnStickyHeaderOffsetChangedListener(new StickyListHeadersListView.OnStickyHeaderOffsetChangedListener() {

            @Override
            public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
                                                    int offset) {

            }

        });

        // STICKY
        stickyList.setDrawingListUnderStickyHeader(true);
        // Keeps the current letter header pinned at the top while rows scroll beneath it.
        stickyList.setAreHeadersSticky(true);
        
        stickyList.setAdapter(mAdapter);
        
        //关闭快速滚动
        stickyList.setFastScrollEnabled(false);
        stickyList.setFastScrollAlwaysVisible(false);
        
        initOverLay();
	}
	
	private void checkNetwork() {
		/**
		 * 无网络时显示提示布局，否则显示城市列表并加载支持的城市。
		 */
		if(!NetWorkUtil.isConnectNet(getActivity())){
			// Without a connection the placeholder layout replaces the list and no city request is
			// sent.
			mHomeAddressLayout.setVisibility(View.VISIBLE);
			stickyList.setVisibility(View.GONE);
		}else{
			//有网络后重新初始化基础信息。
			mHomeAddressLayout.setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);
			findSupportCitys();
		}
	}
	
	private void initOverLay() {
		overlayView = new OverLayView(getActivity());
		IndexView indexView = (IndexView) mRoot.findViewById(R.id.province_letter_listview);
		indexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				//First,判断是否有对应section
				Object[] sections = mAdapter.getSections();
				
				// -1 means the touched letter has no section in the current data.
				int indexletter = -1;
				for (int i = 0; i < sections.length; i++) {
					if (sections[i].toString().equals(letter)) {
						indexletter = i;
						break;
					}
				}
				
				if (indexletter != -1) {
					overlayView.show(letter);
					stickyList.setSelectionFromTop(mAdapter.getPositionForSection(indexletter), 0);
				} else if (!TextUtils.isEmpty(overlayView.getCurrentText())) {
					overlayView.show(overlayView.getCurrentText());
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// overlayView is created in initViews, so this relies on onCreateView having run.
		overlayView.onPause();
	}

	private void findSupportCitys(){
		Request request = AppContext.newRequest();
		// Sends no parameters; the reply is parsed as a ResultVO holding a list of AddressVO.
		request.applyParam("/samservice/mobile/findSupportCitys", null,
				new TypeToken<ResultVO<List<AddressVO>>>() {}.getType());
		request.setCallBack(handler, findSupportCitys);
		request.execute();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == LOCATION_HANDLER_ID){
			// When the location is missing or lacks a city or province, the text turns yellow and
			// a notice goes in the province slot with an empty city and district. The displayed
			// text is then the notice followed by two spaces.
			LocationVO lvo = (LocationVO) msg.obj;
			if(lvo == null 
					|| lvo.getCity() == null
					|| lvo.getProvince() == null){
				//获取不到定位信息
				currLocation.setTextColor(getResources().getColor(R.color.yellow_9800));
				updateLocationData("", "", getResources().getString(R.string.location_server_closed_notice));
			}else{
				//获取到定位信息
				updateLocationData(lvo.getDistrict(), lvo.getCity(), lvo.getProvince());
				//校验定位cityID
				getCityIdByCityName(lvo.getCity(), CHECK_CITY_ID_BY_CITY_NAME);
			}
		}else if(msg.what == CHECK_CITY_ID_BY_CITY_NAME){
			
			//校验逻辑为：结果为空或无数据时提示“定位城市不在配送范围内”,否则，点击当前定位可设为收货地址。
			ResultVO<AddressVO> result = (ResultVO<AddressVO>) msg.obj;
			// A served location makes the top text clickable. The listener captures this reply's
			// AddressVO, so a click stores its province and city and closes the screen without a
			// second request.
			if( result != null && result.isOKHasData()){
				addrNonSupport.setVisibility(View.GONE);
				//放开定位城市不在配送范围城市区的点击事件
				currLocation.setClickable(true);
				final AddressVO addressVO = result.getData();
				currLocation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both province and city are required here, whereas the list-pick branch
						// below treats the province as optional.
						if(addressVO.getProvince() == null || addressVO.getCity() == null){
							UiUtil.showToast("接口数据返回异常");
						}else{
							Settings.setProvinceId(addressVO.getProvince().getProvinceId());
							Settings.setSelectedProvinceName(addressVO.getProvince().getProvinceName());
							Settings.setCityId(addressVO.getCity().getId());
							Settings.setSelectedCityName(addressVO.getCity().getCityName());
							
							AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", null);
							finish();
						}
					}
				});
			}else{
				//定位城市不在配送范围内，点击返回时提示设置默认地址。
				addrNonSupport.setVisibility(View.VISIBLE);
				currLocation.setClickable(false);
				// When the location is not served, the back button's listener is replaced, so back
				// always shows the default-address dialog instead of going through onClick.
				mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialg();
					}
				});
			}
		}else if(msg.what == findSupportCitys){
			// Closes any progress indicator before the reply is examined.
			cancelProgress();
			ResultVO<List<AddressVO>> result = (ResultVO<List<AddressVO>>) msg
					.obj;
			if (result != null && result.isOKHasData()) {
				List<AddressVO> list = result.getData();
				// Cleared before refilling, so a repeated reply replaces the cities instead of
				// appending to them.
				allCity.clear();
				// A successful reply with an empty list is treated like a failure and shows the
				// placeholder.
				if(list == null || list.size() <= 0){
					mHomeAddressLayout.setVisibility(View.VISIBLE);
					stickyList.setVisibility(View.GONE);
				}else{
					for (int i = 0; i < list.size(); i++) {
						// Only the city of each AddressVO is kept; its province is resolved later
						// by name.
						CityVO cityVO = list.get(i).getCity();
						allCity.add(cityVO);
					}
					
					loadProvinces(allCity);
				}
			} else {
				mHomeAddressLayout.setVisibility(View.VISIBLE);
				stickyList.setVisibility(View.GONE);
			}
		}else if(msg.what == SELECTOR_CHILD_ITEM_CLICK){
			Bundle data = msg.getData();
			// A missing id reads as -1; any id not above zero is ignored and sends no request.
			long cityId = data.getLong("cityId", -1);
			String cityName = data.getString("cityName");
			if(cityId > 0){
				showProgress();
				// The chosen city is resolved again by name, and the reply supplies the province
				// stored below.
				getCityIdByCityName(cityName,GET_CITY_ID_BY_CITY_NAME);
			}
		}else if(msg.what == GET_CITY_ID_BY_CITY_NAME){
			cancelProgress();
			ResultVO<AddressVO> result = (ResultVO<AddressVO>) msg.obj;
			// A failed or empty reply only closes the progress indicator, leaving the user on the
			// screen.
			if (result != null && result.isOKHasData()) {
				AddressVO addressVO = result.getData();
				if (addressVO.getCity() == null) {
					UiUtil.showToast("接口数据返回异常");
					return;
				}
				// When the reply has no province, the previously stored province id and name stay
				// unchanged.
				if(addressVO.getProvince()!=null){
					Settings.setProvinceId(addressVO.getProvince().getProvinceId());
					Settings.setSelectedProvinceName(addressVO.getProvince().getProvinceName());
				}
				Settings.setCityId(addressVO.getCity().getId());
				Settings.setSelectedCityName(addressVO.getCity().getCityName());
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", null);
				finish();
			} 
		}
		
	}
	
	/**
	 * 根据传递过来的城市名称获取城市的ID
	 * @param cityName
	 */
	private void getCityIdByCityName(String cityName,int handleID) {
		// The city name is the only parameter. handleID decides which handleMessage branch
		// receives the reply, so one request serves both the location check and the list pick.
		HashMap<String,Object> param = new HashMap<String, Object>();
		param.put("cityName", cityName);
		Request request = AppContext.newRequest();
		request.applyParam("/samservice/mobile/getCidByCname", param,
				new TypeToken<ResultVO<AddressVO>>() {}.getType());
		request.setCallBack(handler, handleID);
		request.execute();
	}

	private void updateLocationData(String countyName, String cityName,String provinceName) {
		//按省、市、区拼接显示。
		cityNameByLocation = provinceName + " " + cityName + " " + countyName;
		getCurrLoaction(cityNameByLocation);
	}
	
	/**
	 * 获取当前定位信息,进行显示转换。
	 */
	private void getCurrLoaction(String cityNameByLocation) {
		// Only a null argument starts a new location request; any string, even an empty one, is
		// displayed as is.
		if (cityNameByLocation == null) {
			currLocation.setText("定位中...");
			//定位。
			LocationUtil.requestLocation(handler, LOCATION_HANDLER_ID);
		} else {
			currLocation.setText(cityNameByLocation);
		}
	}
	
	/**
	 * 根据城市名称的拼音排序，并先放到对应的数据集合中。
	 * @param cityVOs
	 */
	private void loadProvinces(List<CityVO> cityVOs) {
		//create provinces list
		ArrayList<String> provinces = new ArrayList<String>();
		//create position list,every position represents a section index
		ArrayList<Integer> sectionIndexs = new ArrayList<Integer>();
		//create letters list every section index corresponding a section letter
		ArrayList<String> sectionLetters = new ArrayList<String>();

		//sorting provinces by asc
		Collections.sort(cityVOs, new PinyinFacetProvinceComparator());
		
		//create map
		boolean isEmpty = pinYinHanziMap.isEmpty();  
		
		//create section list by province list
		ArrayList<String> sections = new ArrayList<String>();
		// First pass: a section letter is added whenever a city's first letter differs from the
		// previous city's. The two-space value used for i = 0 never equals a letter, so the first
		// city always opens a section. Sorted first letters A, B, B, C give the sections A, B, C.
		for (int i = 0; i < cityVOs.size(); i++) { 
			String cityName = cityVOs.get(i).getCityName();
			String cityPinYin = getPinyinForProvinceName(cityName);
			String currentPinYinFirst = PingYinUtil.getAlpha(cityPinYin);  
			//map id
			if(isEmpty) {
				pinYinHanziMap.put(cityPinYin, cityName);
			}
			
			String prePinYinFirst = null;
			if (i > 0) {
				String cityNamePre = cityVOs.get(i - 1).getCityName();
				String cityPinYinPre = getPinyinForProvinceName(cityNamePre);
				prePinYinFirst = PingYinUtil.getAlpha(cityPinYinPre);
			} else {
				prePinYinFirst = "  ";
			}
			if (!prePinYinFirst.equals(currentPinYinFirst)) {
				sections.add(currentPinYinFirst);
			}  
		}
		// Second pass: for each section, every city whose first letter matches (ignoring case) is
		// appended, and the index of the first match is recorded. Continuing the example, the
		// names come out as A1, B1, B2, C1 with section indexes 0, 1, 3.
		for (int i = 0; i < sections.size();i++) {
			sectionLetters.add(sections.get(i));
			boolean hasIndexAdded = false;
			for (int k = 0; k < cityVOs.size(); k++) {
				String cityName = cityVOs.get(k).getCityName();
				String pinyin = getPinyinForProvinceName(cityName);  
				
				if (PingYinUtil.getAlpha(pinyin).equalsIgnoreCase(sections.get(i))) {
					provinces.add(cityName);
					if(hasIndexAdded == false) {
						sectionIndexs.add(provinces.size() - 1);
						hasIndexAdded = true;
					}
				}
			}
		}
		
		// The adapter receives three parallel lists: names in display order, the start index of
		// each section and each section's letter.
		mAdapter.update(provinces,sectionIndexs,sectionLetters);
	}
	
	/**
	 * return pinyin of the city name, with special cases for some cities
	 * @param cityName
	 * @return
	 */
	private String getPinyinForProvinceName(String cityName){
		String pinyin = null;
		//消除拼音排序不符合要求的问题,仅仅在此处进行特殊处理
		if("长春市".equals(cityName)){
			pinyin = "CHANGCHUNSHI";//将长春的首字母变成c以放到c下面，而不是放到z下面。
		}else if("厦门市".equals(cityName)){
			pinyin = "XIAMENSHI";
		}else{
			pinyin = PingYinUtil.getPingYin(cityName);
		}
		return pinyin;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Users who have never saved an address get the default-address dialog instead of leaving.
		if (viewId == R.id.left_operation_tv) {
				//用户未设置定位信息,则提醒其设置定位信息并重置为北京的定位数据。
			if(!Settings.isAddressEverSaved()){
				showDialg();
			}else{
				getActivity().finish();
				// Leaves with the slide-up transition, the same one the dialog's reset button
				// uses.
				getActivity().overridePendingTransition(R.anim.push_enter_up, R.anim.push_exit_up);
			}
		}
	}
	
		/**
		 * Must run before anything touches mTitleName or mLeftOperationTv. It registers the back
		 * view through setOnclickListener, so its taps reach onClick until the location check
		 * replaces that listener.
		 */
		public void setActionBar() {
		mTitleName = (TextView) mRoot.findViewById(R.id.actionbar_title_tv);
		mLeftOperationTv = (TextView) mRoot.findViewById(R.id.left_operation_tv);
		setOnclickListener(mLeftOperationTv);
	}
	
	/**
	 * The reset button stores a fixed default address with the city name 北京市, broadcasts the
	 * province change and closes the activity. The other button and cancelling do nothing, so the
	 * user stays on the screen.
	 */
	private void showDialg() {
		String message = getResources().getString(R.string.locate_dialog_set_default_addr);
		String positiveText = getResources().getString(R.string.locate_dialog_btn_reset);
		String negativeText = getResources().getString(R.string.locate_dialog_btn_ok);

		DialogUtil.showDialog(getActivity(), message, null,
				negativeText, positiveText,
				new DialogUtil.PositiveButtonClickListener() {
					@Override
					public void setPositiveButton(DialogInterface dialog, int which) {
						// Fixed ids are written as the new address; the city name is set
						// separately on the next line.
						Settings.setAddressId(getActivity(), 2l, 1000l, -1l);
						Settings.setSelectedCityName("北京市");
						AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_PROVINCE_CHANGE", null);
						dialog.dismiss();
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.push_enter_up, R.anim.push_exit_up);
					}
				},new DialogUtil.NegativeButtonClickListener() {	
					@Override
					public void setNegativeButton(DialogInterface dialog, int which) {
					}
				},new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

}
