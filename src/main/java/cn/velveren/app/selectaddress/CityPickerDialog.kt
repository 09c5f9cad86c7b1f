/*
 * Shows a bottom-anchored dialog that lists cities from a view model. The user can jump through
 * the list with a letter index bar or filter it by a name or pinyin prefix, and the tapped city
 * goes to a registered listener as the dialog closes. setSelectedCity and setPickListener should
 * be called before the dialog is shown, because initData reads selectedCity and cityId when the
 * view is created. allCityList keeps every loaded city, filterdCityList holds the rows the adapter
 * shows, and the section decoration starts on cityList until a search hands it the filtered list.
 */
package cn.velveren.app.selectaddress

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.selectaddress.adapter.CityListAdapter
import cn.velveren.app.selectaddress.callback.CityItemCallback
import cn.velveren.app.selectaddress.callback.OnPickListener
import cn.velveren.app.selectaddress.data.AddressRepository
import cn.velveren.app.selectaddress.decoration.CitySectionDecoration
import cn.velveren.app.selectaddress.decoration.ItemDividerDecoration
import cn.velveren.app.selectaddress.model.AddressCityItem
import cn.velveren.app.selectaddress.systembar.SystemBars
import cn.velveren.app.selectaddress.view.AddressSideIndexBar
import cn.velveren.app.selectaddress.viewmodel.AddressCityViewModel
import cn.velveren.app.selectaddress.viewmodel.AddressCityViewModelFactory
import cn.velveren.app.view.EditTextDeleteView
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 城市选择 Dialog。
 */
class CityPickerDialog : DialogFragment(), View.OnClickListener, CityItemCallback,
    AddressSideIndexBar.OnIndexChangedListener, EditTextDeleteView.TextChangeListener {

    private var screenHeight = 0
    private var screenWidth = 0
    private var selectedCity: AddressCityItem? = null
    private var listener: OnPickListener? = null
    private lateinit var cityViewModel: AddressCityViewModel
    /**
     * Defaults to 0, can be set to null through setSelectedCity, and is passed unchanged to
     * getCityDoorData.
     */
    private var cityId: Int? = 0
    private lateinit var layoutManager: LinearLayoutManager
    private val cityList: MutableList<AddressCityItem> = ArrayList()
    /**
     * Holds the rows currently shown; every search change rebuilds it from allCityList.
     */
    private val filterdCityList: MutableList<AddressCityItem> = ArrayList()
    /**
     * Holds every loaded city, with the preselected city first; each search filters from this
     * list.
     */
    private val allCityList: MutableList<AddressCityItem> = ArrayList()
    private val adapter = CityListAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CityPickerStyle)
    }

    /** 设置已选中的最后一级地址，可能为空。
     *
     * @param item          已选中的最后一级地址
     * @param getCityListId 当前需要选择哪一级，可能为空
     */
    fun setSelectedCity(item: AddressCityItem?, getCityListId: Int? = 0) {
        selectedCity = item
        cityId = getCityListId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is scoped to this fragment, so it is not shared with the hosting
        // activity.
        cityViewModel = ViewModelProvider(this, AddressCityViewModelFactory(AddressRepository()))
            .get(AddressCityViewModel::class.java)
        return inflater.inflate(R.layout.address_city_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler view and its decorations must exist before initData, whose observer fills
        // the adapter and the index bar.
        initRecyclerView()
        initData()
        requireView().findViewById<EditTextDeleteView>(ResourceIds.ViewIds.searchInput).setTextChangeListner(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.searchCancel).setOnClickListener(this)
        adapter.setListener(this)
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView).setHasFixedSize(true)
        // Inserted at index 0 so that setTextChange can fetch it back with getItemDecorationAt(0)
        // and give it the filtered list.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView)
            .addItemDecoration(CitySectionDecoration(cityList), 0)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView)
            .addItemDecoration(ItemDividerDecoration(requireContext()))
        adapter.setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView).adapter = adapter
        requireView().findViewById<AddressSideIndexBar>(ResourceIds.ViewIds.sideIndexBar)
            .setNavigationBarHeight(SystemBars.getNavigationBarHeight(context))
        requireView().findViewById<AddressSideIndexBar>(ResourceIds.ViewIds.sideIndexBar)
            .setHintView(requireView().findViewById<TextView>(ResourceIds.ViewIds.indexHint))
            .setIndexListener(this)
    }

    /** 根据已选地址，获取城市列表 */
    private fun initData() {
        cityList.clear()
        allCityList.clear()
        // The observer is bound to the view lifecycle. Each emission appends to cityList,
        // filterdCityList and allCityList without clearing them, and the preselected city is
        // inserted at position 0. For example, 30 loaded cities plus a selected one give 31 rows
        // with the selected city first, while the index bar is built from the 30 loaded cities
        // only.
        cityViewModel.getCityDoorData(cityId).observe(viewLifecycleOwner) {
            cityList.addAll(it)
            requireView().findViewById<AddressSideIndexBar>(ResourceIds.ViewIds.sideIndexBar).setIndexItem(it)
            selectedCity?.let { city -> cityList.add(0, city) }
            filterdCityList.addAll(cityList)
            allCityList.addAll(cityList)
            adapter.updateData(filterdCityList)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        updateScreenSize()
        val window = dialog?.window
        if (null != window) {
            window.setSoftInputMode(2)
            window.setGravity(Gravity.BOTTOM)
            // The dialog is as tall as the real screen minus the status bar. On a 2400 px display
            // with an 80 px status bar it is 2320 px tall and sits against the bottom edge.
            window.setLayout(screenWidth, screenHeight - SystemBars.getStatusBarHeight(activity))
        }
    }

    /** 获取屏幕高度信息，若为全面屏，则以真实区域为准 */
    private fun updateScreenSize() {
        // From API 19 the real metrics are used, which include system bar areas that
        // resources.displayMetrics leaves out.
        if (Build.VERSION.SDK_INT >= 19) {
            val display = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getRealMetrics(display)
            screenHeight = display.heightPixels
            screenWidth = display.widthPixels
        } else {
            val dm = resources.displayMetrics
            screenHeight = dm.heightPixels
            screenWidth = dm.widthPixels
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.address_search_cancle_tv) {
            dismiss()
        }
    }

    /** 字母索引拖动的回调 */
    override fun onIndexChanged(s: String?, position: Int) {
        // A null letter from the index bar is ignored.
        if (null != s) {
            adapter.scrollToSection(s)
        }
    }

    /** 城市 Item 点击的回调 */
    override fun onCitySelected(level: Int, city: AddressCityItem) {
        // The dialog closes before the listener runs, and nothing is reported when no listener was
        // set.
        dismiss()
        listener?.onPick(level, city)
    }

    fun setPickListener(listener: OnPickListener) {
        this.listener = listener
    }

    /** 搜索框的文字发生变化 */
    override fun setTextChange() {
        val inputString = requireView().findViewById<EditTextDeleteView>(ResourceIds.ViewIds.searchInput)
            .getText()?.trim().toString()
        // The trimmed input is matched as a prefix, and an empty box restores every city.
        if (TextUtils.isEmpty(inputString)) {
            filterdCityList.clear()
            filterdCityList.addAll(allCityList)
        } else {
            filterdCityList.clear()
            // A city matches when the first inputSize characters of its name or of its pinyin
            // equal the trimmed input. For input "be" and the pinyin "beijing", the substring "be"
            // matches. Each length check keeps substring within range.
            for (indexableCity in allCityList) {
                // A city whose name and pinyin are both empty is skipped.
                if (indexableCity.name.isNotEmpty() || indexableCity.namePinyin.isNotEmpty()) {
                    val inputSize = requireView().findViewById<EditTextDeleteView>(ResourceIds.ViewIds.searchInput)
                        .getText()?.trim()?.toString()?.length
                    LogUtil.e("inputSize = $inputSize")
                    if (inputSize != null) {
                        if (inputSize <= indexableCity.name.length) {
                            val inputCityName =
                                requireView().findViewById<EditTextDeleteView>(ResourceIds.ViewIds.searchInput)
                                    .getText()?.trim()?.toString()
                            val cityName = indexableCity.name.substring(0, inputSize)
                            if (cityName == inputCityName) {
                                filterdCityList.add(indexableCity)
                            }
                        }
                        if (inputSize <= indexableCity.namePinyin.length) {
                            val inputPinyinString =
                                requireView().findViewById<EditTextDeleteView>(ResourceIds.ViewIds.searchInput)
                                    .getText()
                            LogUtil.e("inputPinyinString = $inputPinyinString")
                            val cityPinyinString = indexableCity.namePinyin.substring(0, inputSize)
                            if (cityPinyinString == inputPinyinString?.trim()?.toString()) {
                                filterdCityList.add(indexableCity)
                            }
                        }
                    }
                }
            }
        }
        (requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView)
            .getItemDecorationAt(0) as CitySectionDecoration).setCities(
            filterdCityList
        )
        // The section decoration was just given the filtered list, so its headers follow the same
        // rows, and the list then returns to the top.
        adapter.updateData(filterdCityList)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.cityRecyclerView).scrollToPosition(0)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing this instance first lets show be called again while the dialog is still
            // attached. An exception from either step is logged, and the dialog is then not shown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Throwable) {
            Log.e("tryCatch", "$e")
        }
    }
}
