/*
 * A screen for editing one saved delivery address, passed in as a parcelable by start. onCreate
 * binds the layout to a MineDataViewModel, then fills the inputs and tag buttons from that item
 * and copies its coordinates and region names into the activity's own fields. Picking a place on
 * the map screen replaces the shown address and those fields through onActivityResult. Saving
 * checks three inputs and sends the edited values with the item's id through updateAddress.
 * Deleting goes through deleteAddress. In both cases the screen closes when the observer of the
 * result is called.
 */
package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.ActivityMineEditAddressBinding
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.MapLocationActivity
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.view.EditTextDeleteView
import cn.velveren.app.view.TitleBar
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 编辑收货地址
 */
class EditAddressActivity : BaseActivity() {

    private lateinit var mViewModel: MineDataViewModel
    //自定义系统地址item
    private var addressItem: AddressInfoItem? = null
    //纬度
    var latitude: String? = null
    //经度
    var longitude: String? = null
    //省份名称
    var provinceName: String? = null
    //城市名称
    var cityName: String? = null
    //地区名称
    var adName: String? = null

    override fun onCreate(instanceBundle: Bundle?) {
        super.onCreate(instanceBundle)
        val binding: ActivityMineEditAddressBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_mine_edit_address)
        // This must run before the binding is given the model, since mViewModel is lateinit, and
        // addressItem, also set there, must be ready before initView reads it.
        initViewModel()
        binding.mineDataModel = mViewModel
        binding.lifecycleOwner = this

        initView()
    }

    private fun initViewModel() {
        val viewModelFactory = AddressViewModelFactory(AddressRepository()) //传递repository实例
        mViewModel = ViewModelProvider(this, viewModelFactory).get(MineDataViewModel::class.java)
        addressItem = intent.getParcelableExtra("mine_edit_address_data")
    }

    private fun initView() {
        // run makes the item the receiver, so bare names such as latitude in this block are the
        // item's fields, and the activity's own fields are reached through
        // this@EditAddressActivity.
        addressItem?.run {
            switchAddressTag(this.addressTag)
            findViewById<EditTextDeleteView>(R.id.et_receiver_name).setText(name)
            findViewById<EditTextDeleteView>(R.id.et_receiver_phone).setText(mobile)
            findViewById<TextView>(R.id.tv_receiver_address).text = receiverAddress
            findViewById<EditTextDeleteView>(R.id.et_receiver_address_detail).setText(
                detailAddress
            )

            // These fields start from the passed item and are overwritten only by a location
            // result, so a save without a new location sends the item's original coordinates and
            // region names.
            this@EditAddressActivity.latitude = this.latitude.toString()
            this@EditAddressActivity.longitude = this.longitude.toString()
            this@EditAddressActivity.provinceName = this.provinceName
            this@EditAddressActivity.cityName = this.cityName
            this@EditAddressActivity.adName = this.districtName
        }

        findViewById<Button>(R.id.btn_save_address).setOnClickListener {
            updateAddressInfoItem()
        }

        findViewById<ConstraintLayout>(R.id.ll_select_location).setOnClickListener { v: View? ->
            selectLocation()
        }

        findViewById<Button>(R.id.btn_tag_home).setOnClickListener {
            switchAddressTag(CodeUtil.getStringFromResource(R.string.address_btn_home))
        }

        findViewById<Button>(R.id.btn_tag_company).setOnClickListener {
            switchAddressTag(CodeUtil.getStringFromResource(R.string.address_btn_company))
        }

        findViewById<Button>(R.id.btn_tag_school).setOnClickListener {
            switchAddressTag(CodeUtil.getStringFromResource(R.string.address_btn_school))
        }
        findViewById<TitleBar>(R.id.tb_address).addTextAction(getString(R.string.cart_delete)) {
            deleteAddressItem()
        }
    }

    //删除自定义地址item方法
    private fun deleteAddressItem() {
        addressItem?.run {
            this.addressId
            val currentAddress = AddressManager.getCurrentAddress()
            // If the address being removed is the one currently chosen in AddressManager, it is
            // cleared and a location listener is added before the delete request is sent.
            if (currentAddress?.addressId == this.addressId) {  //如果是当前选择的地址，删除后需要刷新一下
                AddressManager.clearCurrentAddress()
                HomeLocation.getInstance().addLocationListener()
            }
            // The screen closes only when the observer is called, not when the request is made.
            mViewModel.deleteAddress(this.addressId).observe(this@EditAddressActivity, {
                this@EditAddressActivity.finish()
            })
        }
    }

    //修改自定义地址item方法
    private fun updateAddressInfoItem() {
        addressItem?.run {
            val name = findViewById<EditTextDeleteView>(R.id.et_receiver_name).getText()
            // Name, phone and address must each be non-blank after trimming; the first empty one
            // shows the same tip and ends the save without any request.
            if (TextUtils.isEmpty(name.trim())) {
                TipsToast.showTips(R.string.address_please_improve_the_receiving_information)
                return
            }

            val mobile = findViewById<EditTextDeleteView>(R.id.et_receiver_phone).getText()
            if (TextUtils.isEmpty(mobile.trim())) {
                TipsToast.showTips(R.string.address_please_improve_the_receiving_information)

                return
            }

            val receiverAddress = findViewById<TextView>(R.id.tv_receiver_address).text.toString()
            if (TextUtils.isEmpty(receiverAddress.trim())) {
                TipsToast.showTips(R.string.address_please_improve_the_receiving_information)
                return
            }

            val addressId = addressItem?.addressId
            val addressTag = getActivatedAddressTag()
            val countryId = addressItem?.countryName
            val provinceId = this@EditAddressActivity.provinceName.toString()
            val cityId = this@EditAddressActivity.cityName.toString()
            val districtId: String = this@EditAddressActivity.adName.toString()
            val detailAddressText =
                findViewById<EditTextDeleteView>(R.id.et_receiver_address_detail).getText()
            val detailAddress: String = detailAddressText.trim()
            val trimmedReceiverAddress: String = receiverAddress.trim()
            val latitude = this@EditAddressActivity.latitude!!
            val longitude = this@EditAddressActivity.longitude!!
            val phone = mobile.trim()
            val userName = name.trim()

            // Name, phone and both address texts are sent trimmed, the id comes from the passed
            // item, and the tag comes from whichever tag button is active.
            mViewModel.updateAddress(
                addressId!!,
                addressTag,
                countryId!!,
                provinceId!!,
                cityId!!,
                districtId!!,
                detailAddress!!,
                trimmedReceiverAddress,
                latitude, longitude,
                phone, userName
            ).observe(this@EditAddressActivity, {
                TipsToast.showTips(R.string.address_delivery_address_saved_successfully)
                this@EditAddressActivity.finish()
            })
        }
    }

    //地址定位方法
    private fun selectLocation() {
        val intent = Intent(this, MapLocationActivity::class.java)
        // The map screen is started with request code 3, and onActivityResult applies its result
        // only when it also carries result code 4.
        startActivityForResult(intent, 3)
    }

    //获取当前激活的 地址标签tag
    private fun getActivatedAddressTag(): String {
        // The three buttons are checked in the order home, company, school; with none active an
        // empty string is returned, and that is the tag a save sends.
        return if (findViewById<Button>(R.id.btn_tag_home).isActivated) {
            CodeUtil.getStringFromResource(R.string.address_btn_home)
        } else if (findViewById<Button>(R.id.btn_tag_company).isActivated) {
            CodeUtil.getStringFromResource(R.string.address_btn_company)
        } else if (findViewById<Button>(R.id.btn_tag_school).isActivated) {
            CodeUtil.getStringFromResource(R.string.address_btn_school)
        } else {
            ""
        }
    }

    private fun switchAddressTag(addressTag: String?) {
        // All three buttons are cleared first so that at most one stays activated; a tag matching
        // none of the three strings, null included, leaves none active.
        deactivateAddressTags()
        if (addressTag == CodeUtil.getStringFromResource(R.string.address_btn_home)) {
            findViewById<Button>(R.id.btn_tag_home).isActivated = true
        } else if (addressTag == CodeUtil.getStringFromResource(R.string.address_btn_company)) {
            findViewById<Button>(R.id.btn_tag_company).isActivated = true
        } else if (addressTag == CodeUtil.getStringFromResource(R.string.address_btn_school)) {
            findViewById<Button>(R.id.btn_tag_school).isActivated = true
        }
    }

    //清空地址标签激活状态
    private fun deactivateAddressTags() {
        findViewById<Button>(R.id.btn_tag_home).isActivated = false
        findViewById<Button>(R.id.btn_tag_company).isActivated = false
        findViewById<Button>(R.id.btn_tag_school).isActivated = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result data is read with safe calls, so a result with no Intent sets the shown
        // address and all five location fields to null.
        if (requestCode == 3 && resultCode == 4) {
            //将定位地址显示在textView上
            findViewById<TextView>(R.id.tv_receiver_address).text =
                data?.getStringExtra("addressName")

            //记录定位所返回的经纬度和省、市、区
            this.latitude = data?.getStringExtra("latitude")
            this.longitude = data?.getStringExtra("longitude")
            this.provinceName =
                data?.getStringExtra("provinceName")
            this.cityName = data?.getStringExtra("cityName")
            this.adName = data?.getStringExtra("adName")
        }
    }


    companion object {
        /**
         * 启动编辑地址页
         */
        fun start(context: Context, data: AddressInfoItem) {
            // The extra key must match the one initViewModel reads with getParcelableExtra, or the
            // screen opens with no item and none of its save or delete actions does anything.
            val intent = Intent();
            intent.setClass(context, EditAddressActivity::class.java)
            //putParcelable 将对象传递到android界面
            intent.putExtra("mine_edit_address_data", data)
            context.startActivity(intent)
        }
    }

}
