/*
 * Wraps the WeChat Open SDK so the app can log in with WeChat and share images, text, web links,
 * local files and mini programs. registerApp must run first: it creates the IWXAPI and stores it
 * in wxApi, which every later request reads through safe calls. Until then sendReq yields null and
 * the readiness check fails. share() maps the app's scene to a WeChat scene and hands off to one
 * private builder per content type. Each builder checks that WeChat is installed and recent
 * enough, then fills a WXMediaMessage inside a SendMessageToWX.Req. It sends at once when the
 * image data is local, or leaves the send to a nested ImageCallback that finishes the request once
 * ShareImageUtils.loadImage delivers a bitmap.
 */
package cn.velveren.app.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import cn.velveren.app.BuildConfig
import cn.velveren.app.R
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.system.VelverenApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 微信wrapper工具
 */
object ShareManager {

    /**
     * Log tag passed explicitly to the LogUtil calls that take one.
     */
    private val TAG: String = ShareManager::class.java.simpleName

    /**
     * Set only by registerApp and read at send time, so the nested callbacks send through
     * whichever instance is current when their image arrives.
     */
    private var wxApi: IWXAPI? = null

    /**
     * 微信登录
     *
     * @param loginScope
     * @param loginState
     */
    fun loginWeChat(loginScope: String = "snsapi_userinfo", loginState: String = "sam_wx_login") {
        // Only the boolean returned by sendReq is logged here; it is null when registerApp has not
        // been called.
        val req = SendAuth.Req()
        req.scope = loginScope
        req.state = loginState

        LogUtil.i("微信登录结果：${wxApi?.sendReq(req)}", tag = TAG)
    }

    /**
     * 向微信注册该app
     *
     * @param ctx
     * @param appId
     */
    fun registerApp(ctx: Context, appId: String, universalLink: String? = ""): Boolean?{
        // Each call replaces the stored instance, so every later share and check uses the latest
        // appId; the result is null only when createWXAPI returned null.
        val mWxApi: IWXAPI? = WXAPIFactory.createWXAPI(ctx, appId, false)
        this.wxApi = mWxApi
        return mWxApi?.registerApp(appId)
    }


    /**
     * 检查微信是否已安装且版本支持分享
     */
    private fun checkWeChatReady(): Boolean{
        // The install check runs before the version check; each failure logs, shows a toast and
        // returns false so the calling builder stops without sending.
        if (!isWeChatInstalled()) {
            LogUtil.e("微信未安装！")
            TipsToast.showTips(R.string.login_wechat_isnt_installed)
            return false
        }
        if (!isWeChatVersionSupported()) {
            LogUtil.e("微信版本过低暂不支持！")
            TipsToast.showTips(R.string.login_wechat_version_is_too_low)
            return false
        }
        return true
    }

    /**
     * 分享本地图片或者网络图片或上bitmap对象
     *
     * @param weChatScene
     * @param entity
     */
    private fun shareImage(weChatScene: Int, entity: ShareContent) {
        if(!checkWeChatReady()){
            return
        }
        if (!isWeChatVersionSupported()) {
            LogUtil.e("微信版本过低暂不支持！")
            return
        }
        // Title and description are set before the image is known, so the callback only has to
        // attach the image object.
        val mediaMessage = WXMediaMessage()
        mediaMessage.description = entity.description
        mediaMessage.title = entity.title
        val req = SendMessageToWX.Req()
        // The transaction is the type tag followed by the current epoch millis, e.g. "img" at 1234
        // ms gives "img1234".
        req.transaction = buildTransaction("img")
        req.message = mediaMessage
        req.scene = weChatScene
        // A non-empty userName is used as the image source for loadImage, and sending moves into
        // ImageShareCallback; otherwise thumbBitmap is encoded here. With neither present nothing
        // is sent.
        if (!TextUtils.isEmpty(entity.userName)) {
            entity.userName?.let {
                ShareImageUtils.loadImage(it, ImageShareCallback(mediaMessage, req))
            }
        } else {
            val bitmap = entity.thumbBitmap
            if (bitmap != null) {
                val imgObj = WXImageObject()
                // JPEG at quality 80 with recycle=true, so the caller's thumbBitmap is recycled
                // and must not be drawn after sharing.
                imgObj.imageData = compressBitmap(bitmap, true, Bitmap.CompressFormat.JPEG, 80)
                bitmap.recycle()
                mediaMessage.mediaObject = imgObj
                LogUtil.i("微信分享图片结果：${wxApi?.sendReq(req)}", tag = TAG)
            }
        }
    }


    /**
     * Finishes the request built by shareImage once the image is loaded; a null bitmap or a failed
     * load sends nothing.
     */
    class ImageShareCallback(private val mediaMessage: WXMediaMessage, private val req: SendMessageToWX.Req) : ImageCallback {
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }
            val imgObj = WXImageObject()
            // Same encoding as the local path: JPEG quality 80, and the loaded bitmap is recycled
            // inside compressBitmap.
            imgObj.imageData = compressBitmap(bitmap, true, Bitmap.CompressFormat.JPEG, 80)
            mediaMessage.mediaObject = imgObj
            bitmap.recycle()
            LogUtil.i("微信分享图片结果：${wxApi?.sendReq(req)}", tag = TAG)
        }

        override fun onFailure() {

        }
    }

    /**
     * 分享文本
     *
     * @param weChatScene 分享的类型
     * @param entity
     */
    private fun shareText(weChatScene: Int, entity: ShareContent) {
        if(!checkWeChatReady()){
            return
        }

        val textObj: WXTextObject = WXTextObject()
        // Text shares use shareTitle for both the text object and the description; title and
        // description of the entity are not read.
        textObj.text = entity.shareTitle
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        val mediaMessage: WXMediaMessage = WXMediaMessage()
        mediaMessage.mediaObject = textObj
        mediaMessage.description = entity.shareTitle

        // 构造一个Req
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = mediaMessage
        req.scene = weChatScene

        // 调用api接口，发送数据到微信
        LogUtil.i("微信分享文案结果：${wxApi?.sendReq(req)}", tag = TAG)

    }

    /**
     * 分享网络链接
     *
     * @param weChatScene 分享的类型
     * @param entity
     */
    private fun shareWebLink(weChatScene: Int, entity: ShareContent) {
        if(!checkWeChatReady()){
            return
        }
        val webObject: WXWebpageObject = WXWebpageObject()
        webObject.webpageUrl = entity.webPageUrl
        // This constructor attaches webObject as the message's media object, so no separate
        // mediaObject assignment is needed.
        val mediaMessage: WXMediaMessage = WXMediaMessage(webObject)

        mediaMessage.title = entity.title
        mediaMessage.description = entity.description
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = mediaMessage
        req.scene = weChatScene

        // 设置分享的缩略图
        if (!TextUtils.isEmpty(entity.thumbImg)) {
            entity.thumbImg?.let {
                ShareImageUtils.loadImage(it, WebLinkThumbCallback(mediaMessage, req))
            }
        } else {
            val bitmap = entity.thumbBitmap
            if (bitmap != null) {
                // Scales to exactly 150x150 without keeping aspect ratio, so a 300x600 bitmap ends
                // up stretched to a square. compressBitmap (PNG, quality 100) recycles thumbBmp
                // itself, and the isRecycled guards below skip bitmaps already recycled, including
                // the case where createScaledBitmap returned the source unchanged.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                mediaMessage.thumbData = compressBitmap(thumbBmp, true)
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                if (!thumbBmp.isRecycled) {
                    thumbBmp.recycle()
                }
                LogUtil.i("微信分享网络链接结果：${wxApi?.sendReq(req)}", tag = TAG)
            }
        }

    }

    /**
     * 设置分享的缩略图
     *
     */
    class WebLinkThumbCallback(private val mediaMessage: WXMediaMessage, private val req: SendMessageToWX.Req): ImageCallback {
        /**
         * A recycled bitmap cannot be scaled, so such a result is ignored and nothing is sent.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null && !bitmap.isRecycled) {
                val originThumb = bitmap
                val thumbBmp = Bitmap.createScaledBitmap(originThumb, 150, 150, true)
                // compressBitmap recycles thumbBmp, so the check below is false after it; when no
                // scaling happened thumbBmp is the loaded bitmap itself and has been recycled here
                // as well.
                mediaMessage.thumbData = compressBitmap(thumbBmp, true)
                if (thumbBmp != originThumb && !thumbBmp.isRecycled) {
                    thumbBmp.recycle()
                }
                LogUtil.i("微信分享网络链接结果：${wxApi?.sendReq(req)}", tag = TAG)
            }
        }

        override fun onFailure() {}
    }

    /**
     * 分享小程序
     *
     * @param scene
     * @param entity
     */
    private fun shareMiniProgram(scene: Int, entity: ShareContent) {
        if(!checkWeChatReady()){
            return
        }
        // Precondition: the entity must be a MiniProgramEntity, otherwise this cast throws
        // ClassCastException.
        val miniPEntity: MiniProgramEntity = entity as MiniProgramEntity
        val miniProgramObj: WXMiniProgramObject = WXMiniProgramObject()
        miniProgramObj.webpageUrl = miniPEntity.webPageUrl
        // The target version comes from the server environment, see getMiniProgramType.
        miniProgramObj.miniprogramType = getMiniProgramType()
        miniProgramObj.userName = miniPEntity.userName.takeIf {
            true
        } ?: null
        miniProgramObj.path = miniPEntity.path.takeIf {
            true
        } ?: null
        val msg: WXMediaMessage = WXMediaMessage(miniProgramObj)
        msg.title = miniPEntity.title.takeIf {
            true
        } ?: null
        msg.description = miniPEntity.description.takeIf {
            true
        } ?: null
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = 0
        // Kept as the thumbnail source when no network image is given, when the load yields null
        // or when it fails.
        val fallbackBitmap = miniPEntity.thumbBitmap
        if (!TextUtils.isEmpty(entity.thumbImg)) { // 加载图片
            // Removes every Fresco cache entry for thumbImg before loading, so the Fresco pipeline
            // has to fetch the image again instead of returning a cached copy.
            val htmlFrameNetWorkImg: ImagePipeline = Fresco.getImagePipeline()
            val userUri = Uri.parse(entity.thumbImg)
            htmlFrameNetWorkImg.evictFromMemoryCache(userUri)
            htmlFrameNetWorkImg.evictFromDiskCache(userUri)
            htmlFrameNetWorkImg.evictFromCache(userUri)
            entity.thumbImg?.let {
                ShareImageUtils.loadImage(it, MiniProgramThumbCallback(fallbackBitmap, msg, req))
            }
        } else { // 无网络图片时用本地bitmap
            // Uses ShareImageUtils' own compressBitmap at quality 100; when there is no fallback
            // bitmap or that call returns null, an empty array is set and the request is still
            // sent.
            msg.thumbData = (if (fallbackBitmap != null) {
                ShareImageUtils.compressBitmap(fallbackBitmap, true, 100)
            } else {
                null
            }) ?: ByteArray(0)
            wxApi?.sendReq(req)
        }
    }

    /**
     * Unlike the other callbacks, every outcome sends the request: a loaded bitmap goes through
     * compressBitmapToSize with 128L, while a null bitmap or a failure uses the fallback bitmap or
     * an empty array.
     */
    class MiniProgramThumbCallback(private val fallbackBitmap: Bitmap?, private val msg: WXMediaMessage, private val req: SendMessageToWX.Req): ImageCallback {
        override fun onSuccess(bitmap: Bitmap?){
            if (bitmap == null) {
                LogUtil.i("分享图片下载成功bitmap为null")
                msg.thumbData = (if (fallbackBitmap != null) {
                    ShareImageUtils.compressBitmap(fallbackBitmap, true, 100)
                } else {
                    null
                }) ?: ByteArray(0)
            } else {
                LogUtil.i("分享图片下载成功bitmap不为null")
                msg.thumbData = ShareImageUtils.compressBitmapToSize(bitmap, 128L)
            }
            LogUtil.i("请求是否发送成功：" + wxApi?.sendReq(req))
        }

        override fun onFailure() {
            LogUtil.i("分享图片下载失败")
            msg.thumbData = (if (fallbackBitmap != null) {
                ShareImageUtils.compressBitmap(fallbackBitmap, true, 100)
            } else {
                null
            }) ?: ByteArray(0)
            wxApi?.sendReq(req)
        }
    }

    /**
     * 微信分享小程序类型，投放的目标
     *
     * @return
     */
    private fun getMiniProgramType(): Int {
        // Environment types 1 and 2 both select the preview build; any other value yields 0, which
        // the code marks as the release build.
        return when (ServerEnv.getEnvType()) {
            1 -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
            2 -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
            else -> 0 // 正式版
        }
    }

    /**
     * 微信是否提供分享文件的能力
     *
     * @param context
     * @return
     */
    private fun isFileShareSupported(context: Context): Boolean = wxApi!!.wxAppSupportAPI >= 0x27000D00

    private fun isNougatOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N


    /**
     * content uri
     *
     * @param context
     * @param file
     * @return
     */
    private fun getFileUri(context: Context, file: File?): String? {
        // Returns null when the file is null or missing; shareFile then sends the request with a
        // null filePath.
        return if (file != null && file.exists()) {
            // 要与AndroidManifest.xml里配置的authorities一致
            val uri: Uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file)
            // Read access is granted to the WeChat package so it can open the content URI; the
            // authority must equal the one declared in the manifest.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri.toString()
        } else null
    }

    /**
     * 微信分享本地文件
     *
     * @param scene 分享的类型
     * @param entity 分享内容实体
     */
    private fun shareFile(scene: Int, entity: ShareContent) {
        if(!checkWeChatReady()){
            return
        }
        val fileObj = WXFileObject()
        var filePath: String? = null
        // isFileShareSupported dereferences wxApi with !!, which cannot fail here because
        // checkWeChatReady only passes once wxApi exists. Both a new enough WeChat and API 24+ are
        // needed for the content URI; otherwise the raw path is sent.
        if (isFileShareSupported(VelverenApplication.getInstance()) && isNougatOrLater()) {
            val file = File(entity.path)
            filePath = getFileUri(VelverenApplication.getInstance(), file)
        } else {
            filePath = entity.path
        }
        fileObj.filePath = filePath
        val msg = WXMediaMessage(fileObj)
        msg.title = entity.title
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("file")
        req.message = msg
        req.scene = scene
        LogUtil.i("微信分享文件结果：${wxApi?.sendReq(req)}", tag = TAG)
    }

    /**
     * 压缩bitmap
     *
     * @param bmp
     * @param recycle
     * @param format
     * @param quality
     * @return
     */
    fun compressBitmap(bmp: Bitmap, recycle: Boolean, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): ByteArray? {
        // Returns null if compress or toByteArray throws. Recycling after compress is harmless
        // because the encoded bytes are already in the stream. Defaults are PNG at quality 100.
        var result: ByteArray? = null
        var os: ByteArrayOutputStream? = null
        try {
            os = ByteArrayOutputStream()
            bmp.compress(format, quality, os)
            if (recycle && !bmp.isRecycled) {
                bmp.recycle()
            }
            result = os.toByteArray()
        } catch (ex: Exception) {
            LogUtil.e(ex)
        } finally {
            // The stream is closed in finally even after a failure, and close errors are only
            // logged.
            if (os != null) {
                try {
                    os.close()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        }
        return result
    }

    /**
     * 微信是否安装
     */
    fun isWeChatInstalled(): Boolean {
        return try {
            // If wxApi is null the !! throws, the catch returns false, and no package scan runs.
            // If the SDK reports WeChat missing, the installed packages are scanned for the WeChat
            // package name, ignoring case.
            if (wxApi?.isWXAppInstalled!!) {
                true
            } else {
                val pm = VelverenApplication.getInstance().packageManager
                val pinfo = pm?.getInstalledPackages(0)
                pinfo?.let {
                    for (i in it.indices) {
                        if (it[i].packageName.equals("com.tencent.mm", ignoreCase = true)) {
                            return true
                        }
                    }
                }
                false
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            false
        }
    }

    /**
     * 微信版本是否支持分享
     *
     * @return
     */
    fun isWeChatVersionSupported(): Boolean {
        // An unregistered wxApi yields -1, which is always below the threshold.
        val apiLevel: Int = wxApi?.wxAppSupportAPI ?: -1
        return apiLevel >= 0x22000001
    }


    /**
     * A null type is concatenated as the text "null". Two requests of the same type within one
     * millisecond get the same transaction.
     */
    private fun buildTransaction(type: String?): String? {
        return type + System.currentTimeMillis()
    }

    /**
     * 本app分享的平台对应wxChart的场景
     *
     */
    private fun toWxScene(type: ShareSceneType): Int {
        // Defaults to a chat session; only the friends-zone and collect scenes change the target,
        // and every other ShareSceneType stays a session.
        var weChatScene: Int = SendMessageToWX.Req.WXSceneSession
        when (type) {
            ShareSceneType.SHARE_TO_WEIXIN_FRIENDS_ZONE -> weChatScene = SendMessageToWX.Req.WXSceneTimeline
            ShareSceneType.SHARE_TO_WEIXIN_COLLECT -> weChatScene = SendMessageToWX.Req.WXSceneFavorite
            else -> {
            }
        }
        return weChatScene
    }

    /**
     * 外部分享
     *
     * @param scene 分享场景（朋友圈、微信好友、收藏等）
     * @param type 分享类型（图片，文本，链接，文件，小程序）
     * @param entity 分享内容
     */
    fun share(scene: ShareSceneType, type: ShareContentType, entity: ShareContent) {
        // 转换成微信平台的场景
        val weiXinScene = toWxScene(scene)
        // Content types with no branch here are ignored without logging.
        when (type) {
            ShareContentType.TYPE_CONTENT_IMG -> shareImage(weiXinScene, entity)
            ShareContentType.TYPE_CONTENT_TXT -> shareText(weiXinScene, entity)
            ShareContentType.TYPE_CONTENT_LINK -> shareWebLink(weiXinScene, entity)
            ShareContentType.TYPE_CONTENT_FILE -> shareFile(weiXinScene, entity)
            ShareContentType.TYPE_MINI_PROGRAM -> shareMiniProgram(weiXinScene, entity)
            else -> {
            }
        }
    }
}
