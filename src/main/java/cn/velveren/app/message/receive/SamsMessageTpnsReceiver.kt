/*
 * Handles callbacks from the TPNS push SDK by extending XGPushBaseReceiver, and keeps no state
 * between calls. Only the notification-click callback does more than log: for a click action it
 * parses the notification's custom content as JSON and passes any "jumpUrl" value to
 * UrlSchemeDispatchManager for navigation. The registration result, text messages and shown
 * notifications are only logged through LogUtil, and only when the SDK passes a non-null result.
 */
package cn.velveren.app.message.receive

import android.content.Context
import cn.velveren.app.manager.UrlSchemeDispatchManager
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import com.tencent.srmsdk.logutil.LogUtil
import org.json.JSONObject

/**
 * 推送消息接收
 */
class SamsMessageTpnsReceiver : XGPushBaseReceiver() {

  /**
   * Logs the registration result as JSON, which includes the device token; the result code is not
   * checked.
   */
  override fun onRegisterResult(context: Context?, code: Int,
      registerResult: XGPushRegisterResult?) {
    if (registerResult != null) {
      LogUtil.d("tpns onRegisterResult token=" + registerResult.toJson())
    }
  }

  /**
   * Unregister, tag, attribute and account results are received but ignored, since each of these
   * overrides is empty.
   */
  override fun onUnregisterResult(context: Context?, code: Int) {

  }

  override fun onSetTagResult(context: Context?, code: Int, name: String?) {

  }

  override fun onDeleteTagResult(context: Context?, code: Int, name: String?) {

  }

  override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {
    if (message != null) {
      LogUtil.d(
          "tpns title=" + message.title + " content=" + message.content + " customMessage="
              + message.customContent)
    }
  }

  override fun onNotificationClickedResult(context: Context?, clickedResult: XGPushClickedResult?) {
    if (clickedResult != null) {
      // Navigation runs only for the click action type; other action types go straight to the log
      // below.
      if (clickedResult.actionType == NotificationAction.clicked.type) {
        // 点击通知时，若customContent中带有jumpUrl则执行跳转
        val customContent = clickedResult.customContent
        try {
          // If customContent is missing or is not a JSON object, this throws, and the catch logs
          // the error so the callback still finishes.
          val jsonObj = JSONObject(customContent)
          if (jsonObj.has("jumpUrl")) {
            val url = jsonObj.getString("jumpUrl")
            UrlSchemeDispatchManager.dispatchUrl(context, url)
          }
        } catch (ex: Exception) {
          LogUtil.e("onNotificationClickedResult", ex)
        }
      }
      // This runs for every non-null result, whatever the action type and even after a parse
      // failure above.
      LogUtil.d(
          "tpns title=" + clickedResult.title + " content=" + clickedResult.content + " customMessage="
              + clickedResult.customContent)
    }
  }

  override fun onNotificationShowedResult(context: Context?,
      showedResult: XGPushShowedResult?) {
    if (showedResult != null) {
      LogUtil.d(
          "tpns title=" + showedResult.title + " content=" + showedResult.content + " customMessage="
              + showedResult.customContent)
    }
  }

  override fun onSetAttributeResult(context: Context?, code: Int, name: String?) {

  }

  override fun onDeleteAttributeResult(context: Context?, code: Int, name: String?) {

  }

  override fun onSetAccountResult(context: Context?, code: Int, name: String?) {

  }

  override fun onDeleteAccountResult(context: Context?, code: Int, name: String?) {

  }
}
