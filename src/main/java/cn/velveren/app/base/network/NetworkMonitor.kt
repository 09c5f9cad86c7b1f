/*
 * Relays connectivity changes to registered listeners, as a connected or disconnected flag.
 */
package cn.velveren.app.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

object NetworkMonitor {
  private val listeners = CopyOnWriteArrayList<(NetworkStateData) -> Unit>()

  /**
   * Picks the platform mechanism by API level. From N it uses the default-network callback, from
   * Lollipop a callback for any network, and on older releases the CONNECTIVITY_ACTION broadcast.
   * That last branch reads the current state instead of using the event. Each call registers
   * again.
   */
  fun register(context: Context) {
    val networkCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network?) {
          super.onLost(network)
          notifyListeners(NetworkStateData(false))
        }

        override fun onAvailable(network: Network?) {
          super.onAvailable(network)
          notifyListeners(NetworkStateData(true))
        }
      }
    } else null
    val connectMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
        connectMgr.registerDefaultNetworkCallback(networkCallback)
      }
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
        connectMgr.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
      }
      else -> {
        context.registerReceiver(object : BroadcastReceiver() {
          override fun onReceive(context: Context, intent: Intent?) {
            notifyListeners(NetworkStateData(NetworkUtils.isNetworkConnected(context)))
          }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
      }
    }
  }

  /**
   * The same lambda instance is added only once.
   */
  fun addListener(callback: (NetworkStateData) -> Unit) {
    listeners.addIfAbsent(callback)
  }

  /**
   * Because the list copies on write, a listener may add listeners while being notified without
   * breaking the loop.
   */
  private fun notifyListeners(state: NetworkStateData) {
    listeners.forEach { it(state) }
  }
}
