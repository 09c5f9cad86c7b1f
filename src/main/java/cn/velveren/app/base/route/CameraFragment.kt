package cn.velveren.app.base.route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.getExternalPrivateFile
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment with no view that starts the camera and reports the photo path through routeCallback.
 * CameraRouteHandler adds it under a fixed tag.
 */
class CameraFragment(private val routeCallback: ResultCallback) : Fragment() {
    // The fragment manager re-creates the fragment (after a rotation or a restart) through this
    // constructor. The caller's callback is not kept, so that copy reports to no one.
    constructor() : this(object : ResultCallback {
        override fun callback(result: RouteResult, data: Any?) {
        }
    })

    ///内部路由相机组件
    companion object {
        ///相机请求Code
        private const val REQUEST_CODE_CAMERA = 4097
    }

    //定义属性
    private var photoPath: String? = null

    /**
     * The camera starts as soon as the host activity is created; a re-created copy doesn't start it again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) launchCamera()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reports a result; a cancelled capture reports nothing.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            //拍照成功，回调成功的结果
            routeCallback.callback(RouteResult.SUCCESS, photoPath)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + ".jpg"
        // photoPath is set when the file is obtained, before capture, so the success callback
        // returns the path the camera was told to write to.
        return getExternalPrivateFile(imageFileName, Environment.DIRECTORY_PICTURES)?.apply {
            photoPath = absolutePath
        }
    }

    private fun launchCamera() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(requireContext().packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    LogUtil.e("CameraHandler#handleRequest", ex)
                    null
                }
                photoFile?.also {
                    // The authority is the package name plus ".fileprovider" and must match the
                    // FileProvider declared for the app. The camera app writes through this
                    // content URI.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA)
                }
                if (photoFile == null) {
                    // No file could be created, so no capture was started.
                    routeCallback.callback(RouteResult.NOT_FOUND_TARGET)
                }
            }
        }
    }
}
