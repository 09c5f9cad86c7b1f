/*
 * Shows the signed-in user's profile screen and lets the user replace the avatar. On create it
 * builds the view model, binds it to the layout and fills avatar, phone, UID, member info and the
 * member-code entry from stored login and personal-center data. onResume refreshes the nickname,
 * so changes made on the edit screen appear on return. Tapping the upload row opens a chooser
 * dialog. The picked image comes back in onActivityResult and is shown locally, then the view
 * model fetches a COS ticket, uploads the file and updates the user header.
 */
package cn.velveren.app.minedata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.databinding.MineDataActivityBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.MembersMineActivity
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.minedata.model.CosTicketModel
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.utils.DataReportHelper
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

class MineDataActivity : BaseActivity() {

    companion object {
        /**
         * Opens the screen with an explicit intent and no extras, because the screen reads all its
         * data from storage.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, MineDataActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initViewModel; reading it before onCreate reaches that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: MineDataViewModel

    /**
     * Created on the first tap, reused on later taps, and released in onDestroy.
     */
    private var photoChooseDialog: PhotoChooseDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the layout's generated binding to be MineDataActivityBinding,
        // otherwise it throws ClassCastException.
        val binding =
            DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_mine_data) as MineDataActivityBinding

        // Must run before the next line, which hands mViewModel to the binding.
        initViewModel()
        binding.mineDataModel = mViewModel
        // Without a lifecycle owner, LiveData used in layout expressions would not update the
        // views.
        binding.lifecycleOwner = this
        initViews()
    }

    private fun initViewModel() {
        // ViewModelProvider returns the existing MineDataViewModel after a configuration change,
        // so this repository is only used when the model is first created.
        val factory = AddressViewModelFactory(AddressRepository())
        mViewModel = ViewModelProvider(this, factory).get(MineDataViewModel::class.java)
    }

    private fun initViews() {
        findViewById<ConstraintLayout>(ResourceIds.id.lyt_edit_nickname).setOnClickListener {
            EditUserNameActivity.start(this)
        }
        findViewById<ConstraintLayout>(ResourceIds.id.lyt_upload_header).setOnClickListener {
            showPhotoChooser()
        }

        // 加载头像
        val imgHead = findViewById<AsyncImageView>(ResourceIds.id.img_header)
        imgHead.setImageUriWithPlaceholder(
            LoginStorage.getHeadUrl2(),
            R.drawable.mine_default_header
        )

        val tvPhone = findViewById<TextView>(ResourceIds.id.tv_phone)
        tvPhone.text = LoginStorage.getPhone()

        // 设置UID
        val tvUidValue = findViewById<TextView>(ResourceIds.id.tv_uid_value)
        // Falls back to the membership card's uid when the login uid is null or empty.
        tvUidValue.text = if (!LoginStorage.getUserInfo().uid.isNullOrEmpty()) {
            LoginStorage.getUserInfo().uid
        } else {
            PersonalCenterStorage.getMembersCardData().uid
        }

        val personalCenterData = PersonalCenterStorage.getPersonalCenterData()

        // 会员信息显示
        if (personalCenterData.bindMemCard) {
            showMemberCard(personalCenterData)
        } else {
            hideMemberCard()
        }

        // 会员码入口
        if (LoginStorage.isLoggedIn() && personalCenterData.bindMemCard) {
            val lytMemberCode = findViewById<ConstraintLayout>(ResourceIds.id.mine_data_member_bar_code_layout)
            lytMemberCode.visible()
            lytMemberCode.click {
                // A null card or an empty headUrl sends the user to photo upload first; otherwise
                // the member screen opens with 1.
                if (TextUtils.isEmpty(MembersRenewalManager.getCardData()?.headUrl)) {
                    MembersPhotoUploadActivity.launch(this, true)
                } else {
                    MembersMineActivity.start(this, 1)
                }
                DataReportHelper.reportElementTap(
                    this,
                    getPageTitle(),
                    "click_member_code",
                    "event_tracking_id" to "sam_app_element_Account_member_code"
                )
            }
        } else {
            findViewById<ConstraintLayout>(ResourceIds.id.mine_data_member_bar_code_layout).gone()
        }
    }

    private fun showMemberCard(personalCenterData: PersonalCenterData) {
        val lytMemberInfo = findViewById<ConstraintLayout>(ResourceIds.id.lyt_member_info)
        lytMemberInfo.visibility = View.VISIBLE

        val tvMemberName = findViewById<TextView>(ResourceIds.id.tv_member_name)
        tvMemberName.text = personalCenterData.memInfo.memName
    }

    private fun hideMemberCard() {
        val lytMemberInfo = findViewById<ConstraintLayout>(ResourceIds.id.lyt_member_info)
        lytMemberInfo.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        val tvNicknameHint = findViewById<TextView>(ResourceIds.id.tv_nickname_hint)
        tvNicknameHint.text = LoginStorage.getNickname2()
        val imgEdit = findViewById<ImageView>(ResourceIds.id.img_edit_nickname)
        // TextUtils.isEmpty treats null as empty, so the icon is selected only when a nickname
        // exists.
        imgEdit.isSelected = !TextUtils.isEmpty(LoginStorage.getNickname2())
    }

    /**
     * 打开图片选择对话框。
     */
    private fun showPhotoChooser() {
        if (photoChooseDialog == null) {
            photoChooseDialog = PhotoChooseDialog(this)
        }
        // The listener is set again on each open and forwards the dialog's choice to
        // selectPortrait with 200 dp by 200 dp dimensions, then closes the dialog.
        photoChooseDialog!!.setOnSelectorListener {
            selectPortrait(
                this,
                true,
                DisplayUtil.dpToPx(200),
                DisplayUtil.dpToPx(200),
                1,
                1,
                it
            )
            photoChooseDialog!!.dismiss()
        }
        photoChooseDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any other request code, or a result that is not OK, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (intent!!.hasExtra("picture_result")) {
                val portraitBean = intent.getParcelableExtra<Parcelable>("picture_result") as PortraitBean
                // A cropped result carries a uri that is resolved to a file path, while an
                // uncropped one carries the path directly.
                if (portraitBean.isCut) {
                    val imagePath = ImageUtils.getFilePath(portraitBean.uri!!)!!
                    onAvatarPicked(imagePath)
                } else {
                    val imagePath = portraitBean.path!!
                    onAvatarPicked(imagePath)
                }
            }
        }
    }

    private fun onAvatarPicked(imagePath: String) {
        val imgHead = findViewById<AsyncImageView>(ResourceIds.id.img_header)
        // The local file is shown at once, before any upload has finished.
        imgHead.setImagePath(imagePath)

        // 获取COS授权
        mViewModel.getCosTicket().observe(this) {
            uploadAvatarToCos(imagePath, it)
        }
    }

    private fun uploadAvatarToCos(imagePath: String, cosTicketModel: CosTicketModel) {
        // This code doesn't fix which thread the callback runs on, so runOnUiThread moves the
        // toast and follow-up onto the main thread.
        mViewModel.uploadFile(imagePath, cosTicketModel) { success: Boolean, url: String, key: String ->
            runOnUiThread {
                if (success) {
                    // The callback gives url before key, but updateUserInfo takes the key first.
                    updateUserInfo(key, url)
                } else {
                    TipsToast.showTips(R.string.mine_data_upload_fail)
                }
            }
        }
    }

    private fun updateUserInfo(cosKey: String, url: String) {
        // The success toast is shown each time the returned LiveData emits.
        mViewModel.updateUserHeader(cosKey, url).observe(this) {
            TipsToast.showTips(R.string.mine_data_upload_successful)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing keeps the dialog window from outliving the activity, and clearing the field
        // releases the dialog and its listener.
        if (photoChooseDialog != null) {
            photoChooseDialog!!.dismiss()
            photoChooseDialog = null
        }
    }

}
