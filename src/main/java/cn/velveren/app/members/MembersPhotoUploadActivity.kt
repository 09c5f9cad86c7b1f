/*
 * Lets a member pick, crop, compress and upload a profile photo. Tapping the header opens the
 * picker dialog, and the picker's result returns through onActivityResult with request code 10001.
 * handlePickedImage then saves a compressed copy to imagePath, previews it and reveals the upload
 * button. submitPhoto sends imagePath through the view model, and failures open a dialog whose
 * retry reopens the picker. imagePath is the state shared between the picker result and
 * submission.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.chat.utils.ChatImageHelper
import cn.velveren.app.databinding.MembersProfileBinding
import cn.velveren.app.members.dialog.UploadFailureDialog
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.share.ShareImageUtils
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 会员头像上传
 */
class MembersPhotoUploadActivity : BaseActivity() {
    private var photoDialog: PhotoChooseDialog? = null
    private lateinit var mViewModel: MembersViewModel
    /**
     * This stays empty until a picked image has been decoded, compressed and saved, and
     * submitPhoto refuses to upload while it is empty.
     */
    private var imagePath: String = ""
    /**
     * Taken from the launch extra, with false when the extra is absent. It only decides whether
     * the dotted hint view is shown.
     */
    private var isFromCode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MembersProfileBinding>(this, R.layout.activity_members_photo_upload)
        initViewModel()
        binding.info = mViewModel
        binding.lifecycleOwner = this
        bindViews()
    }

    private fun initViewModel() {
        mViewModel = MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
        isFromCode = intent.getBooleanExtra(KEY_IS_FROM_CODE, false)
    }

    private fun bindViews() {
        findViewById<AsyncImageView>(R.id.member_header).setOnClickListener { showPhotoDialog() }
        findViewById<TextView>(R.id.single_choice_dotted).visibility = if(isFromCode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.photo_upload).setOnClickListener { submitPhoto() }
    }

    private fun showPhotoDialog() {
        // 已有头像时不再弹出选择框
        if (!TextUtils.isEmpty(MembersRenewalManager.getCardData()?.headUrl)) {
            return
        }
        // The dialog is created once and reused. Its selector listener is set again on each call,
        // replacing the previous one.
        if (photoDialog == null) {
            photoDialog = PhotoChooseDialog(this)
        }
        photoDialog!!.setOnSelectorListener { type ->
            selectPortrait(this, true, DisplayUtil.dpToPx(200), DisplayUtil.dpToPx(200), 1, 1, type)
            photoDialog!!.dismiss()
        }
        photoDialog!!.show()
    }

    private fun submitPhoto() {
        if (TextUtils.isEmpty(imagePath)) {
            TipsToast.showTips(R.string.memberss_please_select_picture)
            return
        }
        // Failure messages arrive through the callback and open the failure dialog. A value
        // emitted on the returned LiveData leads to the success toast and closes the screen.
        mViewModel.uploadMemHeader(imagePath) { message -> showUploadFailureHint(message) }.observe(this) {
            if (resources == null) {
                showUploadFailureHint(CodeUtil.getStringFromResource(R.string.members_photo_upload_requirements))
                return@observe
            }
            TipsToast.showTips(CodeUtil .getStringFromResource(R.string.mine_data_upload_successful))
            finish()
        }
    }

    private fun showUploadFailureHint(content: String) {
        val dialog = UploadFailureDialog(content)
        // Retry returns to the picker rather than resubmitting the same image.
        dialog.setAgainListener { showPhotoDialog() }
        dialog.showDialog(supportFragmentManager, "UploadFailureHintDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results carrying request code 10001 are handled. All other results are
        // ignored.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // 头像选择结果
                    10001 -> {
                        if (data!!.hasExtra("picture_result")) {

                            val result =
                                data.getParcelableExtra<Parcelable>("picture_result") as PortraitBean
                            // A cropped result supplies a URI, which is resolved to a file path.
                            // If the URI or the resolved path is null, nothing changes. An
                            // uncropped result supplies its path directly.
                            if (result.isCut) {
                                val filePath = result.uri?.let { ImageUtils.getFilePath(it) }
                                filePath?.let { handlePickedImage(it) }
                            } else {
                                val path = result.path
                                handlePickedImage(path!!)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handlePickedImage(filePath: String) {
        // If decoding or compression returns null, imagePath keeps its previous value and the
        // preview is unchanged. The compression target passed is 1024L.
        var bitmap = ShareImageUtils.decodeFile(filePath)
        if (bitmap != null) {
            bitmap = ChatImageHelper.compressBitmapToSize(bitmap, 1024L)
            if (bitmap != null) {
                imagePath = ChatImageHelper.saveImageBackpath(this, bitmap)
                // The bitmap is recycled only after it has been saved, since the preview loads
                // from the saved file rather than from the bitmap.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                findViewById<AsyncImageView>(R.id.member_header).setImagePath(imagePath)
                // The upload button appears only when saving produced a non-empty path.
                findViewById<TextView>(R.id.photo_upload).visibility = if (TextUtils.isEmpty(imagePath)) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        private const val KEY_IS_FROM_CODE = "is_from_code"

        fun launch(context: Context, isFromCode: Boolean) {
            val intent = Intent(context, MembersPhotoUploadActivity::class.java)
            intent.putExtra(KEY_IS_FROM_CODE, isFromCode)
            context.startActivity(intent)
        }
    }
}
