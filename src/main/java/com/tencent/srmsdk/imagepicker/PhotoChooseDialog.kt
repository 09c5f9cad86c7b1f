/*
 * A full-width dialog anchored to the bottom of the screen, offering camera, album or cancel.
 * Tapping camera or album passes ImagePickerConstants.CAMERA or ALBUM to the listener without
 * dismissing the dialog, while cancel only dismisses it. The one-argument constructor takes its
 * theme from ImagePicker.init.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class PhotoChooseDialog : Dialog {

    /**
     * Null until set; camera and album taps then do nothing.
     */
    var listener: ((Int) -> Unit)? = null

    constructor(context: Context): this(context, ImagePicker.dialogThemeRes) {
        initUI()
    }


    constructor(context: Context, themeRes: Int) : super(context, themeRes) {
        initUI()
    }

    private fun initUI() {
        setContentView(R.layout.dialog_photo_choose)
        // The window's own attributes are edited in place so the dialog fills the width and sits
        // at the bottom.
        val params = window!!.attributes
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        findViewById<TextView>(R.id.photo_choose_cancel).setOnClickListener { dismiss() }
        findViewById<ConstraintLayout>(R.id.taking_pictures).setOnClickListener { takingPictures() }
        findViewById<ConstraintLayout>(R.id.mine_photo_album).setOnClickListener { photoAlbum() }
    }

    private fun takingPictures() {
        listener?.invoke(ImagePickerConstants.CAMERA)
    }

    private fun photoAlbum() {
        listener?.invoke(ImagePickerConstants.ALBUM)
    }

    fun setOnSelectorListener(mListener: (Int) -> Unit) {
        listener = mListener
    }
}
