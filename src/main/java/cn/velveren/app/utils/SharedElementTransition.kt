@file:JvmMultifileClass
@file:JvmName("ActivityTransition")

package cn.velveren.app.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import cn.velveren.app.R
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 启动 Activity 过渡动画跳转
 *
 * @param ctx 当前 Activity
 * @param view 共享元素 view
 * @param cls 目标 Activity
 * @param bundle 传给目标 Activity 的参数
 * @param animationName 过渡动画名称
 *
 */
fun <T : AppCompatActivity> startActivityWithTransition(
    ctx: AppCompatActivity,
    view: View,
    cls: Class<T>,
    bundle: Bundle?,
    animationName: String = CodeUtil.getStringFromResource(R.string.product_trans_animation)
) {
    val intent = Intent(ctx, cls)
    intent.putExtra("PRODUCT_PARAMS", bundle)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, Pair(view, animationName))
        ActivityCompat.startActivity(ctx, intent, option.toBundle())
    }else {
        ctx.startActivity(intent)
    }
}

/** The same jump, called on the current Activity. */
fun <T : AppCompatActivity> AppCompatActivity.startActivityWithTransition(view: View, cls: Class<T>, params: Bundle?) =
    startActivityWithTransition(this, view, cls, params)
