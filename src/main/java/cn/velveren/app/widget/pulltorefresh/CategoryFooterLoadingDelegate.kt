/*
 * Drives the loading footer of a pull-to-refresh list by switching visibility and text among three
 * inflated groups: a loading group with a Lottie animation, an "inside" text group and an
 * "outside" text-and-icon group. The base layout's callbacks (pullToRefresh, releaseToRefresh,
 * refreshing, onReset) each choose a group and set its label from currentLabels(), which returns
 * one of two DataLabel sets depending on pullViewMode. refreshing starts the animation and sets
 * showOnAttach, while the reset paths clear that flag and, in inside mode, stop the animation.
 * setPullViewMode redraws the idle pull state at once for the chosen group.
 */
package cn.velveren.app.widget.pulltorefresh

import cn.velveren.app.ResourceIds
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * defaultMode is written to the inherited mode at construction and decides which groups init
 * shows; the shorter constructors generated by JvmOverloads leave it at 36.
 */
class CategoryFooterLoadingDelegate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val defaultMode: Int = 36
) : BaseLoadingLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MODE_INSIDE = 17
    }

    /**
     * Holds the four footer texts for one pull view mode; all fields are nullable and mutable, and
     * a null label leaves the TextView it is assigned to empty.
     */
    data class DataLabel(
        var mPullLabel: String? = null,
        var mPullFailedLabel: String? = null,
        var mReleaseLabel: String? = null,
        var mPageOverLabel: String? = null
    ) : Parcelable {
        @SuppressLint("ParcelCreator")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataLabel> = object : Parcelable.Creator<DataLabel> {

                // Reads the strings back in the exact order writeToParcel writes them (pull,
                // failed, release, page over); changing the order on either side swaps labels
                // after unparceling.
                override fun createFromParcel(parcel: Parcel): DataLabel {
                    return DataLabel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                override fun newArray(size: Int): Array<DataLabel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each label is written as a possibly-null string, so null labels come back as null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(mPullLabel)
            out.writeString(mPullFailedLabel)
            out.writeString(mReleaseLabel)
            out.writeString(mPageOverLabel)
        }
    }

    /**
     * Labels used when pullViewMode is MODE_INSIDE, read from resources while the view is
     * constructed.
     */
    private var primaryLabels: DataLabel =
        DataLabel(
            resources.getString(ResourceIds.StringRes.footer_pull_label),
            resources.getString(ResourceIds.StringRes.footer_pull_failed_label),
            resources.getString(ResourceIds.StringRes.footer_release_label),
            resources.getString(ResourceIds.StringRes.footer_page_over_label)
        )

    /**
     * Labels for every other pull view mode; only the pull and release texts differ from
     * primaryLabels, while the failed and page-over texts come from the same resources.
     */
    private var secondaryLabels: DataLabel =
        DataLabel(
            resources.getString(ResourceIds.StringRes.footer_outside_pull_label),
            resources.getString(ResourceIds.StringRes.footer_pull_failed_label),
            resources.getString(ResourceIds.StringRes.footer_outside_release_label),
            resources.getString(ResourceIds.StringRes.footer_page_over_label)
        )

    /**
     * Chooses both the visible text group and the label set; any value other than MODE_INSIDE
     * selects the outside variant.
     */
    private var pullViewMode = MODE_INSIDE

    /**
     * Must stay below the three properties above, because Kotlin runs property initializers and
     * init blocks in source order and this block reads them through currentLabels().
     */
    init {
        mode = defaultMode

        // Inflates with attachToRoot true, so the footer views become children of this layout and
        // the findViewById calls that follow can find them.
        container =
            LayoutInflater.from(context).inflate(ResourceIds.Layout.layout_category_footer_loading, this, true) as ViewGroup
        // Only modes 36 and 33 change visibility here; any other mode leaves the views as the
        // layout file defines them. For 36, both branches show only the loading group.
        when (mode) {
            36 -> {
                if (pullViewMode == MODE_INSIDE) {
                    findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
                }
            }
            // For mode 33 the idle pull label is shown in the group matching pullViewMode, with
            // the same view settings as initPullViewMode.
            33 -> {
                if (pullViewMode == MODE_INSIDE) {
                    findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.Id.footer_inside_text).text =
                        currentLabels().mPullLabel
                    findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
                    findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
                } else {
                    findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.Id.footer_outside_text).text =
                        currentLabels().mPullLabel
                    findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
                    findViewById<ImageView>(ResourceIds.Id.footer_outside_image).setImageResource(ResourceIds.DrawableRes.ic_footer_pull)
                }
            }
            else -> {}
        }
    }

    /**
     * Throws if the sold-out layout is absent, since the null result is cast to a non-null
     * ViewGroup; setSellOutViewVisibility does nothing in that case.
     */
    fun getSoldOutView(): ViewGroup {
        return findViewById<RelativeLayout>(ResourceIds.Id.category_footer_sold_out_layout) as ViewGroup
    }

    fun setSellOutViewVisibility(visibility: Int) {
        findViewById<RelativeLayout>(ResourceIds.Id.category_footer_sold_out_layout)?.visibility = visibility
    }

    /**
     * Stores the mode before redrawing because initPullViewMode and currentLabels both read
     * pullViewMode.
     */
    fun setPullViewMode(mode: Int) {
        pullViewMode = mode
        initPullViewMode()
    }

    /**
     * Shows the idle pull label in the chosen group and hides the other text group; the loading
     * group and the animation are left as they are.
     */
    private fun initPullViewMode() {
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mPullLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text = currentLabels().mPullLabel
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image).setImageResource(ResourceIds.DrawableRes.ic_footer_pull)
        }
    }

    /**
     * Example: after setPullViewMode(MODE_INSIDE) this returns primaryLabels; after
     * setPullViewMode(0), or any other value, it returns secondaryLabels.
     */
    private fun currentLabels(): DataLabel {
        return if (pullViewMode == MODE_INSIDE) primaryLabels else secondaryLabels
    }

    /**
     * hasNext is checked first, so a call with hasNext false shows the page-over text whatever
     * reset is. With hasNext true, reset false shows the failure text and reset true returns to
     * the pull text, except when mode is 20, where the footer keeps its current views.
     */
    override fun onReset(hasNext: Boolean, reset: Boolean) {
        if (!hasNext) {
            showPageOver()
        } else if (!reset) {
            showPullFailed()
        } else {
            if (mode != 20)
                showPullState()
        }
    }

    /**
     * Clears showOnAttach and hides the loading group; the outside branch leaves the outside icon
     * with whichever drawable was set last.
     */
    private fun showPullState() {
        showOnAttach = false
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            // Stopped before the text group is shown, so the hidden loading group does not keep
            // looping behind it.
            stopAnimation()
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mPullLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text = currentLabels().mPullLabel
        }
    }

    /**
     * In outside mode the icon is made visible without setting a drawable, so it shows whichever
     * of the pull or release drawables was set last.
     */
    private fun showPullFailed() {
        showOnAttach = false
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            stopAnimation()
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mPullFailedLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text =
                currentLabels().mPullFailedLabel
        }
    }

    /**
     * Unlike the other end states, the outside branch hides the icon, leaving only the page-over
     * text.
     */
    private fun showPageOver() {
        showOnAttach = false
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            stopAnimation()
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mPageOverLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text = currentLabels().mPageOverLabel
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image).visibility = GONE
        }
    }

    /**
     * Cancels only a running animation, so calling it when nothing is playing has no effect.
     */
    private fun stopAnimation() {
        if (findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).isAnimating) {
            findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).cancelAnimation()
        }
    }

    /**
     * Reloads the asset and rewinds to progress zero on every call, so each refresh starts the
     * loop from its first frame.
     */
    private fun startAnimation() {
        findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).setAnimation("anim/pull_loading.json")
        findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).progress = 0f
        // -1 is Lottie's infinite repeat count, so the animation runs until stopAnimation cancels
        // it.
        findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).repeatCount =
            -1
        findViewById<LottieAnimationView>(ResourceIds.Id.footer_loading_animation).playAnimation()
    }

    /**
     * Sets showOnAttach and shows only the loading group in either pull view mode, then starts the
     * animation.
     */
    override fun refreshing() {
        showOnAttach = true
        findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
        startAnimation()
    }

    /**
     * The pull distance is ignored; this footer changes only on the state callbacks.
     */
    override fun onPull(scrollDistance: Int) {

    }

    /**
     * Shows the pull label; in outside mode it also sets the icon to the pull drawable, which
     * releaseToRefresh later replaces.
     */
    override fun pullToRefresh() {
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mPullLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text = currentLabels().mPullLabel
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image).visibility = VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image)
                .setImageResource(ResourceIds.DrawableRes.ic_footer_pull)
        }
    }

    /**
     * Only mode is copied. The copy's init has already run with the constructor default of 36
     * before apply assigns the mode, and its pullViewMode starts at MODE_INSIDE.
     */
    override fun copy2(): BaseLoadingLayout {
        return CategoryFooterLoadingDelegate(context).apply {
            mode = this@CategoryFooterLoadingDelegate.mode
        }
    }

    /**
     * Shows the release label in the chosen group; outside mode also switches the icon to the
     * release drawable.
     */
    override fun releaseToRefresh() {
        if (pullViewMode == MODE_INSIDE) {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).text = currentLabels().mReleaseLabel
            findViewById<TextView>(ResourceIds.Id.footer_inside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_inside_image).visibility = GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.Id.footer_loading_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_inside_container).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.Id.footer_outside_container).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).visibility = View.VISIBLE
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image).visibility = VISIBLE
            findViewById<TextView>(ResourceIds.Id.footer_outside_text).text =
                currentLabels().mReleaseLabel
            findViewById<ImageView>(ResourceIds.Id.footer_outside_image)
                .setImageResource(ResourceIds.DrawableRes.ic_footer_release)
        }
    }

    /**
     * Hiding with GONE clears showOnAttach before the base class applies the visibility; VISIBLE
     * and INVISIBLE leave the flag untouched.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            showOnAttach = false
        }
        super.setVisibility(visibility)
    }

    /**
     * Does nothing if the inflated layout has no footer_loading_text view.
     */
    fun setLoadingTextColor(color: Int) {
        findViewById<TextView>(ResourceIds.Id.footer_loading_text)?.setTextColor(color)
    }
}
