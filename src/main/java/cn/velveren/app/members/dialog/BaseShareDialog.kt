/*
 * Base for full-screen, bottom-anchored dialogs that share or save images. The init block inflates
 * the given layout as the content view and sizes and positions the window. It then calls the
 * subclass hooks initViews and initData, in that order. Subclasses combine helpers that render a
 * view to a bitmap, save that bitmap to storage or send it to the WeChat friend share scene, and
 * request storage write access first. The permission outcome is reported through callbacks that
 * the caller supplies.
 */
package cn.velveren.app.members.dialog

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.chat.util.SaveImgUtils
import cn.velveren.app.share.ShareContent
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

abstract class BaseShareDialog<T : BaseDialog<T>>(layoutId: Int, act: FragmentActivity) : BaseDialog<T>(act) {

    init {
        // Inflating with a null parent means the root's layout attributes are not applied, which
        // is why the width and height are set explicitly by the calls that follow.
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setButtonStyle(DialogWindow.ButtonStyle.BOTTOM)
        setGravity(Gravity.BOTTOM)
        // Both hooks run from this base init block, before any property initializers of the
        // subclass have executed, so they can rely only on state set up here or in BaseDialog.
        initViews()
        initData()
    }

    abstract fun initViews()

    abstract fun initData()

    /**
     * 分享图片到微信
     */
    fun shareImage(imgShare: Bitmap, title: String, description: String) {
        // An empty title or description makes the method return silently: nothing is shared and
        // the user gets no feedback.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            return
        }
        // Scene and content type are fixed, so every call targets a WeChat friend with the bitmap
        // passed as thumbBitmap.
        ShareManager.share(
            ShareSceneType.SHARE_TO_WEIXIN_FRIEND, ShareContentType.TYPE_CONTENT_IMG,
            ShareContent(title = title, description = description, thumbBitmap = imgShare)
        )
    }

    /**
     * 将 View 保存为图片
     */
    fun saveViewAsImage(srcView: View) {
        val viewBitmap: Bitmap = FlyAnimationUtil.captureView(srcView)
        // saveBitmap yields a nullable path, and only a non-empty path counts as success; a failed
        // save shows nothing to the user.
        val saveFilePath: String? = SaveImgUtils.saveBitmap(activity, viewBitmap)
        if (!TextUtils.isEmpty(saveFilePath)) {
            TipsToast.showSuccessTips(activity.getString(R.string.member_present_friends_save_success))
        }
    }

    /**
     * 请求存储权限
     */
    fun requestStoragePermission(
        onGranted: (() -> Unit)?, onDenied: ((List<String>) -> Unit)?,
        launcher: ActivityResultLauncher<Intent>?
    ) {
        val permissions: List<String> = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val reasons: List<String> =
            listOf(CodeUtil.getStringFromResource(R.string.permission_access_external_storage))
        // Success means the denied list is empty; with a single requested permission, that is the
        // same as write access being granted.
        handleRequestPermission(activity, permissions, reasons) { grantedPermissions, deniedPermissions ->
            if (deniedPermissions.isEmpty()) {
                // 权限全部同意
                onGranted?.invoke()
            } else {
                onDenied?.invoke(deniedPermissions)
                // onDenied has already run by this point. When
                // shouldShowRequestPermissionRationale returns false after a denial, the system
                // prompt will not appear again, so the app settings screen is opened instead. Only
                // the first denied permission is checked.
                if (deniedPermissions.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as AppCompatActivity, deniedPermissions.first()
                    )) {
                    // Both casts require the host activity to be an AppCompatActivity.
                    val intent = AppSettingsDialogHolderActivity.createIntent(
                        activity as AppCompatActivity,
                        deniedPermissions.first(),
                        CodeUtil.getStringFromResource(R.string.permission_access_external_storage)
                    )
                    // With a null launcher the settings screen is never opened; any result goes
                    // back to whatever callback the launcher was registered with.
                    launcher?.launch(intent)
                }
            }
        }
    }
}
