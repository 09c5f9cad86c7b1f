/*
 * Drives a pull-to-refresh header view, switching its label, arrow and Lottie loading animation as
 * the base class reports pull, release, refreshing and reset events. Two label sets are loaded
 * from resources at construction. refreshMode picks which set is read and whether the arrow is
 * shown. setRefreshViewMode changes that choice, repaints the labels and then calls a size-change
 * listener. The inherited mode, set from defaultMode, decides the starting visibility and whether
 * refreshing shows the animation. showOnAttach is set true by refreshing and cleared by each reset
 * state and by setVisibility(GONE).
 */
package cn.velveren.app.widget.pulltorefresh

import cn.velveren.app.R
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout
import com.airbnb.lottie.LottieDrawable
import kotlinx.android.synthetic.main.category_header.view.*

class CategoryHeaderLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val defaultMode: Int = 17
) : BaseLoadingLayout(context, attrs, defStyleAttr) {

    // Holds the four strings of one label set. writeToParcel and createFromParcel must keep the
    // same field order (pull, failed, release, page-over), or values come back in the wrong
    // fields.
    data class DataLabel(
        var mPullLabel: String? = null,
        var mPullFailedLabel: String? = null,
        var mReleaseLabel: String? = null,
        var mPageOverLabel: String? = null
    ): Parcelable {
        override fun describeContents(): Int {
            return 0

        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(mPullLabel)
            out.writeString(mPullFailedLabel)
            out.writeString(mReleaseLabel)
            out.writeString(mPageOverLabel)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DataLabel> {

                // Reads the strings back in the order writeToParcel wrote them. A field written as
                // null reads back as null, which the nullable properties accept.
                override fun createFromParcel(parcel: Parcel): DataLabel {
                    return DataLabel(
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<DataLabel?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    companion object

    // 256 selects the primary label set, any other value the secondary one
    private var refreshMode = 256
    // Both sets are filled once in init. The primary set takes the standard pull and release
    // strings, the secondary set the sec_ variants, and both use the same page-over and failed
    // resources.
    private var primaryLabels: DataLabel
    private var secondaryLabels: DataLabel
    // Called with true each time setRefreshViewMode runs; when it is null, nothing is notified.
    private var sizeChangeListener: SizeChangeListener? = null

    init {
        val pullLabel = resources.getString(R.string.pull_refresh_footer_pull_label)
        val releaseLabel = resources.getString(R.string.pull_refresh_footer_release_label)
        val pageOverLabel = resources.getString(R.string.pull_refresh_footer_page_over)
        val failedLabel = resources.getString(R.string.pull_refresh_footer_refresh_failed_label)

        primaryLabels = DataLabel(pullLabel, failedLabel, releaseLabel, pageOverLabel)

        val secPullLabel = resources.getString(R.string.pull_refresh_footer_sec_pull_label)
        val secReleaseLabel = resources.getString(R.string.pull_refresh_footer_sec_release_label)
        val secPageOverLabel = resources.getString(R.string.pull_refresh_footer_page_over)
        val secondaryFailedLabel = resources.getString(R.string.pull_refresh_footer_refresh_failed_label)
        secondaryLabels = DataLabel(secPullLabel, secondaryFailedLabel, secReleaseLabel, secPageOverLabel)

        // mode must be assigned before the when below, because it decides which views start
        // visible. Only 17 and 20 have a branch; any other value leaves the inflated layout's own
        // defaults.
        mode = defaultMode
        // With attachToRoot true, category_header is added as a child of this view and inflate
        // returns the root, so container is this view and the synthetic view properties below
        // resolve against it.
        container = LayoutInflater.from(context).inflate(R.layout.category_header, this, true) as ViewGroup
        when (mode) {
            17 -> {
                // With mode 17 the pull label of the current set is shown; the non-256 branch also
                // sets the down-arrow image.
                if (refreshMode == 256) {
                    labelLayout.visibility = View.VISIBLE
                    labelText.text = currentLabels().mPullLabel
                    labelText.visibility = View.VISIBLE
                } else {
                    labelLayout.visibility = View.VISIBLE
                    labelText.text = currentLabels().mPullLabel
                    labelText.visibility = View.VISIBLE
                    arrowImage.setImageResource(R.drawable.ic_drop_down_arrow)
                }
            }

            // Mode 20 starts with the loading layout shown and the labels hidden, whichever label
            // set is selected.
            20 -> {
                if (refreshMode == 256) {
                    loadingLayout.visibility = View.VISIBLE
                    labelLayout.visibility = View.GONE
                } else {
                    loadingLayout.visibility = View.VISIBLE
                    labelLayout.visibility = View.GONE
                }
            }
        }
    }

    // Any value other than 256 selects the secondary labels and shows the arrow. The listener is
    // called only after the views have been updated.
    fun setRefreshViewMode(viewMode: Int) {
        refreshMode = viewMode
        updateViewsForMode()
        sizeChangeListener?.onSizeChanged(true)
    }

    fun setOnSizeChangeListener(listener: SizeChangeListener?) {
        sizeChangeListener = listener
    }

    // Example: refreshMode 256 hides the arrow and shows the primary pull label; a value such as 1
    // shows the down arrow with the secondary pull label.
    private fun updateViewsForMode() {
        if (refreshMode == 256) {
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullLabel
            labelText.visibility = View.VISIBLE
            arrowImage.visibility = View.GONE
        } else {
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullLabel
            labelText.visibility = View.VISIBLE
            arrowImage.visibility = View.VISIBLE
            arrowImage.setImageResource(R.drawable.ic_drop_down_arrow)
        }
    }

    // Every label lookup goes through here, so a refreshMode change takes effect at the next state
    // update without rebuilding any views.
    private fun currentLabels(): DataLabel {
        return if (refreshMode == 256) primaryLabels else secondaryLabels
    }

    // Checked in order: isPageOver false shows the page-over label. Otherwise isRefreshFail false
    // shows the failed label. Otherwise the pull state is shown, except in mode 20, where the
    // views are left as they are.
    override fun onReset(isPageOver: Boolean, isRefreshFail: Boolean) {
        if (!isPageOver) {
            showPageOverState()
        } else if (!isRefreshFail) {
            showFailedState()
        } else if (mode != 20) {
            showPullState()
        }
    }

    // After a reset the 256 set hides the whole label layout, while the other set keeps the pull
    // label visible.
    private fun showPullState() {
        showOnAttach = false
        if (refreshMode == 256) {
            loadingLayout.visibility = View.GONE
            stopAnimation()
            labelLayout.visibility = View.GONE
            labelText.text = currentLabels().mPullLabel
        } else {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullLabel
        }
    }

    private fun showFailedState() {
        showOnAttach = false
        if (refreshMode == 256) {
            loadingLayout.visibility = View.GONE
            stopAnimation()
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullFailedLabel
            labelText.visibility = View.VISIBLE
        } else {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.visibility = View.VISIBLE
            arrowImage.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullFailedLabel
        }
    }

    private fun showPageOverState() {
        showOnAttach = false
        if (refreshMode == 256) {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            stopAnimation()
            labelText.text = currentLabels().mPageOverLabel
            labelText.visibility = View.VISIBLE
        } else {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mPageOverLabel
            labelText.visibility = View.VISIBLE
            arrowImage.visibility = View.GONE
        }
    }

    // Guarded by isAnimating, so cancel is skipped when nothing is playing.
    private fun stopAnimation() {
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
    }

    // Reloads the asset from progress 0 on every call and loops it until stopAnimation cancels it.
    private fun startAnimation() {
        lottieView.apply {
            setAnimation("anim/pull_loading.json")
            progress = 0F
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    // showOnAttach is set even in footer modes, where the views are not changed.
    override fun refreshing() {
        showOnAttach = true
        if (!isFooterMode) {
            labelLayout.visibility = View.GONE
            loadingLayout.visibility = View.VISIBLE
            startAnimation()
        }
    }

    // Mode values 33, 36, 20 and 21 count as footer modes. The local refreshMode shadows the field
    // and holds the inherited mode, not the label-set selector.
    private val isFooterMode: Boolean
        get() {
            val refreshMode = mode
            return refreshMode == 33 ||
                refreshMode == 36 ||
                refreshMode == 20 ||
                refreshMode == 21
        }

    override fun pullToRefresh() {
        if (refreshMode == 256) {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullLabel
            labelText.visibility = View.VISIBLE
        } else {
            labelLayout.visibility = View.VISIBLE
            loadingLayout.visibility = View.GONE
            labelText.visibility = View.VISIBLE
            labelText.text = currentLabels().mPullLabel
            arrowImage.visibility = View.VISIBLE
            arrowImage.setImageResource(R.drawable.ic_drop_down_arrow)
        }
    }

    // The copy is built from the context alone, so its defaultMode is the constructor default 17
    // and its refreshMode starts at 256.
    override fun copy2(): BaseLoadingLayout {
        return CategoryHeaderLoadingLayout(context).also {
            it.mode = it.defaultMode
        }
    }

    // The secondary set swaps the arrow to the up image; pullToRefresh sets the down arrow again.
    override fun releaseToRefresh() {
        if (refreshMode == 256) {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.text = currentLabels().mReleaseLabel
            labelText.visibility = View.VISIBLE
        } else {
            loadingLayout.visibility = View.GONE
            labelLayout.visibility = View.VISIBLE
            labelText.visibility = View.VISIBLE
            arrowImage.visibility = View.VISIBLE
            labelText.text = currentLabels().mReleaseLabel
            arrowImage.setImageResource(R.drawable.ic_load_up_arrow)
        }
    }

    // scaleOfLayout is not read. Each pull makes the label layout, not the loader, visible.
    override fun onPull(scaleOfLayout: Int) {
        loadingLayout.visibility = View.GONE
        labelLayout.visibility = View.VISIBLE
    }

    // Also changes the children. VISIBLE shows the loading layout and hides the labels. Any other
    // value passes that value to the loading layout and shows the labels. Only then is the view's
    // own visibility applied.
    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            showOnAttach = false
        }
        loadingLayout.visibility = visibility
        if (visibility == View.VISIBLE) {
            labelLayout.visibility = View.GONE
        } else {
            labelLayout.visibility = View.VISIBLE
        }
        super.setVisibility(visibility)
    }
}
