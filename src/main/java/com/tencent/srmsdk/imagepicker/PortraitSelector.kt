/*
 * Picks a portrait image from the camera or the album, with optional cropping, through state held
 * in top-level variables. selectPortrait stores the crop and source settings and opens
 * PortraitSelectorActivity, and getPortrait then starts the camera (source 1) or the album (source
 * 2). When graterThanQ() holds, launchers registered by registerActivityResult do the work, and
 * their callbacks finish the activity with the image path. Otherwise plain startActivityForResult
 * calls use request codes 18 (camera), 17 (album) and 19 (crop), and onActivityResult turns their
 * results into a path. Both routes share the m-prefixed variables, so each new selection
 * overwrites the settings of the previous one.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.File
import java.io.FileNotFoundException

/**
 * Output size and aspect ratio handed to the crop step; selectPortrait overwrites all four on each
 * call.
 */
var mCropWidth = 200

var mCropHeight = 200

var mRatioWidth = 1

var mRatioHeight = 1

var mCropEnabled: Boolean = false

/**
 * 1 selects the camera and 2 the album in getPortrait and registerActivityResult; any other value
 * starts nothing.
 */
var mPhotoSource: Int = 0

/**
 * Where the camera writes its photo on the request-code route; createImagePathUri sets it, and it
 * is read back when request 18 returns.
 */
var mTakePictureUri: Uri? = null

var mCropPictureUri: Uri? = null

/**
 * Set only below Q; onActivityResult uses it for the photo path and the media-scan broadcast.
 */
var mTakePictureFile: File? = null

/**
 * Output Uri read from the crop intent in crop(), so that request 19 knows where the cropped image
 * went.
 */
var mCropPictureTempUri: Uri? = null

//裁剪结果
var mGetCropContent: ActivityResultLauncher<CropRequest>? = null

//选择照片/拍照
var mGetContent: ActivityResultLauncher<Unit>? = null


fun selectPortrait(activity: Activity, cropEnabled: Boolean, cropWidth: Int, cropHeight: Int, ratioWidth: Int,
                   ratioHeight: Int, photoSource: Int) {
    mCropWidth = cropWidth
    mCropHeight = cropHeight
    mRatioWidth = ratioWidth
    mRatioHeight = ratioHeight
    mCropEnabled = cropEnabled
    mPhotoSource = photoSource

    val intent = Intent(activity, PortraitSelectorActivity::class.java)
    // selectPortrait returns nothing; the outcome arrives in the caller's onActivityResult under
    // request code 10001.
    activity.startActivityForResult(intent, 10001)
}

fun getPortrait(activity: PortraitSelectorActivity) {
    when (mPhotoSource) {
        1 -> {
            startByCamera(activity)
        }
        2 -> {
            getByAlbum(activity)
        }
    }
}

/**
 * Must run before getPortrait, and under the AndroidX rule before the activity is started, because
 * startByCamera and getByAlbum launch mGetContent with ?. and do nothing while it is null.
 * Registers nothing unless graterThanQ() holds.
 */
fun registerActivityResult(activity: PortraitSelectorActivity) {
    if (graterThanQ()) {
        val fileAuthorities = activity.packageName + ".fileprovider"
        when (mPhotoSource) {
            1 -> {
                mGetContent = activity.registerForActivityResult(
                    TakeCamera(fileAuthorities)
                ) { result ->
                    if (result.isSuccess) {
                        if (mCropEnabled) {
                            // The !! relies on a successful result carrying a Uri; the crop
                            // callback finishes the activity later.
                            launchForCrop(result.uri!!)
                        } else {
                            val imagePath = ImageUtils.getImagePath(activity, result.uri)
                            activity.setResultAndFinish(imagePath)
                        }
                    } else {
                        // A cancel or a failure ends the activity with RESULT_CANCELED and no
                        // path.
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                }
            }
            2 -> {
                mGetContent = activity.registerForActivityResult(SelectPicture()) { result ->
                    if (result.isSuccess) {
                        if (mCropEnabled) {
                            launchForCrop(result.uri!!)
                        } else {
                            val imagePath = ImageUtils.getImagePath(activity, result.uri)
                            activity.setResultAndFinish(imagePath)
                        }
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                }
            }
        }

        // The crop launcher is registered only when cropping is on, so launchForCrop's ?. call
        // does nothing otherwise.
        if (mCropEnabled) {
            registerCropActivityResult(activity)
        }
    }
}

private fun registerCropActivityResult(activity: PortraitSelectorActivity) {
    mGetCropContent = activity.registerForActivityResult(CropImage()) { result ->
        if (result.isSuccess) {
            // The path is resolved from mCropPictureUri, the Uri last handed to launchForCrop, not
            // from the contract result.
            val imagePath = ImageUtils.getImagePath(activity, mCropPictureUri)
            activity.setResultAndFinish(imagePath)
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}

private fun startByCamera(activity: PortraitSelectorActivity) {
    if (graterThanQ()) {
        mGetContent?.launch(Unit)
    } else {
        // Also stores mTakePictureUri, and below Q mTakePictureFile; onActivityResult reads both
        // when request 18 comes back.
        val photoUri = createImagePathUri(activity)
        if (photoUri != null) {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                //指定拍照的照片保存地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                activity.startActivityForResult(intent, 18)
            } catch (e: Exception) {
                // If no app can handle the capture intent, the error is only logged and no result
                // arrives.
                Log.e("PortraitSelector", "startByCamera", e)
            }
        } else {
            TipsToast.showTips(R.string.open_camera_failed)
        }
    }
}

private fun getByAlbum(activity: PortraitSelectorActivity) {
    if (graterThanQ()) {
        mGetContent?.launch(Unit)
    } else {
        val intent = Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        try {
            activity.startActivityForResult(intent, 17)
        } catch (e: Exception) {
            Log.e("PortraitSelector", "getByAlbum", e)
        }
    }
}

private fun createImagePathUri(activity: Activity): Uri {
    //适配android 10 保存照片
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On Q and later the photo goes into a new MediaStore row named by the current time in
        // milliseconds; if insert returns null, the !! throws.
        val status = System.currentTimeMillis().toString()
        val info = ContentValues(2)
        info.put(MediaStore.Images.Media.DISPLAY_NAME, status) //向媒体库插入一条数据
        info.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") //设置类型,图片传入image/jpeg,视频传入video/mp4
        mTakePictureUri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, info)!! //设置存的路径(SD卡)
        } else {
            activity.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, info)!! //设置存的路径(内存)
        }
    } else {
        // Below Q the file sits in the image cache directory; for example, time 123 gives
        // <cacheDir>/123samHeader.jpg.
        val imagePath = getImageCacheDir(activity) + File.separator + System.currentTimeMillis() + "samHeader" + ".jpg"
        mTakePictureFile = File(imagePath!!)
        mTakePictureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = activity.packageName + ".fileprovider"
            FileProvider.getUriForFile(activity, authority, mTakePictureFile!!)
        } else {
            Uri.fromFile(mTakePictureFile!!)
        }
    }
    return mTakePictureUri!!
}

/**
 * Handles the request-code route. Returns a path only when the result is final, and null for a
 * non-OK result, for an unknown code, or when a crop was just started, because the crop's own
 * result (19) then delivers the path.
 */
fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): String? {
    var imagePath: String? = null;
    if (resultCode == Activity.RESULT_OK) {
        when (requestCode) {
            18 -> {
                if (mCropEnabled) {
                    try {
                        val intent = crop(activity, mTakePictureUri!!, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight)
                        activity.startActivityForResult(intent, 19)
                    } catch (e: Exception) {
                        Log.e("PortraitSelector", "onActivityResult", e)
                    }
                } else {
                    imagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ImageUtils.getImagePath(activity, mTakePictureUri)
                    } else {
                        mTakePictureFile!!.absolutePath
                    }
                }
                // Below Q the saved file is announced to the media scanner, whether or not a crop
                // was started.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val imgUri = Uri.fromFile(mTakePictureFile)
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri)
                    activity.sendBroadcast(intent)
                }
            }
            17 -> {
                // The album reply must carry data; a missing intent throws here.
                val albumUri = data!!.data
                if (mCropEnabled) {
                    try {
                        val intent = crop(activity, albumUri!!, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight)
                        activity.startActivityForResult(intent, 19)
                    } catch (e: Exception) {
                        Log.e("PortraitSelector", "onActivityResult", e)
                    }
                } else {
                    imagePath = ImageUtils.getImagePath(activity, albumUri);
                }
            }
            // Reads the cropped image from the Uri captured in crop(); the returned path is that
            // Uri's path component made absolute.
            19 -> if (mCropPictureTempUri != null) {
                dealCrop(activity, mCropPictureTempUri!!)
                imagePath = File(mCropPictureTempUri!!.path!!).absolutePath
            }
        }
    }
    return imagePath;
}

private fun launchForCrop(uri: Uri) {
    // Kept so that the crop callback can resolve the path once the crop finishes.
    mCropPictureUri = uri
    mGetCropContent?.launch(CropRequest(uri, mRatioWidth, mRatioHeight, mCropWidth, mCropHeight))
}

private fun crop(
    activity: Activity,
    uri: Uri,
    cropWidth: Int,
    cropHeight: Int,
    ratioWidth: Int,
    ratioHeight: Int
): Intent {
    // These locals shadow the top-level settings, so the defaults below affect only this intent.
    // For example, cropWidth 0 with cropHeight 300 gives 480 by 480, and a zero in either ratio
    // part gives 1:1.
    var mCropWidth = cropWidth
    var mCropHeight = cropHeight
    var mRatioWidth = ratioWidth
    var mRatioHeight = ratioHeight

    if (cropWidth == 0 || cropHeight == 0) {
        mCropWidth = 480
        mCropHeight = 480
    }

    if (ratioWidth == 0 || ratioHeight == 0) {
        mRatioWidth = 1
        mRatioHeight = 1
    }

    var newUri = uri
    // Uris containing this authority string are rewritten through their file path into a Uri from
    // ImageUtils.getImageUri; if that returns null, the original Uri is kept.
    if (uri.toString().contains("com.miui.gallery.open")) {
        val filePath = ImageUtils.getFilePath(uri)
        newUri = ImageUtils.getImageUri(activity, File(filePath!!)) ?: uri
    }

    val intent = createCropIntent(
        activity,
        mRatioWidth,
        mRatioHeight,
        mCropWidth,
        mCropHeight,
        newUri
    )

    val extra = intent.extras
    // The cast requires the crop intent to carry an EXTRA_OUTPUT Uri and throws otherwise.
    mCropPictureTempUri = extra?.get(MediaStore.EXTRA_OUTPUT) as Uri

    return intent
}

/**
 * Decodes the whole image at the Uri; a missing file is printed and yields null.
 */
private fun dealCrop(context: Context, uri: Uri): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        val input = context.contentResolver.openInputStream(uri)
        bitmap = input?.use { BitmapFactory.decodeStream(it) }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }
    return bitmap
}
