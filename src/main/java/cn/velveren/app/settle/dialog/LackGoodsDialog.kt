/*
 * Presents a bottom sheet with one radio button per LackTipEntity in tips, built at runtime and
 * added to a RadioGroup. The button whose id matches selectedEntity starts checked. Tapping any
 * button reports that entity through onItemSelected and then dismisses the sheet. The close icon
 * dismisses without reporting anything. When tips is null or empty, the group stays empty.
 */
package cn.velveren.app.settle.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.settle.model.LackTipEntity
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * lack goods choose dialog
 */
class LackGoodsDialog(private val tips: List<LackTipEntity>? = null, val selectedEntity: LackTipEntity? = null) :
    BottomDialogFragment() {

    /**
     * Supplies the animation style that the base bottom dialog applies to its window.
     */
    override fun getWindowAnimations(): Int {
        return R.style.BottomAnimStyle
    }

    var onItemSelected: ((LackTipEntity) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_settle_lack_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(ViewIds.settle_dialog_lack_goods_close).setOnClickListener(this::onCloseClick)


        tips?.forEach { lackTipEntity ->
            val btn = createRadioButton(view.context, lackTipEntity.title)
            // TextUtils.equals compares null-safely; with no selectedEntity, only an entry whose
            // id is also null would start checked.
            btn.isChecked = TextUtils.equals(selectedEntity?.id, lackTipEntity.id)
            // Each button is added at full width with a fixed height of 60dp, converted to pixels.
            requireView().findViewById<RadioGroup>(ViewIds.settle_dialog_lack_goods_group).addView(
                btn, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(60)
                )
            )

            // The callback runs before dismiss, so the caller receives the entity while the dialog
            // is still attached.
            btn.click {
                this.onItemSelected?.invoke(lackTipEntity)
                dismiss()
            }

        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Builds one option: a custom selector drawable as the check mark, 20dp horizontal padding,
     * and 15dp text.
     */
    private fun createRadioButton(context: Context, title: String): RadioButton {
        val btn = RadioButton(context)
        btn.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.selector_check_bg))
        btn.setPadding(DisplayUtil.dpToPx(20), btn.paddingTop, DisplayUtil.dpToPx(20), btn.paddingBottom)
        btn.setTextColor(ContextCompat.getColor(context, R.color.color_222427))
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // RTL direction draws the check drawable on the right instead of the default left.
        btn.layoutDirection = View.LAYOUT_DIRECTION_RTL
        btn.text = title
        return btn
    }

}
