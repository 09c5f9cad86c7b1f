/*
 * Shows a product module as a header strip above a DcProductView. bind picks the side padding from
 * the show mode, fills the header's title and background, does one-time product setup and hands
 * the item to the product view. Tapping the refresh icon or text spins the icon and asks the
 * product view for another page. The spin ends when that request's callback fires.
 */
package cn.velveren.app.decoration.component.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.b.ProductTitleBinding
import cn.velveren.app.decoration.a.DecorationAdapter
import cn.velveren.app.decoration.g.ColorUtils
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.utils.LocaleUtils
import cn.velveren.app.widget.clickWithInterval
import com.tencent.srmsdk.utils.DisplayUtil

class DcProductTitleView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val decorationAdapter: DecorationAdapter
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the header strip and the product list sit inside this
     * ConstraintLayout.
     */
    private val mBinding = ProductTitleBinding.inflate(LayoutInflater.from(context), this)

    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Adapter position from the latest bind; reload sends it back so the reloaded module reports
     * the same position.
     */
    var mRealValidPosition = 0

    val dcProductView: DcProductView
        get() = mBinding.dpvProduct

    init {
        initView()
    }

    fun initView() {
        // The product view requests nothing until it has this adapter, so it is handed over before
        // any refresh tap can reach requestPage.
        mBinding.dpvProduct.setDecorationAdapter(decorationAdapter)
        // Default 12 dp side padding; bind replaces it for each show mode.
        setPadding(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), 0)
        mBinding.ivRefresh.clickWithInterval {
            reload()
        }
        mBinding.tvRefresh.clickWithInterval {
            reload()
        }
    }

    fun bind(item: PageModuleItem, realValidPosition: Int) {
        val showMode = item.bizStyle?.showMode ?: ""
        this.mRealValidPosition = realValidPosition

        // normal-two and normal-three-load-more both narrow the sides to 8.5 dp; every other mode,
        // including an empty one, goes back to 12 dp.
        if (showMode == "normal-two") {
            val margin = DisplayUtil.dpToPx(8.5f).toInt()
            setPadding(margin, 0, margin, 0)
        } else if (showMode == "normal-three-load-more") {
            val margin = DisplayUtil.dpToPx(8.5f).toInt()
            setPadding(margin, 0, margin, 0)
        } else {
            setPadding(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), 0)
        }
        // title
        setTitle(item.bizStyle)
        // product
        if (!item.isBinded) {
            mBinding.dpvProduct.setModuleDataNum(if (item.end == true) 1 else 2)
            item.isBinded = true
            mBinding.dpvProduct.setAbTestData(item.abtReportData)

        }
        mBinding.dpvProduct.bindItem(item, realValidPosition)
    }

    fun setTitle(style: BizStyle?) {
        // title
        mBinding.tvTitle.text = if (LocaleUtils.isChinese()) style?.changeTitle ?: "" else style?.changeTitleEn ?: ""
        val colorHex = style?.changeTitleBg?.hex
        if (ColorUtils.isValidColor(colorHex)) {
            mBinding.llContainer.setBackgroundColor(Color.parseColor(colorHex!!))
        } else {
            mBinding.llContainer.setBackgroundColor(Color.TRANSPARENT)
        }
        // The header strip is hidden unless supportChange is explicitly true; null counts as
        // false.
        mBinding.llContainer.visibility =
            if (style?.supportChange == true) View.VISIBLE else View.GONE
    }

    fun startRotation() {
        val target = mBinding.ivRefresh
        // Created once and reused, so repeated refreshes restart one animator instead of stacking
        // new ones. 360 to 0 turns the icon counter-clockwise, one turn per second, until stopped.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", 360f, 0f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
        }
        rotateAnimator?.start()
    }

    fun stopRotation() {
        // end() jumps the animation to its final value, leaving the icon at 0 degrees.
        rotateAnimator?.end()
    }

    fun reload() {
        startRotation()
        // The callback's Boolean is ignored; the spin stops whatever the outcome.
        mBinding.dpvProduct.requestPage(
            mRealValidPosition,
        ) {
            stopRotation()
        }

    }
}
