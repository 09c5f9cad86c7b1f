/*
 * Lets the user type an address, shows place suggestions from AMap input tips limited to the
 * current city, and hands the chosen place back to the caller. Launch extras set the starting
 * city, the province and whether a chosen point must be covered by a store. The city picker dialog
 * can replace city and province, which reruns the current query. Each text change starts a new
 * asynchronous Inputtips request, and only the newest one may fill the adapter.
 * getSearchAddressData, the SearchAddressListener callback given to the adapter, either checks
 * store coverage first or finishes at once with result code 2 and the address extras.
 */
package cn.velveren.app.selectaddress

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.selectaddress.callback.OnPickListener
import cn.velveren.app.selectaddress.callback.SearchAddressListener
import cn.velveren.app.selectaddress.adapter.SearchListAdapter
import cn.velveren.app.selectaddress.model.AddressCityItem
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressSearchItem
import cn.velveren.app.selectaddress.systembar.cityIfComplete
import cn.velveren.app.selectaddress.systembar.provinceIfComplete
import cn.velveren.app.view.EditTextDeleteView
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class AddressSearchActivity : BaseActivity(), View.OnClickListener, OnPickListener, SearchAddressListener, EditTextDeleteView.TextChangeListener, Inputtips.InputtipsListener {
    /**
     * When true (the default, and the default of the launch extra), a picked address must hit a
     * store before it is returned, and the city picker is opened with mode 0 instead of 1.
     */
    var isCheckedStore :Boolean = true
    /**
     * Holds the newest request object; the listener in requestInputtips compares against it by
     * identity to drop older replies.
     */
    private var inputtips:Inputtips? = null//得到Inputtips对象
    /**
     * Stays null when no "city_address" extra is passed and no city has been picked yet; queries
     * then use an empty city.
     */
    private var cityAddress:String? = null
    private var province:String? = null
    /**
     * Passed unchanged to AddressManager.checkHitStores.
     */
    private var dispatcher = false
    private var adapter: SearchListAdapter = SearchListAdapter(this, ArrayList())
    private var cityPicker: CityPickerDialog = CityPickerDialog()
    //是否保存门店信息
    var saveStoreInfoType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN shifts the window to keep the focused field visible rather than resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.address_search_activity)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        isCheckedStore = intent.getBooleanExtra("isCheckedStore", true)
        cityAddress = intent.getStringExtra("city_address")
        // Defaulting to "" means a missing extra does not make onGetInputtips skip results because
        // of the province.
        province = intent.getStringExtra("province") ?:""
        dispatcher = intent.getBooleanExtra("isDispatcher", false)
        saveStoreInfoType = intent.getIntExtra("isSaveStoreInfoType", -1)
        if (cityAddress != null) {
            findViewById<TextView>(R.id.address_city_tv).setText(cityAddress)
        }
        findViewById<RecyclerView>(R.id.address_tips_lv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_tips_lv).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.address_tips_lv).adapter = adapter
        // Focuses the search field as the screen opens, with this activity passed along as the
        // second argument.
        findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).requestInputFocus(true, this)
        findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).setDeleteMarginRight(9)
        findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).setEditTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.address_search_cancle_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.address_city_tv).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.address_arrow_iv).setOnClickListener(this)
        findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).setTextChangeListner(this)
        adapter.setListener(this)
    }

    fun showSoftInputFromWindow(editText: EditText) {
        editText.requestFocus()
        // Requests that the soft keyboard be shown once the field has focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.address_search_cancle_tv -> finish()
            R.id.address_city_tv, R.id.address_arrow_iv -> {
                // An empty string stands in for the city when none is known yet; the two other
                // fields come from string resources.
                val addressBookInfo = AddressCityItem(cityAddress ?:"", CodeUtil.getStringFromResource(R.string.address_current_location),CodeUtil.getStringFromResource(R.string.address_when))
                cityPicker.setSelectedCity(addressBookInfo, if (isCheckedStore) 0 else 1)
                cityPicker.setPickListener(this)
                cityPicker.show(supportFragmentManager, "cityPickerDialogFragment")
            }
        }
    }

    /**
     * 异步请求输入提示列表
     */
    private fun requestInputtips() {
        // The query text is read straight from the field at the moment of the request, so each
        // request reflects the latest typed text.
        val inputquery = InputtipsQuery(findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).getText(), cityAddress ?: "")
        //设置 inputtipsquery 的type
        val amapInputTipsQueryType: String? = InitPageManager.amapInputTipsQueryType
        if (!TextUtils.isEmpty(amapInputTipsQueryType)) {
            inputquery.type = amapInputTipsQueryType//设置返回值的数据类型
        }
        inputquery.cityLimit= true//限制在当前城市
        // A new Inputtips is built on every text change. Only the most recent one reports to this
        // activity through onGetInputtips.
        val tips = Inputtips(this, inputquery)
        inputtips = tips
        // Without the identity check, a slow reply to an earlier prefix arriving after a newer
        // request would overwrite the list with stale suggestions.
        tips.setInputtipsListener { list, rCode -> if (inputtips === tips) onGetInputtips(list, rCode) }
        tips.requestInputtipsAsyn()
    }

    /**
     * 返回输入提示列表
     * @param list tips list
     * @param rCode
     */
    override fun onGetInputtips(list: List<Tip>?, rCode: Int) {
        // Any other code, a null list or an empty list leaves whatever the adapter was already
        // showing.
        if (rCode == 1000) {// 正确返回
            if (list != null) {
                if (list.size > 0) {
                    val addressSearchList: MutableList<AddressSearchItem> = ArrayList()
                    addressSearchList.clear()
                    for (i in list.indices) {
                            // A missing point becomes 0.0 for both coordinates. If province or
                            // cityAddress is null, continue skips the tip, so with no city known
                            // every tip is dropped and an empty list is shown.
                            addressSearchList.add(
                                AddressSearchItem(
                                    list[i].name,
                                    list[i].district,
                                    list[i].point?.latitude?:0.0,
                                    list[i].point?.longitude?:0.0,
                                    province?:continue ,
                                    cityAddress?:continue,
                                    extractSubAddress(list[i].district)
                                )
                            )

                    }
                    adapter.updateData(addressSearchList)
                }
            }
        }
    }

    /**
     * Returns the part of the district text after the first occurrence of the current city.
     * Example: district "浙江省杭州市西湖区" with city "杭州市" gives index 3, start 3+3=6, result "西湖区". If
     * the city is not found, the whole district is returned; if the city ends the string, "" is
     * returned; with a null or empty city, indexOf gives 0 and the whole district comes back.
     */
    private fun extractSubAddress(district: String): String {
        if (TextUtils.isEmpty(district)) {
            return ""
        }

        val cityIndex = district.indexOf(cityAddress ?:"")
        if (cityIndex < 0) {
            return district
        }

        var startIndex = cityIndex + (cityAddress ?:"").length

        var subAddress = ""

        if (startIndex < district.length) {
            subAddress = district.substring(startIndex)
        }
        return subAddress
    }


    /**
     * Called on every edit. Clearing the field empties the list without a request; any other text
     * starts a fresh request.
     */
    override fun setTextChange() {
        if (TextUtils.isEmpty(findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).getText())) {
            adapter.updateData(null)
        } else {
            requestInputtips()
        }
    }

    override fun getSearchAddressData(
        addressName: String,
        latitude: Double,
        longitude: Double,
        provinceName: String,
        cityName: String,
        adName: String
    ) {
        // With store checking on, the result is only set after the coordinates are checked against
        // stores.
        if (isCheckedStore){
            AddressManager.checkHitStores(this, dispatcher, latitude, longitude, {
                setOnSuccess onSuccess@{ data ->
                    if (data.storeList.isEmpty()){
                        TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                        return@onSuccess
                    }
                    // Only type 1 persists the store data and the current address, using the first
                    // store's id or -1 if it has none.
                    if (saveStoreInfoType == 1){
                        AddressManager.saveDoorData(data)
                        val addressSetting = AddressInfoItem(receiverAddress = addressName,
                            latitude = latitude,
                            longitude = longitude,
                            storeId = data.storeList[0].storeId ?: -1)
                        AddressManager.saveCurrentAddress(addressSetting)
                    }
                    val intent = Intent()
                    intent.putExtra("addressName", addressName)
                    // Coordinates are sent as strings, not doubles, so receivers must parse them.
                    intent.putExtra("latitude", latitude.toString())
                    intent.putExtra("longitude", longitude.toString())
                    // Province and city pass through provinceIfComplete and cityIfComplete before
                    // being returned.
                    intent.putExtra("provinceName", provinceIfComplete(provinceName, cityName))
                    intent.putExtra("cityName", cityIfComplete(provinceName, cityName))
                    intent.putExtra("adName", adName)
                    // Only this branch adds the "storeListInfo" extra.
                    intent.putExtra("storeListInfo", data as Parcelable)
                    setResult(2, intent)
                    finish()
                }
                // A failed store check leaves the activity open with no result and no message.
                setOnError { }
            })
        }else {
            // Without store checking, the same extras are returned at once, minus "storeListInfo".
            val intent = Intent()
            intent.putExtra("addressName", addressName)
            intent.putExtra("latitude", latitude.toString())
            intent.putExtra("longitude", longitude.toString())
            intent.putExtra("provinceName", provinceIfComplete(provinceName, cityName))
            intent.putExtra("cityName", cityIfComplete(provinceName, cityName))
            intent.putExtra("adName", adName)
            setResult(2, intent)
            finish()
        }
    }


    /**
     * Replaces both province and city from the picked item, then reruns the query only if text is
     * present, so the shown suggestions follow the new city limit.
     */
    override fun onPick(position: Int, addressGpsInfo: AddressCityItem) {
        if (addressGpsInfo != null) {
            province = addressGpsInfo.provinceName
            findViewById<TextView>(R.id.address_city_tv).text = addressGpsInfo.name
            cityAddress = addressGpsInfo.name //更新城市名称
            if (!TextUtils.isEmpty(findViewById<EditTextDeleteView>(R.id.address_edit_delete_view).getText())) {
                requestInputtips()
            }
        }
    }

}
