package cn.velveren.app.manager

import android.app.Application

/**
 * The screen and device figures of [PhoneInfoManager], under the name most of the program calls.
 */
class PhoneInfoManager2 private constructor() {
	companion object {
		@JvmField
		val instance = PhoneInfoManager

		fun init(application: Application) = PhoneInfoManager.init(application)

		val screenWidthPx: Int
			get() = PhoneInfoManager.screenWidthPx
		val screenHeightPx: Int
			get() = PhoneInfoManager.screenHeightPx
		val statusBarHeight: Int
			get() = PhoneInfoManager.statusBarHeight
		val usableHeightPx: Int
			get() = PhoneInfoManager.usableHeightPx
		val brand: String
			get() = PhoneInfoManager.brand
		val osVersion: String
			get() = PhoneInfoManager.osVersion

		@JvmName("screenWidthPxOf")
		fun getScreenWidthPx(): Int = PhoneInfoManager.screenWidthPx

		fun getScreenWidth(): Int = PhoneInfoManager.screenWidthPx

		fun getScreenHeight(): Int = PhoneInfoManager.screenHeightPx

		@JvmName("statusBarHeightOf")
		fun getStatusBarHeight(): Int = PhoneInfoManager.statusBarHeight
	}
}
