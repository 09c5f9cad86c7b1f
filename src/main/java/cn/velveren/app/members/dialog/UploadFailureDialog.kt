/*
 * Centered dialog fragment that shows an upload error message and a retry button. Tapping retry
 * runs the callback set through setAgainListener and then dismisses the dialog.
 */
package cn.velveren.app.members.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds

class UploadFailureDialog(private val errorContent: String = "") : BaseDialogFragment() {

    /**
     * Declared lateinit, so setAgainListener must be called before retry is tapped. Otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var againListener: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_members_upload_failure_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up through the fragment's view, which is only set once onCreateView has
        // returned, so initViews is called here.
        initViews()
    }

    private fun initViews() {
        view?.findViewById<TextView>(ViewIds.upload_failure_again_tv)?.setOnClickListener { retryClick(it) }
        view?.findViewById<TextView>(ViewIds.upload_failure_content_tv)?.text = errorContent
    }

    private fun retryClick(view: View) {
        // The retry callback runs before the dialog is dismissed.
        againListener.invoke()
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.run {
            // Full width, content height and centered, reapplied on each resume.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    fun setAgainListener(listener: () -> Unit) {
        againListener = listener
    }
}
