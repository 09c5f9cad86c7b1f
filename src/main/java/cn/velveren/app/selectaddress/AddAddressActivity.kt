/*
 * Collects a new delivery address: contact name, phone, detail text, an optional tag from three
 * buttons, and a location chosen on a separate map screen. Tapping the location row or the more
 * icon opens MapLocationActivity, and its result fills the address name text and the region and
 * coordinate fields. Saving requires the name, phone and address name to be non-empty, builds an
 * AddressAddItem from the inputs and fields, and passes it to the view model. The screen closes
 * once the observed result reports success.
 */
package cn.velveren.app.selectaddress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.AddressEditBinding
import cn.velveren.app.selectaddress.data.AddressRepository
import cn.velveren.app.selectaddress.model.AddressAddItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import cn.velveren.app.selectaddress.viewmodel.AddressViewModel
import cn.velveren.app.selectaddress.viewmodel.AddressViewModelFactory
import cn.velveren.app.view.EditTextDeleteView
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 添加收货地址
 */
class AddAddressActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * The type extra is read back in loadTypeFromIntent, which falls back to -1 when it is
         * missing.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent()
            intent.setClass(context, AddAddressActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * These location fields are set only in onActivityResult from the map screen, stay null until
     * a location is picked, and go into AddressAddItem unchanged.
     */
    var latitude: String? = null
    var longitude: String? = null
    var provinceName: String? = null
    var cityName: String? = null
    var adName: String? = null
    var storeListInfo: AddressRecommendStoreModel? = null
    var type = -1

    /**
     * Lazy, so the provider is first used after the activity exists; the factory supplies a new
     * AddressRepository to the view model.
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(this, AddressViewModelFactory(AddressRepository()))[AddressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        // The binding exposes the view model as the address variable, and setting lifecycleOwner
        // lets bound LiveData refresh the layout.
        val binding: AddressEditBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_address)
        binding.address = viewModel
        binding.lifecycleOwner = this

        loadTypeFromIntent()
        bindClickListeners()
    }

    private fun loadTypeFromIntent() {
        type = intent.getIntExtra("type", -1)
    }

    private fun bindClickListeners() {
        findViewById<Button>(ViewIds.homeButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.companyButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.schoolButton).setOnClickListener(this)

        findViewById<RelativeLayout>(ViewIds.selectAddressLayout).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.moreIcon).setOnClickListener(this)
        findViewById<Button>(ViewIds.saveButton).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Listeners are registered through ViewIds, but the dispatch matches R.id constants, so
        // both must refer to the same views for a branch to run.
        when (v.id) {
            // The three tag buttons act as a radio group that can be emptied. For example, with
            // home active, tapping company turns home off and company on; tapping company again
            // leaves none active, so the saved tag is null.
            R.id.address_btn_home -> {
                findViewById<Button>(ViewIds.homeButton).isActivated = !findViewById<Button>(ViewIds.homeButton).isActivated
                findViewById<Button>(ViewIds.companyButton).isActivated = false
                findViewById<Button>(ViewIds.schoolButton).isActivated = false
            }
            R.id.address_btn_company -> {
                findViewById<Button>(ViewIds.homeButton).isActivated = false
                findViewById<Button>(ViewIds.companyButton).isActivated = !findViewById<Button>(ViewIds.companyButton).isActivated
                findViewById<Button>(ViewIds.schoolButton).isActivated = false
            }
            R.id.address_btn_school -> {
                findViewById<Button>(ViewIds.homeButton).isActivated = false
                findViewById<Button>(ViewIds.companyButton).isActivated = false
                findViewById<Button>(ViewIds.schoolButton).isActivated = !findViewById<Button>(ViewIds.schoolButton).isActivated
            }
            R.id.address_rl_select, R.id.iv_more -> {
                // Request code 3 is the value onActivityResult checks for.
                startActivityForResult(Intent(this, MapLocationActivity::class.java), 3)
            }
            R.id.address_btn_save -> {
                // The detail address is not checked here, so it can be saved as an empty string.
                if (TextUtils.isEmpty(findViewById<EditTextDeleteView>(ViewIds.contactNameInput).getText())
                    || TextUtils.isEmpty(findViewById<EditTextDeleteView>(ViewIds.contactPhoneInput).getText())
                    || TextUtils.isEmpty(findViewById<TextView>(ViewIds.addressNameText).text)
                ) {
                    TipsToast.showWarningTips(
                        CodeUtil.getStringFromResource(R.string.address_please_improve_the_receiving_information)
                    )
                    // Returning here means no item is built and nothing reaches the view model.
                    return
                }
                // Arguments are positional and must follow AddressAddItem's constructor order.
                val addressAddItem = AddressAddItem(
                    getSelectedAddressTag(),
                    null,
                    provinceName,
                    cityName,
                    adName,
                    findViewById<EditTextDeleteView>(ViewIds.detailAddressInput).getText().toString(),
                    findViewById<EditTextDeleteView>(ViewIds.contactNameInput).getText().toString(),
                    findViewById<EditTextDeleteView>(ViewIds.contactPhoneInput).getText().toString(),
                    longitude,
                    latitude,
                    0,
                    findViewById<TextView>(ViewIds.addressNameText).text.toString()
                )

                // A new observer is added on every save tap. Only a true result shows the toast
                // and finishes; false leaves the screen open with the input kept.
                viewModel.addAddress(addressAddItem).observe(this) { b ->
                    if ( b ) {
                        TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.address_delivery_address_saved_successfully));
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Checks home, then company, then school and returns the label of the first active button.
     * Because onClick keeps at most one active, that match is the only one.
     */
    private fun getSelectedAddressTag(): String? {
        var addressTag: String? = null
        if (findViewById<Button>(ViewIds.homeButton).isActivated) {
            addressTag = findViewById<Button>(ViewIds.homeButton).text.toString()
        } else if (findViewById<Button>(ViewIds.companyButton).isActivated) {
            addressTag = findViewById<Button>(ViewIds.companyButton).text.toString()
        } else if (findViewById<Button>(ViewIds.schoolButton).isActivated) {
            addressTag = findViewById<Button>(ViewIds.schoolButton).text.toString()
        }
        return addressTag
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 3 with result code 4 is accepted; any other result leaves the earlier
        // location values in place.
        if (requestCode == 3 && resultCode == 4) {
            // With a null data intent, each data?. read yields null, so an accepted result without
            // data clears every location field.
            findViewById<TextView>(ViewIds.addressNameText).text = data?.getStringExtra("addressName")
            latitude = data?.getStringExtra("latitude")
            longitude = data?.getStringExtra("longitude")
            provinceName = data?.getStringExtra("provinceName")
            cityName = data?.getStringExtra("cityName")
            adName = data?.getStringExtra("adName")
            storeListInfo = data?.getParcelableExtra("storeListInfo")
        }
    }
}
