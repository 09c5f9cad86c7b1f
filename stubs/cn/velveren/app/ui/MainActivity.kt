package cn.velveren.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own MainActivity (src/main/java/cn/velveren/app/ui/MainActivity.kt)
 * stays on left-out.txt until the tabs it opens (P3 to P7) are in. This copy of its start helpers lets their callers
 * compile meanwhile. Delete this file when MainActivity.kt comes off left-out.txt.
 */
class MainActivity : BaseActivity() {
    fun setCurrentItem(position: Int) = MainActivity.startAtPosition(this, position)
    companion object {
        const val KEY_LAST_POS = "key_last_pos"
        private val sessionId = System.currentTimeMillis().toString()

        private fun go(context: Context, intent: Intent) {
            intent.setClass(context, MainActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startHome(ctx: Context) = go(ctx, Intent().putExtra(KEY_LAST_POS, 3))
        fun startWithIntent(context: Context, intent: Intent) = go(context, intent)
        fun startAtPosition(context: Context, position: Int) = go(context, Intent().putExtra(KEY_LAST_POS, position))
        fun startWithNavigation(groupingId: Int, navigationId: Int, isUrlDispatch: Boolean, ctx: Context) =
            go(ctx, Intent().putExtra(KEY_LAST_POS, 1).putExtra("groupingId", groupingId).putExtra("navigationId", navigationId)
                .putExtra("scheme_param_url_dispatch", isUrlDispatch))
        @JvmStatic @JvmOverloads
        fun start(context: Context, position: Int = 0) = startAtPosition(context, position)
        @JvmStatic
        fun start(context: Context, intent: Intent) = startWithIntent(context, intent)
        fun startWithCategory(groupingId: Int, navigationId: Int, isUrlDispatch: Boolean, ctx: Context) =
            startWithNavigation(groupingId, navigationId, isUrlDispatch, ctx)
        fun startMain(context: Context) = startAtPosition(context, 0)
        fun openHome(context: Context) = startAtPosition(context, 0)
        fun openCart(context: Context) = startHome(context)
        fun openSearch(context: Context) = startHome(context)
        @JvmStatic
        fun getTrackingId(): String = sessionId
    }
}
