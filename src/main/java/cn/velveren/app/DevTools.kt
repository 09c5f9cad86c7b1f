package cn.velveren.app

import android.app.Application
import android.content.Context
import android.widget.Toast
import cn.velveren.app.network.ServerEnv

/**
 * Developer tools, reached only in dev mode (a long press on the last tab): they show which server
 * the app talks to.
 */
object DevTools {
    private var app: Application? = null

    fun init(application: Application) {
        app = application
    }

    fun show(context: Context) {
        Toast.makeText(context, "env ${ServerEnv.getEnvType()}, production ${ServerEnv.isProduction()}", Toast.LENGTH_LONG).show()
    }
}
