/*
 * Keeps the activity class so that IntentRouteHandler can build an explicit Intent from it.
 */
package cn.velveren.app.base.route

/**
 * Activity 页面路由地址
 * sams://{Activity 完整类名}
 */
class ActivityRoute : RouteUri {
    val activityClass: Class<*>

    constructor(kClazz: Class<*>) : super("sams://${kClazz.name}") {
        activityClass = kClazz
    }
}
