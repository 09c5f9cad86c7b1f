/*
 * Shows an advertising image as a centered popup with a transparent background that can be closed
 * only by its close button or by tapping the image. setContent stores the target link and the
 * image address. If the view already exists the image loads at once; otherwise setupClickListeners
 * loads it when onCreateView runs. Tapping the image dismisses the dialog and hands the link to
 * UrlSchemeDispatchManager, but does nothing while the link is empty.
 */
package cn.velveren.app.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.manager.UrlSchemeDispatchManager

/**
 * 广告弹层
 */
class AdvertisingDialog : BaseDialogFragment() {
    private var imageView: AsyncImageView? = null // 广告图片
    private var closeButton: ImageView? = null
    private var pageUrl = "" // 跳转链接
    private var imageUrl = "" // 图片链接

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
            dialog!!.window!!.setWindowAnimations(R.style.WheelDialogAnimation)
        }
        val root = inflater.inflate(R.layout.dialog_image_advertising, container, false).apply {
            imageView = findViewById(R.id.advertising_image)
            closeButton = findViewById(R.id.advertising_delete)
        }
        // Runs after the views are found, so the listeners attach to real views and an image
        // address set before creation is loaded here.
        setupClickListeners()
        return root
    }

    private fun setupClickListeners() {
        closeButton?.setSingleClickListener {
            dismiss()
        }
        imageView?.setSingleClickListener {
            if (TextUtils.isEmpty(pageUrl)) {
                return@setSingleClickListener
            }
            dismiss()
            UrlSchemeDispatchManager.dispatchUrlWithCallback(context, pageUrl)
        }
        if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
            imageView?.setGifSupportUrl(imageUrl)
        }
    }


    /**
     * 设置内容
     * @param pageUrl   跳转地址
     * @param imageUrl  图片地址
     */
    fun setContent(pageUrl: String, imageUrl: String) {
        this.pageUrl = pageUrl
        this.imageUrl = imageUrl
        // Takes effect only once the view exists; before onCreateView imageView is null, and
        // setupClickListeners loads the stored address later.
        imageView?.setImageUriWithPlaceholder(this.imageUrl, R.drawable.common_product_preview_default_ic)
    }

    override fun onResume() {
        super.onResume()
        val window = dialog!!.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        // Turns off dismissal by the back key and by touches outside the dialog.
        isCancelable = false
    }

    companion object {
        fun newInstance(): AdvertisingDialog {
            return AdvertisingDialog()
        }
    }
}
