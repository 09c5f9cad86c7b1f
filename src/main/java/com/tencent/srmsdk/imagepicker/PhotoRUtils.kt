/*
 * Helpers for building a system crop intent. createCropIntent puts the source image, aspect ratio
 * and output size into intent extras, picks an output target and grants write permission on it.
 * Above API 29 the target is a new MediaStore row in DCIM; otherwise it is a file uri under
 * getImageCacheDir. graterThanQ is the API 30 check that CropImage runs before deleting an unused
 * output row.
 */
package com.tencent.srmsdk.imagepicker

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * 获取缓存地址
 */
fun getImageCacheDir(context: Context): String {
    val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
    } else {
        context.cacheDir.path
    }
    return cacheDir
}

/**
 * 是否在Android 11以上版本（包括Android 12）
 */
fun graterThanQ(): Boolean {
    return Build.VERSION.SDK_INT >= 30
}

fun createCropIntent(context: Context, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, uri: Uri): Intent { // 裁剪
    val intent = Intent("com.android.camera.action.CROP")
    intent.setDataAndType(uri, "image/*")
    // crop为true是设置在开启的intent中设置显示的view可以剪裁
    intent.putExtra("crop", "true")
    // aspectX aspectY 是宽高的比例
    val ax: Int
    val ay: Int
    // A zero aspectY skips the division. Integer division makes 1:1 and 3:2 both give 1 (3/2 = 1),
    // so on HUAWEI devices any ratio from 1 up to just under 2 becomes 9998:9999.
    if (aspectY != 0 && aspectX / aspectY == 1 && Build.MANUFACTURER == "HUAWEI") { // 华为手机上1:1的比例采用特殊的数值
        ax = 9998
        ay = 9999
    } else {
        ax = aspectX
        ay = aspectY
    }
    intent.putExtra("aspectX", ax)
    intent.putExtra("aspectY", ay)
    // outputX,outputY 是剪裁图片的宽高
    intent.putExtra("outputX", outputX)
    intent.putExtra("outputY", outputY)
    intent.putExtra("scale", true)
    intent.putExtra("scaleUpIfNeeded", true)
    if (Build.VERSION.SDK_INT >= 24) {
        // 设置临时用户权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val cropImgFileName = (StringBuffer()
        .append("file:///")
        .append(getImageCacheDir(context))
        .append(File.separator)
        .append(System.currentTimeMillis()).append(".jpg").toString())
    val outputUri: Uri?
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, cropImgFileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        // The row exists before cropping starts, which is why CropImage deletes it when the crop
        // does not return RESULT_OK.
        outputUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    } else {
        outputUri = Uri.parse(cropImgFileName)
    }
    context.grantUriPermission(context.packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    // outputFormat为输出的图片格式
    intent.putExtra("outputFormat", "JPEG")
    intent.putExtra("noFaceDetection", true)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    // 设置为不返回数据
    intent.putExtra("return-data", false)
    return intent
}
