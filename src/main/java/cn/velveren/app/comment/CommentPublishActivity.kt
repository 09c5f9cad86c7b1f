/*
 * Runs the screen where a buyer rates each goods item of one order, ticks tags, attaches images or
 * videos, and submits all the comments together. onCreate binds the layout to this activity and
 * the view model, adds the rules header and calls loadData. loadData parses the goods JSON from
 * the launching intent, fetches tags per spu id and fills the adapter. Adapter callbacks open a
 * photo picker or the video gallery, and results come back through onActivityResult. The row index
 * is kept in pendingImageIndex between the pick and the result, then each upload is stored on that
 * row before submitComments sends everything and returns RESULT_OK.
 */
package cn.velveren.app.comment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.comment.adapter.ImageActionCallback
import cn.velveren.app.comment.adapter.OrderGoodsCommentAdapter
import cn.velveren.app.comment.model.CommentPublishImageItem
import cn.velveren.app.comment.model.CommentType
import cn.velveren.app.comment.model.OrderGoodsCommentData
import cn.velveren.app.comment.repository.CmtMineRepository
import cn.velveren.app.comment.viewmodel.CmtPublishViewModel
import cn.velveren.app.comment.viewmodel.CmtPublishViewModelFactory
import cn.velveren.app.databinding.CommentPublishBindingBase
import cn.velveren.app.product.ProductDetailFullscreenPlayActivity
import cn.velveren.app.utils.getFileSize
import cn.velveren.app.utils.getPathFromUri
import cn.velveren.app.utils.saveVideoThumb
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 评论发布页
 */
class CommentPublishActivity : BaseActivity(), ImageActionCallback, DataLoader {

    /**
     * Backing cache for the viewModel getter. It stays null until the getter first runs.
     */
    private var viewModelLazy: CmtPublishViewModel? = null

    /**
     * Adapter row that the next picked image or video belongs to. It is set before a picker opens
     * and read when the result arrives, and -1 means no row has been chosen yet.
     */
    private var pendingImageIndex = -1
    private var orderNo: String? = null

    /**
     * Builds the view model on first access through ViewModelProvider with a fresh repository,
     * then returns the cached instance. Because the provider is scoped to this activity, a
     * recreated activity gets the same view model back.
     */
    private val viewModel: CmtPublishViewModel
        get() {
            if (viewModelLazy == null) {
                viewModelLazy = ViewModelProvider(
                    this,
                    CmtPublishViewModelFactory(
                        CmtMineRepository()
                    )
                ).get(CmtPublishViewModel::class.java)
            }
            return viewModelLazy!!
        }

    companion object {
        const val ORDER_ITEM_VOS_PARAMS = "ORDER_ITEM_VOS_PARAMS"
        const val ORDER_CREATE_TIME = "ORDER_CREATE_TIME"
        const val STORE_ID = "STORE_ID"
        const val ORDER_NO = "ORDER_NO"
        /**
         * Request code for the gallery video pick. onActivityResult compares against it to send
         * the result to handleVideoResult.
         */
        const val REQUEST_VIDEO_CODE = 1001

        /**
         * Opens the screen without expecting a result. goodsCmtList must be a JSON array of
         * OrderGoodsCommentData, since loadData parses it that way.
         */
        fun start(
            context: Context,
            orderNo: String,
            storeId: Long,
            orderCreateTime: Long,
            goodsCmtList: String
        ) {
            val intent = Intent(context, CommentPublishActivity::class.java)
            intent.putExtra(ORDER_ITEM_VOS_PARAMS, goodsCmtList)
            intent.putExtra(ORDER_CREATE_TIME, orderCreateTime)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(ORDER_NO, orderNo)
            intent.putExtra(STORE_ID, storeId)
            context.startActivity(intent)
        }

        /**
         * Same extras as start, but the caller receives RESULT_OK with ORDER_NO after a successful
         * submit. No task flag is needed because the context is always an Activity.
         */
        fun startForResult(
            context: Activity,
            orderNo: String,
            storeId: Long,
            orderCreateTime: Long,
            goodsCmtList: String,
            requestCode: Int
        ) {
            val intent = Intent(context, CommentPublishActivity::class.java)
            intent.putExtra(ORDER_ITEM_VOS_PARAMS, goodsCmtList)
            intent.putExtra(ORDER_CREATE_TIME, orderCreateTime)

            intent.putExtra(ORDER_NO, orderNo)
            intent.putExtra(STORE_ID, storeId)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private val adapter = OrderGoodsCommentAdapter()
    private var orderGoodsList: List<OrderGoodsCommentData> = arrayListOf()
    private var orderCreateTime: Long = -1
    /**
     * getLongExtra returns -1 when the extra is absent. The value becomes null only if intent
     * itself is null, and submit maps null back to -1.
     */
    private var storeId: Long? = -1L
    private var commentType = CommentType.IMAGE
    private var ruleFootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<CommentPublishBindingBase>(
            this,
            R.layout.comment_publish_activity
        )
        // The lifecycle owner lets LiveData bound in the layout update the views. The list state
        // and publish model are handed to the binding before any data loads.
        binding.lifecycleOwner = this
        binding.setListState(this)
        binding.setPublishModel(viewModel)
        initViews()
        observeCommentRules()
        // Passing false marks the first load rather than a reload.
        loadData(false)
    }

    private fun initViews() {
        findViewById<QMUIRoundButton>(R.id.comment_commit_btn).apply {
            setChangeAlphaWhenPress(true)
            click {
                submitComments()
            }
        }

        // A pool size of 0 for view type 16 means rows of that type are never recycled and are
        // inflated fresh each time.
        findViewById<RecyclerView>(R.id.comment_publish_recycler_view).recycledViewPool.setMaxRecycledViews(16, 0)
        findViewById<RecyclerView>(R.id.comment_publish_recycler_view).adapter = adapter
        adapter.setCallback(this)
    }

    private fun observeCommentRules() {
        // Each emission of the notes rebuilds the rules header text.
        viewModel.getEvaluationNotes(2)
            .observe(this, {
                bindRuleFootView(it.commentRuleWord)
            })
    }

    /**
     * Inflates the rules view only once and reuses it afterwards, so repeated emissions update the
     * text in place. The view is set as the adapter header, not a footer.
     */
    private fun bindRuleFootView(ruleWord: String?) {
        if (null == ruleFootView) {
            ruleFootView = LayoutInflater.from(this).inflate(R.layout.comment_rules_foot_view, null, false)
        }

        // Turns the two-character sequence backslash-n into a real line break. For example, the
        // text a\nb from the server shows as two lines, a and b.
        val commentRuleWord = ruleWord?.replace("\\n", "\n")

        this.ruleFootView?.apply {
            findViewById<TextView>(R.id.comment_rules_content_tv)?.text = commentRuleWord ?: ""
            findViewById<ConstraintLayout>(R.id.comment_show_all_rules)?.apply {
                setSingleClickListener {
                    WebViewActivity.startWebView(this@CommentPublishActivity, WebUrls.vpayLoginUrl)
                }
            }
        }

        // The header is set again on every call. This is harmless because the same view instance
        // is reused each time.
        adapter.setHeaderView(this.ruleFootView)
    }

    /**
     * 解析订单商品并加载评价标签
     */
    override fun loadData(reload: Boolean) {
        // The intent extras are copied into fields here, because submitComments later reads
        // orderNo, storeId and orderCreateTime from those fields.
        var goodsCmtList = intent?.getStringExtra(ORDER_ITEM_VOS_PARAMS) ?: ""
        this.orderCreateTime = intent?.getLongExtra(ORDER_CREATE_TIME, -1) ?: -1
        this.orderNo = intent?.getStringExtra(ORDER_NO) ?: ""
        this.storeId = intent?.getLongExtra(STORE_ID, -1)

        // An empty string or unparsable JSON leaves orderGoodsList as it was, which is an empty
        // list on first load. Each array element is mapped to an OrderGoodsCommentData with Gson.
        if (goodsCmtList.isNotEmpty()) {
            try {
                val jsonArray = JsonParser().parse(goodsCmtList).asJsonArray
                val tempList = arrayListOf<OrderGoodsCommentData>()
                for (jsonElement in jsonArray) {
                    val objectBean =
                        Gson().fromJson(jsonElement, OrderGoodsCommentData::class.java)
                    tempList.add(objectBean)
                }
                orderGoodsList = tempList
            } catch (e: Exception) {
                // 解析失败时保留原列表
            }
        }

        // Joins the spu ids with a trailing comma. For example, ids 101 and 102 give "101,102,".
        val sb = StringBuffer()

        for (i in orderGoodsList.indices) {
            sb.append(orderGoodsList[i].spuId)
            sb.append(",")
        }

        var spuIds = sb.toString()

        // The result is a map from spu id text to that item's tags. Items are mutated in place and
        // then pushed to the adapter as one list.
        viewModel.listBySpuIds(spuIds).observe(this, {
            var dataSet = mutableListOf<OrderGoodsCommentData>()

            for (item in orderGoodsList) {
                // A null or empty tag list is replaced with a fresh list. A non-empty one keeps
                // its own tags, and the server tags are appended after them.
                if (item.commentTagList == null || item.commentTagList!!.isEmpty()) {
                    item.commentTagList = arrayListOf()
                }
                // Keys are looked up by the spu id as a string. An id with no entry adds nothing.
                val tag = it["${item.spuId}"]
                item.commentTagList?.addAll(tag ?: arrayListOf())
                dataSet.add(item)
            }

            adapter.replaceItems(dataSet)
        })
    }

    /**
     * 选择图片
     */
    private fun showImagePicker(index: Int) {
        // Records the row again so that handlePictureResult knows where to attach the image.
        pendingImageIndex = index
        var dialog = PhotoChooseDialog(this)
        dialog.setOnSelectorListener {
            // Hands the chosen source to selectPortrait and closes the dialog immediately
            // afterwards.
            selectPortrait(this, false, DisplayUtil.dpToPx(800), DisplayUtil.dpToPx(800), 1, 1, it)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 处理返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result with no data is ignored, so pendingImageIndex stays as it
        // was.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        // Picture results are accepted only for request code 10001 when they carry a
        // picture_result extra. Any other request code is ignored unless it equals
        // REQUEST_VIDEO_CODE.
        if (requestCode == 10001
            && data.hasExtra("picture_result")
        ) {
            handlePictureResult(data)
        } else if (requestCode == REQUEST_VIDEO_CODE) {
            handleVideoResult(data)
        }
    }

    /**
     * 处理图片回调
     */
    private fun handlePictureResult(data: Intent) {
        // Reads the picked image from the picture_result extra.
        var portraitBean = data.getParcelableExtra<PortraitBean>("picture_result")!!

        // A cropped image is read from its uri and converted to a file path. Otherwise the plain
        // path is used, and either way the result may be null.
        var file = if (portraitBean.isCut) {
            portraitBean.uri?.let { ImageUtils.getFilePath(it) }
        } else {
            portraitBean.path ?: null
        }

        // A null path, or no row chosen (-1), ends the flow without uploading.
        if (file != null) {
            when (pendingImageIndex) {
                -1 -> return
                else -> uploadImage(pendingImageIndex, file)
            }
        }
    }

    /**
     * 处理视频回调
     */
    private fun handleVideoResult(data: Intent) {
        // Without a content uri there is nothing to process, so the method returns silently.
        var uri = data.data ?: return

        var videoPath = getPathFromUri(this, uri)

        if (TextUtils.isEmpty(videoPath)) {
            TipsToast.showTips(R.string.comment_get_video_data_fail)
            return
        }

        // The size and thumbnail are both computed before either check, so the thumbnail is
        // written even when the size check then rejects the video.
        var videoSize = getFileSize(videoPath)
        var videoFrame = saveVideoThumb(this, videoPath)

        // Accepts only sizes from 1 byte up to but not including 50 × 1024 × 1024 = 52,428,800
        // bytes. A file of exactly that size, or a size of 0 or below, shows the too-big hint.
        if (videoSize <= 0 || videoSize >= 50 * 1024 * 1024) {
            TipsToast.showTips(R.string.comment_video_too_big_hint)
            return
        }

        if (TextUtils.isEmpty(videoFrame)) {
            TipsToast.showTips(R.string.comment_get_video_data_fail)
            return
        }

        // The row index comes from addVideo, which set pendingImageIndex before the gallery
        // opened.
        uploadVideo(pendingImageIndex, videoPath, videoFrame)
    }

    /**
     * 批量上传视频
     */
    private fun uploadVideo(index: Int, videoPath: String, videoFrame: String) {
        // The video is uploaded first. The cover frame is uploaded only if the video returns a
        // non-empty first path. A missing cover path is stored as an empty string.
        viewModel.cosUploadIMG(arrayListOf(videoPath), CommentType.VIDEO) { paths ->
            if (paths.isNotEmpty() && !TextUtils.isEmpty(paths[0])) {
                // 上传视频封面图
                viewModel.cosUploadIMG(arrayListOf(videoFrame), CommentType.VIDEO) { framePaths ->

                    if (index < adapter.items.size) {
                        // The row is read only inside the callback, after both uploads finish.
                        var goods = adapter.getItem(index)
                        if (goods.commentImageCosUrls == null) {
                            goods.commentImageCosUrls = mutableListOf()
                        }

                        var uploadedImageItem =
                            CommentPublishImageItem(
                                CommentType.VIDEO.value,
                                paths[0],
                                framePaths.firstOrNull() ?: ""
                            )
                        var localImageItem =
                            CommentPublishImageItem(CommentType.VIDEO.value, videoPath, videoFrame)

                        // Video entries are inserted at index 0 in both the uploaded list and the
                        // local list, so the two lists stay parallel and videos sit ahead of
                        // images.
                        goods.commentImageCosUrls?.add(0, uploadedImageItem)
                        goods.commentImageUrls.add(0, localImageItem)
                        adapter.items[index] = goods
                        adapter.refreshImages(index)
                    }
                }

            }
        }
    }

    /**
     * 批量上传图片
     */
    private fun uploadImage(index: Int, imagePath: String) {
        // One image is uploaded per call. An empty result still adds an entry, with an empty url.
        viewModel.cosUploadIMG(arrayListOf(imagePath), CommentType.IMAGE) { paths ->

            if (index <= adapter.items.size) {
                var goods = adapter.getItem(index)
                if (goods.commentImageCosUrls == null) {
                    goods.commentImageCosUrls = mutableListOf()
                }

                var uploadedImageItem =
                    CommentPublishImageItem(CommentType.IMAGE.value, paths.firstOrNull() ?: "")
                var localImageItem =
                    CommentPublishImageItem(CommentType.IMAGE.value, imagePath, "")

                // Image entries are appended to the end of both lists. The uploaded urls are what
                // gets submitted, while the local paths are used for display and preview.
                goods.commentImageCosUrls?.add(uploadedImageItem)
                goods.commentImageUrls.add(localImageItem)
                adapter.items[index] = goods
                adapter.refreshImages(index)
            }
        }
    }

    /**
     * 提交评论
     */
    private fun submitComments() {
        // Stops at the first row without a score and shows a tip, so nothing is sent.
        if (!validateScores()) {
            return
        }

        val dataList = arrayListOf<Map<String, Any?>>()

        // Builds one request map per adapter row, in adapter order.
        for (data in adapter.items) {
            val tagList = StringBuffer()
            data.commentTagList?.forEach {
                if (it.bolSelected) {
                    tagList.append(it.tagId)
                    tagList.append(",")
                }
            }

            var cosImages: MutableList<String> = mutableListOf()
            var cosVideos: MutableList<Map<String, Any?>> = mutableListOf()

            // Splits the uploaded media by type. Images become a list of urls, and videos become
            // maps pairing the cover with the video url.
            data.commentImageCosUrls?.forEach {
                if (CommentType.VIDEO.value == it.type) {
                    cosVideos.add(mapOf("firstPicture" to it.firstPicture, "videoUrl" to it.url))
                } else {
                    cosImages.add(it.url)
                }
            }

            // Videos are sent as a JSON string, or as null when the row has none. For example, one
            // video gives [{"firstPicture":...,"videoUrl":...}].
            val arrayString = if (cosVideos.isEmpty()) {
                null
            } else {
                Gson().toJson(cosVideos)
            }

            // Null fields fall back to "", 0 or false. The selected tag ids are sent as a comma
            // list with a trailing comma, such as "3,7,".
            val item = mapOf(
                "commentContent" to (data.commentContent ?: ""),
                "commentScore" to (data.commentScore ?: 0),
                "goodsName" to (data.goodsName ?: ""),
                "goodsPic" to (data.goodsPictureUrl ?: ""),
                "isAgainComment" to false,
                "isAnonymity" to (data.isAnonymity ?: false),
                "spuId" to data.spuId,
                "tagIdList" to tagList,
                "commentImageUrls" to cosImages,
                "commentVideoUrls" to arrayString,
                "isAutoComment" to false
            )

            dataList.add(item)
        }

        // A null orderNo is sent as "" and a null storeId as -1.
        viewModel.addGoodsComments(
            orderCreateTime,
            orderNo = orderNo ?: "",
            storeId = storeId ?: -1L,
            goodsCommentList = dataList
        )
            .observe(this, {
                // On success, the order number is returned to the caller and the screen closes. On
                // failure the screen stays open, with a tip shown only when a message exists.
                if (it.success) {
                    var intent = Intent()
                    intent.putExtra(ORDER_NO, orderNo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // 提交失败
                    if (!TextUtils.isEmpty(it.msg)) {
                        TipsToast.showTips(it.msg)
                    }
                }
            })
    }

    /**
     * 校验是否都打分
     */
    private fun validateScores(): Boolean {
        // A null score counts as 0, so any row scored below 1 blocks submission.
        for (data in adapter.items) {
            if ((data.commentScore ?: 0) < 1) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.comment_score_less_than_one))
                return false
            }
        }
        return true
    }

    /**
     * 添加图片回调
     */
    override fun addImage(index: Int) {
        // The index is stored here and again in showImagePicker, which sets it to the same value.
        pendingImageIndex = index
        commentType = CommentType.IMAGE
        showImagePicker(index)
    }

    /**
     * 添加视频回调
     */
    override fun addVideo(index: Int) {
        // The index must be stored before the permission request, because the gallery result
        // arrives later through onActivityResult.
        pendingImageIndex = index
        commentType = CommentType.VIDEO
        checkPermissionAndPickVideo()
    }

    /**
     * 预览图片和视频
     */
    override fun preview(position: Int, imgIndex: Int) {
        // An out-of-range position returns without opening a preview.
        val item = ListUtils.getItem(adapter.items, position) ?: return
        var imgList = arrayListOf<String>()
        var videoList = arrayListOf<String>()
        var coverList = arrayListOf<String>()

        // Uses the local list, which is why params_is_local is true. Videos and their covers are
        // collected in the same order, so their indexes line up.
        for (data in item.commentImageUrls) {
            if (CommentType.VIDEO.value == data.type) {
                videoList.add(data.url)
                coverList.add(data.firstPicture)
            } else {
                imgList.add(data.url)
            }
        }

        val intent = Intent(this, ProductDetailFullscreenPlayActivity::class.java)
        intent.putStringArrayListExtra("params_image", imgList)
        intent.putStringArrayListExtra("params_videos", videoList)
        intent.putStringArrayListExtra(
            "params_video_covers",
            coverList
        )
        // imgIndex is passed as given. The preview screen resolves which list it refers to.
        intent.putExtra("params_index", imgIndex)
        intent.putExtra("params_is_local", true)
        startActivity(intent)
    }

    /**
     * 申请权限
     */
    private fun checkPermissionAndPickVideo() {
        // The two permissions are paired by position with the two identical denial tips.
        var permissionList = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        var deniedPermissionsTips = listOf(
            CodeUtil.getStringFromResource(R.string.permission_access_external_storage),
            CodeUtil.getStringFromResource(R.string.permission_access_external_storage)
        )

        // The gallery opens only when at least one permission is granted and none is permanently
        // denied. In every other case the app-settings dialog is shown instead.
        handleRequestPermission(this, permissionList, deniedPermissionsTips
        ) { permissionsGranted, permissionsDeniedPermanently ->
            if (permissionsGranted.isNotEmpty() && permissionsDeniedPermanently.isEmpty()) {
                pickVideoFromGallery()
            } else {
                val intent = AppSettingsDialogHolderActivity.createIntent(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    CodeUtil.getStringFromResource(R.string.scan_permission_access_external_storage)
                )
                startActivity(intent)
            }
        }
    }

    /**
     * 去系统相册选择视频
     */
    private fun pickVideoFromGallery() {
        // Restricts the gallery to videos. The chosen uri comes back under REQUEST_VIDEO_CODE.
        var intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        intent.type = "video/*"
        startActivityForResult(intent, REQUEST_VIDEO_CODE)
    }

}
