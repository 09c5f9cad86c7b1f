/*
 * Serves as a plain function from Throwable to Unit, so it can stand wherever an error-handling
 * lambda is expected: it shows a dialog with the error's message, then moves the view model back
 * to its content state.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.R
import cn.velveren.app.utils.binding.showContent

internal class ErrorDialogAction(
    private val activity: AppCompatActivity,
    private val viewModel: OrderReturnedDetailViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        showError(p1)
    }

    private fun showError(error: Throwable) {
        DialogBuilder(activity)
            .setPositiveColor(activity.resources.getColor(R.color.color_007ac9))
            .setMessage(error.message)
            .create().show()
        viewModel.showContent()
    }
}
