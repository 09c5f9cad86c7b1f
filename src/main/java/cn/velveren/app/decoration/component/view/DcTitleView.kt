/*
 * A title row whose per-instance job is setting its text. Its companion holds one lazily created
 * Component shared by every instance, and updateComponent overwrites that object in place.
 */
package cn.velveren.app.decoration.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.databinding.DcTitleViewBinding
import cn.velveren.app.dataReport.Component

class DcTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)  {

    private val binding: DcTitleViewBinding = DcTitleViewBinding.inflate(LayoutInflater.from(context), this)

    companion object {
        private val mComponentData: Component by lazy {
            Component()
        }

        // All title views share this one object, so the most recent call's id and name replace any
        // earlier values.
        fun updateComponent(componentId: String?, componentName: String?) {
            mComponentData.component_id = componentId
            mComponentData.component_name = componentName
        }
    }

    fun setTitle(title: String) {
        binding.titleTv.text = title
    }
}
