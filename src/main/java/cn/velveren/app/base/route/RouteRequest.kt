/*
 * Carries one navigation request and keeps its optional launch settings in a mutable map under
 * fixed keys.
 */
package cn.velveren.app.base.route

import android.content.Context
import android.os.Bundle

open class RouteRequest(
	val context: Context,
	val routeUri: RouteUri,
	val params: Bundle?,
	private val settings: MutableMap<String, Any>,
	val callback: ResultCallback
) {

	/**
	 * Null when the key is absent; setting null leaves any stored value in place, so a value
	 * cannot be cleared here.
	 */
	var flags: Int?
		get() = if (settings.containsKey("params_key_flags")) {
			// Throws if the map holds a non-Int under this key, e.g. a value passed in through the
			// caller's settings.
			settings["params_key_flags"] as Int
		} else null
		set(value) {
			if (value != null) {
				settings["params_key_flags"] = value
			}
		}

	var requestCode: Int?
		get() = if (settings.containsKey("params_key_request_code")) {
			settings["params_key_request_code"] as Int
		} else null
		set(value) {
			if (value != null) {
				settings["params_key_request_code"] = value
			}
		}

	/**
	 * 页面跳转动画
	 */
	var pendingTransition: Array<Int>?
		get() = if (settings.containsKey("params_key_pending_transition")) {
			settings["params_key_pending_transition"] as Array<Int>
		} else null
		set(value) {
			if (value != null) {
				settings["params_key_pending_transition"] = value
			}
		}

	override fun toString(): String {
		return "RouteRequest(routeUri=$routeUri, params=$params, settings=$settings)"
	}
}
