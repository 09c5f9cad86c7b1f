package cn.velveren.app.base.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/**
 * Fragment with no view that opens the system image picker and returns the picked content Uri.
 */
class GalleryFragment(private val routeCallback: ResultCallback) : Fragment() {
    // The fragment manager re-creates the fragment (after a rotation or a restart) through this
    // constructor. The caller's callback is not kept, so that copy reports to no one.
    constructor() : this(object : ResultCallback {
        override fun callback(result: RouteResult, data: Any?) {
        }
    })

    ///相册获取路由组件
    companion object {
        private const val REQUEST_CODE_IMAGE_PICK = 4098
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A re-created copy doesn't open the picker again.
        if (savedInstanceState == null) pickImage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reports a result. data?.data is the picked image's Uri and may be null.
        if (requestCode == REQUEST_CODE_IMAGE_PICK && resultCode == Activity.RESULT_OK) {
            //图片获取成功，回调成功的结果
            routeCallback.callback(RouteResult.SUCCESS, data?.data)
        }
    }

    private fun pickImage() {
        Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).takeIf { intent ->
            intent.resolveActivity(requireContext().packageManager) != null
        }?.let { intent ->
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK)
        } ?: run {
            // Reported when no app handles ACTION_PICK on external images.
            routeCallback.callback(RouteResult.NOT_FOUND_TARGET)
        }
    }
}
