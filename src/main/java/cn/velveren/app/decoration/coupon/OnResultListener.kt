/*
 * Declares a single callback, onResult, that receives a String result.
 */
package cn.velveren.app.decoration.coupon

interface OnResultListener {
  fun onResult(result: String)
}
