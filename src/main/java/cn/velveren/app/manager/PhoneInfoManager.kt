/*
 * Reads the display metrics and the system status bar height once, in init, and caches them in a
 * singleton for later reads. Until init runs, every size and the density read as zero. Width and
 * height are stored as the shorter and longer sides, so the values don't depend on the orientation
 * at the time init is called.
 */
package cn.velveren.app.manager

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

object PhoneInfoManager {

	private val TAG: String = PhoneInfoManager::class.java.simpleName

	private var mScreenWidthPx = 0
	private var mScreenHeightPx = 0
	private var mScreenWidthDp = 0
	private var mScreenHeightDp = 0
	private var mDensityDpi = 0
	private var mDensity = 0f
	private var mStatusBarHeight = 0
	val screenWidthPx: Int
		get() = mScreenWidthPx
	val screenHeightPx: Int
		get() = mScreenHeightPx
	val screenWidthDp: Int
		get() = mScreenWidthDp
	val density: Float
		get() = mDensity
	val statusBarHeight: Int
		get() = mStatusBarHeight
	/**
	 * The long side minus the status bar, so this is the usable portrait height.
	 */
	val usableHeightPx: Int
		get() = mScreenHeightPx - mStatusBarHeight

	// Device model with separator and quote characters stripped
	private var sanitizedModel = ""
	private var isLongScreen = false
	val brand: String
		get() = Build.BRAND ?: ""
	val model: String
		get() = Build.MODEL ?: ""
	val osVersion: String
		get() = Build.VERSION.RELEASE ?: ""
	val instance: PhoneInfoManager
		get() = this

	@JvmName("screenWidthPxOf")
	fun getScreenWidthPx(): Int = mScreenWidthPx

	@JvmName("screenHeightPxOf")
	fun getScreenHeightPx(): Int = mScreenHeightPx

	@JvmName("statusBarHeightOf")
	fun getStatusBarHeight(): Int = mStatusBarHeight

	/**
	 * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	fun dip2px(dp: Float): Int = (dp * mDensity + 0.5f).toInt()

	fun init(application: Application) {
		val windowMgr = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val displayMetrics = DisplayMetrics()
		windowMgr.defaultDisplay.getMetrics(displayMetrics)

		// For a 2340x1080 or a 1080x2340 display alike, the height becomes 2340 and the width
		// becomes 1080.
		mScreenHeightPx = maxOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
		mScreenWidthPx = minOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
		// Multiplying by 1.0 forces floating division: 2340/1080 ≈ 2.17 is above 16/9 ≈ 1.78, so
		// the screen counts as long.
		isLongScreen = 1.0*mScreenHeightPx / mScreenWidthPx > 16.0/9
		mDensityDpi = displayMetrics.densityDpi
		mDensity = displayMetrics.density
		// The fractional part is dropped: 2340px at density 2.75 is 850.9, which is stored as 850.
		mScreenHeightDp = (mScreenHeightPx / mDensity).toInt()
		mScreenWidthDp = (mScreenWidthPx / mDensity).toInt()
		val resourceId = application.resources.getIdentifier("status_bar_height", "dimen", "android")
		mStatusBarHeight = application.resources.getDimensionPixelSize(resourceId)

		sanitizedModel = sanitizeModel()
	}

	/**
	 * Removes each colon, brace, space, square bracket and quote, so "A B[1]" becomes "AB1".
	 */
	private fun sanitizeModel(): String = Build.MODEL.replace(Regex("[:{} \\[\\]\"']*"), "")

	override fun toString(): String {
		return "PhoneInfoManager{" +
				"mScreenWidthPx=" + mScreenWidthPx +
				", mScreenHeightPx=" + mScreenHeightPx +
				", mScreenWidthDp=" + mScreenWidthDp +
				", mScreenHeightDp=" + mScreenHeightDp +
				", mDensityDpi=" + mDensityDpi +
				", mDensity=" + mDensity +
				", mStatusBarHeight=" + mStatusBarHeight +
				"}"
	}
}
