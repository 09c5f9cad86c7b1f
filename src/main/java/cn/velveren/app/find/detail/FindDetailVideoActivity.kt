/*
 * Shows a discovery detail page, chosen by an id passed in the intent, as either HTML content in a
 * WebView or a video in a player, followed by a list of linked goods. onCreate binds the layout,
 * sets the global player config and calls loadData, which asks the view model to load. The view
 * model's detail LiveData then decides which branch runs. Type 1 waits in a coroutine for the
 * WebView's first page-finished event before filling the views; type 2 sets up the player and
 * fills them at once. Lifecycle and back handling follow the player's play mode and the
 * full-screen flag set by player callbacks, and goods rows can fly an image to the cart icon
 * before adding one unit to the cart.
 */
package cn.velveren.app.find.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.databinding.ActivityFindDetailVideoBinding
import cn.velveren.app.find.model.FindEntity
import cn.velveren.app.find.viewmodel.FindDetailVideoViewModel
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.delivery.TagIconResolver
import cn.velveren.app.setting.price.PriceFormatter
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.adapter.SingleTypeAdapter
import cn.velveren.app.view.bindSaveContent
import cn.velveren.app.view.player.SamsPlayerView
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact
import com.tencent.srsdk.tipstoast.TipsToast
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 发现内容详情页
 */
class FindDetailVideoActivity : BaseActivity(), DataLoader {

    /**
     * Assigned by DataBindingUtil in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityFindDetailVideoBinding

    companion object {

        /**
         * The companion writes these extra keys in start, and onCreate and loadData read them
         * back, so the spelling must match on both sides.
         */
        private const val PARAM_FIND_ID = "params_find_id"
        private const val PARAM_PREVIEW = "params_preivew"

        /**
         * 跳转发现详情页面
         * @param isPreview 真：预览
         */
        fun start(context: Context, findId: Long, isPreview:Boolean = false) {
            val starter = Intent(context, FindDetailVideoActivity::class.java)
            starter.putExtra(PARAM_FIND_ID, findId)
            starter.putExtra(PARAM_PREVIEW, isPreview)
            // An Activity context can start the page directly; any other context, such as an
            // application context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)

        }
    }

    /**
     * Delegates.notNull throws if this is read before onCreate assigns it; a missing extra gives
     * -1, which is still passed on to the view model.
     */
    private var mFindId: Long by Delegates.notNull()

    /**
     * Assigned only when the detail LiveData emits; setupVideoPlayer reads it, so it must be
     * called after that assignment.
     */
    private lateinit var mEntity: FindEntity

    /**
     * Ensures the continuation in initWebView resumes at most once, because onPageFinished can
     * fire more than once and a second resume throws IllegalStateException.
     */
    private var isWebViewLoaded = false


    /**
     * Kept in step by the player callbacks; handleBack reads it to leave full screen instead of
     * closing the page.
     */
    private var isFullScreen = false
    /**
     * Set only by the play button, so onResume restarts playback only if the user had pressed
     * play.
     */
    private var hasStartedPlay = false //playerView 视频是否开始播放
    /**
     * Lazy, so the provider is first asked once the activity exists; the provider returns the same
     * view model instance while this activity's store lives.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FindDetailVideoViewModel::class.java)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置透明状态栏
        window.statusBarColor = Color.TRANSPARENT

        // With the transparent status bar, these flags let the layout draw behind it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_find_detail_video)
        mBinding.lifecycleOwner = this
        // The activity is passed as the loading state because it implements DataLoader.
        mBinding.loadingState = this
        mBinding.detailViewModel = viewModel
        mFindId = intent.getLongExtra(PARAM_FIND_ID, -1)
        configurePlayer()
        setupBackButton()
        // Set before loadData so the view model holds the same id it is asked to load.
        viewModel.findId = mFindId

        findViewById<AppCompatImageView>(ViewIds.imv_product_back_cart_normal).click {
            openMain()
        }
        loadData(false)

        // Each emission replaces mEntity and rebuilds the views; types other than 1 and 2 only
        // update mEntity.
        viewModel.detail.observe(this) {
            mEntity = it

            if (1 == it.type) {
                val html: String = it.contentData
                // The coroutine suspends inside initWebView until the page first finishes, so
                // initView runs only after that; the temp container stays hidden while the page
                // loads.
                launch {
                    findViewById<LinearLayout>(ViewIds.find_detail_temp).gone()
                    initWebView(html)
                    initView(it)//注意顺序，webview加载完成后再初始化视图
                    findViewById<LinearLayout>(ViewIds.find_detail_temp).visible()
                }
            } else if (2 == it.type) {
                //视频
                setupVideoPlayer()
                initView(it)
            }
        }


    }

    /**
     * Fills title and body text, widens both top buttons' touch areas by 24 dp, then builds the
     * goods list; each call creates a new adapter.
     */
    private fun initView(findEntity: FindEntity) {
        findViewById<TextView>(ViewIds.find_detail_title).text = findEntity.title
        findViewById<TextView>(ViewIds.find_detail_content).text = findEntity.content



        TouchScopeCompact.expandTouchAreaDp(findViewById<AppCompatImageView>(ViewIds.imv_product_back_normal), 24f)
        TouchScopeCompact.expandTouchAreaDp(findViewById<AppCompatImageView>(ViewIds.imv_product_back_cart_normal), 24f)

        setupRecyclerView()
    }

    /**
     * 返首页
     */
    private fun openMain() {
        MainActivity.start(this)
    }


    /**
     * The adapter and its bind callback both index viewModel.goodsList by position, so that list
     * and the adapter's data must stay the same size.
     */
    private fun setupRecyclerView() {

        findViewById<RecyclerView>(ViewIds.find_detail_goods_list).layoutManager = LinearLayoutManager(this)
        val adapter = SingleTypeAdapter(
            this, R.layout.find_goods_list_item,
            viewModel.goodsList
        ) {
            setOnBind { viewHolder, position ->
                //进行数据绑定
                val stockQuantity = viewModel.goodsList[position].spuStockQuantity
                // Null and zero stock both count as sold out. Each branch sets all four views, so
                // a recycled row never keeps the previous item's state.
                if (stockQuantity == null || stockQuantity == 0L) {
                    viewHolder.itemView.findViewById<View>(ViewIds.category_product_soldout_view).visible()
                    viewHolder.itemView.findViewById<TextView>(ViewIds.category_product_soldout_tv).visible()
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart).isEnabled = false
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart)
                        .setImageResource(R.drawable.ic_category_add_cart_soldout)
                } else {
                    viewHolder.itemView.findViewById<View>(ViewIds.category_product_soldout_view).gone()
                    viewHolder.itemView.findViewById<TextView>(ViewIds.category_product_soldout_tv).gone()
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart).isEnabled = true
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart)
                        .setImageResource(R.drawable.ic_category_add_cart)
                }
                PriceFormatSpan().with(viewHolder.itemView.findViewById<TextView>(ViewIds.category_product_price_tv))
                    .apply {
                        // The price, the currency symbol and the two other spans all use the same
                        // size of 13.
                        price(
                            PriceFormatter.formatProductPrice(
                                viewModel.goodsList[position]
                            ),
                            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                            13,
                            13,
                            13
                        )
                        mTextView.text = mSpanBuilder
                    }

                // The double bang throws if GoodsMainImageView has no inner image view; the fly
                // animation needs that view.
                val imageView = viewHolder.itemView
                    .findViewById<GoodsMainImageView>(ViewIds.category_product_main_image)
                    .mainImageView!!

                viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart)
                    .setSingleClickListener {
                        val goods = viewModel.goodsList[position]
                        // Products that pass isDisneyProduct() open the product page through the
                        // row's own click instead of being added to the cart directly.
                        if (goods.isDisneyProduct()) {
                            viewHolder.itemView.performClick()
                        } else {
                            flyToCart(imageView, goods)
                        }
                    }

                val goodsItem = viewModel.goodsList[position]

                // A null image URL becomes an empty string; the image is requested at 100 by 100
                // dp.
                viewHolder.itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_main_image)
                    ?.loadMainImage(goodsItem.image ?: "",
                        DisplayUtil.dpToPx(100),
                        DisplayUtil.dpToPx(100))

                val beltInfos = goodsItem.beltInfo
                // Only the first belt entry's image is used as the overlay; with a null or empty
                // list the belt is hidden, which also clears it on recycled rows.
                if (beltInfos != null && beltInfos.isNotEmpty()) {

                    val path: String = beltInfos[0].image ?: ""
                    viewHolder.itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_main_image)
                        ?.loadOverlayImage(path,
                            DisplayUtil.dpToPx(100),
                            DisplayUtil.dpToPx(100))

                } else {

                    viewHolder.itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_main_image)
                        ?.hideBeltImage()
                }

                val view = viewHolder.itemView.findViewById<SaveMoneyTagView>(ViewIds.find_goods_save_tag_view)
                view.bindSaveContent(goodsItem.tagInfo.getPlace2Number())

                val tagView = viewHolder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view)
                tagView.setTags(goodsItem.tagInfo.getPlace0Titles().toTypedArray())
                // A null delivery attribute is passed as -1 and a null presell flag as false.
                val drawable = TagIconResolver.getTagDrawableId(goodsItem.storeId,
                    goodsItem.deliveryAttr ?: -1,
                    goodsItem.isPresell == true,
                    goodsItem.storeType)


                KtImgTxtSpan().with(viewHolder.itemView.findViewById<TextView>(ViewIds.category_products_name_tv))
                    .apply {
                        // The icon width comes from the drawable's getTagHeight() in dp. For
                        // example, a value of 30 gives dpToPx(30) with a fixed 15 dp height.
                        image(drawable,
                            rightPadding = DisplayUtil.dpToPx(8),
                            width = DisplayUtil.dpToPx(drawable.getTagHeight()),
                            height = DisplayUtil.dpToPx(15))
                        text(goodsItem.title ?: "")
                        mTextView.text = mSpanBuilder
                    }

                val newPartTagView = viewHolder.itemView.findViewById<ImageView>(ViewIds.find_imv_goods_item_new)
                newPartTagView.applyNewProductBadge(goodsItem.tagInfo.hasPlace1Tag())

                // Runs on every bind, so a row bound again while scrolling is reported again.
                DataReportHelper.reportGoodsTrigger(this@FindDetailVideoActivity,
                    goodsItem,
                    FindDetailVideoActivity::class.java.simpleName)

            }
        }
        // Passes the goods' SPU and store ids under the SPU_ID and STORE_ID keys to the product
        // page, then reports an expose event.
        adapter.clickListener = { position, goodsItemList, view ->
            val bundle = Bundle()
            bundle.putLong("SPU_ID", goodsItemList[position].spuId)
            bundle.putLong("STORE_ID", goodsItemList[position].storeId)
            startActivityWithTransition(
                this@FindDetailVideoActivity,
                view,
                ProductDetailsActivity::class.java,
                bundle
            )

            DataReportHelper.reportGoodsExpose(this@FindDetailVideoActivity,
                goodsItemList[position],
                FindDetailVideoActivity::class.java.simpleName)
        }
        findViewById<RecyclerView>(ViewIds.find_detail_goods_list).adapter = adapter

    }

    private fun setupBackButton() {
        // The top back button goes through handleBack, like the system back key, so both leave
        // full screen first.
        findViewById<AppCompatImageView>(ViewIds.imv_product_back_normal).click {
            handleBack()
        }
    }

    /**
     * 视频
     */
    private fun setupVideoPlayer() {

        // The model holds only the video URL from mEntity; the cover image is set separately just
        // below.
        findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).run {
            val mSuperPlayerModel = SuperPlayerModel()
            mSuperPlayerModel.url = mEntity.videoUrl
            setPlayModel(mSuperPlayerModel, false)
        }

        findViewById<SamsPlayerView>(ViewIds.find_detail_player_view)
            .setCoverImageUrl(mEntity.imageUrl)


        // The button hides itself and starts playback, and the flag records that playback was
        // started for onResume.
        findViewById<ImageView>(ViewIds.find_detail_play_btn).click {
            hasStartedPlay = true
            it.gone()
            findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).play()
        }

        // Only the full-screen start and stop events change state here; the float-window and
        // small-return callbacks do nothing.
        findViewById<SamsPlayerView>(ViewIds.find_detail_player_view)
            .setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
                override fun onStartFullScreenPlay() {
                    isFullScreen = true
                }

                override fun onStopFullScreenPlay() {
                    isFullScreen = false
                }

                override fun onClickFloatCloseBtn() {}
                override fun onClickSmallReturnBtn() {}
                override fun onStartFloatWindowPlay() {}
            })
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts here only when the mode reads 1 and the user had pressed play before.
        val mMode = findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).playMode
        if (mMode == 1) {
            if(hasStartedPlay)
                findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).play()
            if (findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).playMode == 3) {
                findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).requestPlayMode(1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val mMode = findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).playMode
        // In any mode other than 3 the video pauses while the page is in the background.
        if (mMode != 3) {
            findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released on every destroy; resetPlayer is also called unless the mode
        // reads 3.
        findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).release()
        val mMode = findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).playMode
        if (mMode != 3) {
            findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).resetPlayer()
        }
    }

    private fun configurePlayer() {
        // These values go on a shared getInstance() object, so they affect every player that reads
        // this config, not only this page: float window off, at most two cached items and hardware
        // acceleration on.
        SuperPlayerGlobalConfig.getInstance().apply {
            enableFloatWindow = false
            maxCacheItem = 2
            enableHWAcceleration = true
            renderMode = 1
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * While in full screen, back only asks the player for mode 1 and returns; otherwise the page
     * closes as usual.
     */
    private fun handleBack() {
        if (isFullScreen) {
            findViewById<SamsPlayerView>(ViewIds.find_detail_player_view).requestPlayMode(1)
            return
        }
        super.onBackPressed()
    }

    /**
     * 加载数据
     */
    override fun loadData(refresh: Boolean) {
        // The refresh argument is ignored; each call reloads with the stored id and the preview
        // flag, which defaults to false.
        viewModel.loadData(mFindId, intent.getBooleanExtra(PARAM_PREVIEW, false))
    }

    /**
     * Always adds exactly one unit of the goods' SKU. Success does nothing here; an error shows
     * its message only when the message is non-null.
     */
    private fun addToCart(goodsBean: GoodsItem) {
        val list: ArrayList<CartAddGoodsItem> = ArrayList<CartAddGoodsItem>()
        list.add(CartAddGoodsItem(goodsBean.skuId, goodsBean.spuId, goodsBean.storeId, 1))
        CartManager.addCart(this, list) {
            setOnSuccess {
            }
            setOnError { error ->
                error.message?.let { TipsToast.showTips(it) }
            }
        }
    }


    /**
     * Suspends the caller until the first onPageFinished, then returns true. If the page never
     * finishes, the caller stays suspended until its coroutine is cancelled.
     */
    private suspend fun initWebView(html: String) = suspendCancellableCoroutine<Boolean> {
        val webView = WebView(this)

        // minimumHeight is in pixels, so the container keeps at least 900 px while the page's own
        // height is still unknown.
        webView.minimumHeight = 900
        findViewById<FrameLayout>(ViewIds.find_detail_web_container)
            .addView(webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))
        // Prepends opening html and body tags with break-all word breaking, so long words and URLs
        // wrap inside the view width.
        val html2: String = "<html><body style=\"word-break:break-all;\">".plus(html)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)


                if (!isWebViewLoaded) {
                    isWebViewLoaded = true
                    it.resume(true)
                }

            }
        }
        // JavaScript, the wide viewport and overview mode are all set before loading, so the first
        // load already uses them.
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // The null base URL means the content loads with no page origin, and the charset is given
        // as UTF-8.
        webView.loadDataWithBaseURL(null, html2, "text/html", "utf-8", null)
    }

    /**
     * 抛物线加入购物车
     */
    private fun flyToCart(imageView: ImageView, goodsItem: GoodsItem) {


        // Expose and add-to-cart are reported at the tap, before the animation, even though the
        // cart call itself waits for the animation's end.
        DataReportHelper.reportGoodsExpose(this,
            goodsItem,
            FindDetailVideoActivity::class.java.simpleName)
        DataReportHelper.reportGoodsAddToCart(this,
            goodsItem,
            FindDetailVideoActivity::class.java.simpleName)

        val startLocation: IntArray = FlyAnimationUtil.getViewLocation(imageView)
        // The target is the array stored under this class's simple name, which
        // onWindowFocusChanged fills with the cart icon's window position.
        val endLocation: IntArray =
            FlyAnimationUtil.getLocation(FindDetailVideoActivity::class.java.simpleName)
        FlyAnimationUtil.startFly(
            startLocation,
            descLoc = endLocation,
            context = this@FindDetailVideoActivity,
            containerView = findViewById<FrameLayout>(ViewIds.find_detail_container_root),
            bitmap = FlyAnimationUtil.captureDrawingCache(imageView)) {
            // The cart request is sent only in the animation's completion callback, so it never
            // goes out before the fly animation ends.
            addToCart(goodsItem)
        }


    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Writes the cart icon's window coordinates into the array that resetLocation returns for
        // this class's simple name, the same key flyToCart passes to getLocation. This keeps the
        // fly target current after layout or focus changes.
        val location = FlyAnimationUtil.resetLocation(javaClass.simpleName)
        findViewById<AppCompatImageView>(ViewIds.imv_product_back_cart_normal)?.getLocationInWindow(location)
    }


}
