/*
 * Shows a bottom sheet that lets the user either take a photo or pick one from the gallery, and
 * hands the resulting local file path to callback. The camera button first asks for the CAMERA
 * permission. openCamera then builds an output Uri, puts it on the shared cameraIntent, and starts
 * either cameraLauncher or a legacy startActivityForResult, depending on graterThanQ. The album
 * button follows the same split, using albumLauncher or an ACTION_PICK intent. Each result path
 * turns the returned Uri into a path with ImageUtils.getImagePath or getPathFromUri, calls
 * callback only when a path comes back, and then dismisses the dialog whatever the outcome.
 * photoPath and cameraUri carry state from openCamera to the result handlers.
 */
package cn.velveren.app.setting.feedback

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider

import cn.velveren.app.R
import cn.velveren.app.ResourceIds

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.SelectPicture
import com.tencent.srmsdk.imagepicker.TakeCamera
import com.tencent.srmsdk.imagepicker.graterThanQ
import com.tencent.srmsdk.permission.handleRequestPermission

import java.io.File

class PhotoPickDialog : BottomSheetDialogFragment() {
    /**
     * Routes the legacy camera result in onActivityResult, so it must differ from
     * albumRequestCode.
     */
    private val cameraRequestCode = 165
    private val albumRequestCode = 163
    /**
     * Receives the resolved path of the captured or chosen image, at most once per pick, and is
     * skipped entirely when no path can be resolved.
     */
    var callback: ((String?) -> Unit)? = null
        private set
    /**
     * Set in openCamera. onActivityResult reads only its file name from it.
     */
    private var photoPath = ""
    /**
     * Assigned only on the graterThanQ branch of openCamera, and read back by the cameraLauncher
     * callback.
     */
    private var cameraUri: Uri? = null
    /**
     * A single instance is kept here because TakeCamera receives this same object, so the
     * EXTRA_OUTPUT that openCamera puts on it before launching is seen by the launcher.
     */
    private val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the STARTED state.
     */
    private val cameraLauncher =
        registerForActivityResult(TakeCamera("cn.velveren.app.fileprovider", false, cameraIntent)) { takeResult ->
            if (takeResult.isSuccess) {
                // Resolves the Uri stored in openCamera, since the capture result itself carries
                // no image Uri.
                val imagePath = ImageUtils.getImagePath(requireActivity(), cameraUri)
                imagePath?.let {
                    callback?.invoke(it)
                }
            }
            // Dismisses even when the capture was cancelled or failed.
            dismiss()
        }
    private val albumLauncher = registerForActivityResult(SelectPicture()) { pictureResult ->
        if (pictureResult.isSuccess) {//是否选择，没选择就不会继续
            val imagePath = ImageUtils.getImagePath(requireActivity(), pictureResult.uri)
            imagePath?.let {
                callback?.invoke(it)
            }
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_photo_pick, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(ResourceIds.ViewIds.photoPickCamera) as TextView).setOnClickListener {
            requestCameraPermission()
        }
        (this.view?.findViewById<View>(ResourceIds.ViewIds.photoPickAlbum) as TextView).setOnClickListener {
            openAlbum()
        }
        (this.view?.findViewById<View>(ResourceIds.ViewIds.photoPickCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    private fun requestCameraPermission() {
        handleRequestPermission(
            requireActivity(),
            listOf(Manifest.permission.CAMERA),
            listOf(getString(R.string.permission_request_camera))
        ) { perGranted, perRefused ->
            if (perGranted.isNotEmpty() && perRefused.isEmpty()) {
                openCamera()
            }
        }
    }

    private fun openCamera() {
        val intent = cameraIntent
        val externalDir = requireActivity().getExternalCacheDir()
        // The timestamp makes each capture file name distinct, for example
        // starNewHead_1700000000000.jpg.
        val tmpFile = File(externalDir, "starNewHead_${System.currentTimeMillis()}.jpg")
        // Above API 29 the output target is a new MediaStore row under DCIM, and insert may return
        // null.
        val tmpUri: Uri? = if (Build.VERSION.SDK_INT > 29) {
            val contentResolver = requireActivity().getContentResolver()
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, tmpFile.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    requireActivity(),
                    "cn.velveren.app.fileprovider",
                    tmpFile
                )
            } else {
                Uri.fromFile(tmpFile)
            }
        }
        photoPath = tmpFile.absolutePath!!
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri)
        // The launcher choice rests on graterThanQ, which is separate from the SDK checks above
        // that pick the Uri type.
        if (graterThanQ()) {
            cameraUri = tmpUri
            cameraLauncher.launch(null)
        } else {
            startActivityForResult(intent, cameraRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                val externalDir = requireActivity().getExternalCacheDir().toString()
                // Rebuilds the path from the stored file name under the current external cache
                // dir. For example, photoPath …/cache/starNewHead_1700.jpg yields
                // …/cache/starNewHead_1700.jpg again, provided the cache dir is unchanged.
                val tmpFile = File(externalDir, File(photoPath).name)
                callback?.invoke(tmpFile.absolutePath)
            } else if (requestCode == albumRequestCode) {
                val uri = data?.data
                val path = getPathFromUri(requireActivity(), uri)
                path?.let {
                    callback?.invoke(it)
                }
            }
        }
        // Runs for every result, including cancellation and unknown request codes.
        dismiss()
    }

    private fun openAlbum() {
        if (graterThanQ()) {
            albumLauncher.launch(null)
        } else {
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            startActivityForResult(intent, albumRequestCode)
        }
    }

    /**
     * Uris with no scheme or the file scheme give uri.path directly. Content Uris are looked up
     * through their DATA column. Any other scheme, a null Uri, a null cursor or an empty cursor
     * all return null.
     */
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        var path: String? = null
        val scheme = uri.scheme
        if (scheme == null) {
            path = uri.path
        } else if ("file" == scheme) {
            path = uri.path
        } else if ("content" == scheme) {
            val cursor: Cursor? = context.contentResolver.query(
                uri, arrayOf(MediaStore.MediaColumns.DATA),
                null, null, null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // path null.
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex)
                    }
                }
                // The cursor is closed only after the first row has been read.
                cursor.close()
            }
        }
        return path
    }
}
