package cn.velveren.app.hippy

import android.content.Context
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader

/** The image loader the app hands the Hippy engine; the stand-in engine draws no page, so it asks for no image. */
class AppImageLoader(val context: Context) : HippyImageLoader
