package cn.velveren.app.tpg

import com.facebook.imageformat.ImageFormat

/** Stand-in for the TPG image codec plug-in, which is not served here: the format Fresco is told about. */
object TpgImageFormat : ImageFormat("TPG", "tpg")
