/*
 * Shows one discount coupon: its detail is fetched by the template id passed in the intent, and
 * its QR code by the coupon code. The companion start() packs the extras, and onCreate binds the
 * layout to the view model, then subscribes to the detail and wires the click handlers. When a
 * detail arrives, the rule fields are cached in this activity's vars and bindCouponItem fills the
 * views, with configureButtons deciding whether the QR code is fetched. The intent extras are
 * reread at several points and the cached rule id is read later by click handlers. The loading
 * observer and updateValidityLabel both drive the QR mask and status text, so whichever runs last
 * decides what shows.
 */
package cn.velveren.app.discount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.DiscountCouponDetailBaseBinding
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.model.ObjectInformation
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.view.TitleBar
import cn.velveren.app.widget.labelview.LabelView
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import java.text.DecimalFormat

class DiscountCouponDetailActivity : BaseActivity() {

    companion object {
        /**
         * Packs the arguments as extras that are read back later by key; a null or absent status
         * or expire value reads back as the 0 default used by the getters below.
         */
        fun start(
                context: Context, templateId: String,
                code: String?, status: Int?,
                expireStart: Long?, expireEnd: Long?
        ) {
            val intent = Intent(context, DiscountCouponDetailActivity::class.java)
            intent.putExtra("templateId", templateId)
            intent.putExtra("code", code)
            intent.putExtra("status", status)
            intent.putExtra("expireStart", expireStart)
            intent.putExtra("expireEnd", expireEnd)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access, which happens in onCreate through setViewModel; the factory hands
     * the view model a new DiscountCouponRepository.
     */
    private val viewModel: DiscountViewModel by lazy {
        ViewModelProvider(
                this,
                ViewModelFactory(DiscountCouponRepository())
        ).get(DiscountViewModel::class.java)
    }

    /**
     * Starts at 0 rather than null, so the click handlers below pass 0 if tapped before the detail
     * arrives; it becomes null only if the loaded detail has no rule id, and then those handlers
     * do nothing.
     */
    var ruleId: Long? = 0
    var storeIds: Array<Long>? = null
    var mAdaptStoreType: Int? = 0
    /**
     * Order matters: the content view and binding must exist before observeTemplateDetail and
     * bindClickListeners look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewDataBinding: DiscountCouponDetailBaseBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_discount_coupon_detail)

        viewDataBinding.setViewModel(viewModel)
        viewDataBinding.lifecycleOwner = this
        observeTemplateDetail()
        bindClickListeners()
    }

    /**
     * With no templateId extra nothing is requested and the views keep their layout defaults. Each
     * emission with templateInfo refreshes the cached rule fields and rebinds all views.
     */
    private fun observeTemplateDetail() {
        intent.getStringExtra("templateId")?.let {
            viewModel.getCouponDetail(it).observe(this) { itemWithDetail ->
                itemWithDetail.templateInfo?.let { item ->
                    ruleId = item.ruleId
                    val rule = item.rule
                    storeIds = rule?.includeStore?.storeIds?.toTypedArray()
                    mAdaptStoreType = rule?.adaptStoreType
                    bindCouponItem(item)
                }
            }
        }
    }

    /**
     * Amounts arrive in hundredths and are divided by 100 and formatted with two decimals; for
     * example a discount of 1250 shows as 12.50, and a condition of 9900 fills the resource text
     * with 99.00.
     */
    private fun bindCouponItem(item: DiscountCouponItem) {
        findViewById<TitleBar>(ViewIds.couponDetailTitleBar).getCenterTxt()?.typeface = Typeface.DEFAULT_BOLD
        item.promotion?.discount?.value?.let { value ->
            findViewById<TextView>(ViewIds.couponDiscountValue).text =
                    buildPriceSpan(DecimalFormat("0.00").format(value.toDouble() / 100))
        }
        item.promotion?.run {
            condition?.let {
                findViewById<TextView>(ViewIds.couponConditionText).text =
                        CodeUtil.getStringFromResource(
                                R.string.coupon_how_much_is_string_available,
                                DecimalFormat("0.00").format(it.value.toDouble() / 100)
                        )
            }
        }
        // The same channel value selects both the label text and the button and QR layout, so the
        // two mappings must be kept in step.
        val useType = item.channel.writeOffChannelDescId
        findViewById<TextView>(ViewIds.couponUseTypeText).text = getUseTypeText(useType)
        configureButtons(useType, item)

        // When the rule or its adaptProductType is null the text is set to null and the view shows
        // nothing.
        findViewById<TextView>(ViewIds.couponProductTypeText).text = item.rule?.adaptProductType?.let {
            describeProductType(item.couponType, it)
        }
        findViewById<TextView>(ViewIds.couponNameText).text = item.name
        val label = findViewById<LabelView>(ViewIds.couponStatusLabel)
        // Only statuses 1 and 2 show a label, each with its own resource text; any other value
        // hides it.
        when (item.unUseStatus) {
            1 -> {
                label.setTextContent(CodeUtil.getStringFromResource(R.string.coupon_new_get))
                label.visibility = View.VISIBLE
            }
            2 -> {
                label.setTextContent(CodeUtil.getStringFromResource(R.string.coupon_hour_expiration))
                label.visibility = View.VISIBLE
            }
            else -> label.visibility = View.GONE
        }
        // Type 1 shows the item's own start and end dates. Type 2 prefers the expireStart and
        // expireEnd extras, but only if both are non-zero; otherwise it uses the item's range, or,
        // when the item's start is 0, the same-day text with the end value. Type 3 shows the month
        // text. Any other type leaves the view unchanged.
        item.useExpire?.let {
            when (it.useExpireType) {
                1 -> findViewById<TextView>(ViewIds.couponValidTimeText).text = "${it.useExpireStart.toDateString("yyyy.MM.dd")}${CodeUtil.getStringFromResource(R.string.discount_string_zhi)}${it.useExpireEnd.toDateString("yyyy.MM.dd")}"
                2 -> {
                    val expireStart = intent.getLongExtra("expireStart", 0)
                    val expireEnd = intent.getLongExtra("expireEnd", 0)
                    if (expireStart != 0L && expireEnd != 0L) {
                        findViewById<TextView>(ViewIds.couponValidTimeText).text = "${expireStart.toDateString("yyyy.MM.dd")}${CodeUtil.getStringFromResource(R.string.discount_string_zhi)}${expireEnd.toDateString("yyyy.MM.dd")}"
                    } else {
                        findViewById<TextView>(ViewIds.couponValidTimeText).text =
                                if (it.useExpireStart != 0L) {
                                    CodeUtil.getStringFromResource(
                                            R.string.coupon_detail_time,
                                            it.useExpireStart, it.useExpireEnd
                                    )
                                } else {
                                    "${CodeUtil.getStringFromResource(R.string.coupon_this_day_valid)},${CodeUtil.getStringFromResource(
                                            R.string.coupon_detail_valid_time,
                                            it.useExpireEnd
                                    )}"
                                }
                    }
                }
                3 -> findViewById<TextView>(ViewIds.couponValidTimeText).text =
                        CodeUtil.getStringFromResource(R.string.coupon_this_month_valid)
            }
        }

        findViewById<TextView>(ViewIds.couponStoresText).text = buildStoreNames(
                item.objectInfo?.store, item.rule?.adaptStoreType, item
        )

        // The rule hint is filled even when the coupon has no details; buildRuleHint then passes a
        // null remark to the format.
        findViewById<TextView>(ViewIds.couponRuleHintText).text = buildRuleHint(item)
        //i适配商品提示
        if (item.adaptProductTips.isNullOrBlank()) {
            // The layout, the text and the divider are hidden or shown together, so a blank tip
            // leaves no empty row or stray divider.
            findViewById<RelativeLayout>(ViewIds.couponTipsLayout).visibility = View.GONE
            findViewById<TextView>(ViewIds.couponTipsText).visibility = View.GONE
            findViewById<View>(ViewIds.couponTipsDivider).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(ViewIds.couponTipsLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.couponTipsText).visibility = View.VISIBLE
            findViewById<View>(ViewIds.couponTipsDivider).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.couponTipsText).text = item.adaptProductTips
        }
    }

    /**
     * Store types null and 1 always give the all-stores text, as does an empty or null list.
     * Otherwise, only the names are kept that are not null, joined with "、": names A, null, B give
     * "A、B". If every name is null the result is an empty string, not the fallback.
     */
    private fun buildStoreNames(
            store: List<ObjectInformation>?,
            adaptStoreType: Int?,
            item: DiscountCouponItem
    ): String {
        val fallback = CodeUtil.getStringFromResource(R.string.coupon_all_store)

        return when (adaptStoreType) {
            null, 1 -> fallback
            else -> when {
                store.isNullOrEmpty() -> fallback
                else -> store
                        .filter { it.name != null }
                        .joinToString(separator = "、", transform = { it.name ?: "" })
            }
        }
    }

    /**
     * Only coupon types 1 and 3 change these views; for other types the button and QR views keep
     * their layout visibility.
     */
    private fun configureButtons(useType: Int, item: DiscountCouponItem) {
        if (item.couponType == 1) {
            when (useType) {
                // Channels 1, 3 and 4 show both the button and the QR code, and 7 shows only the
                // QR code; these are the branches that fetch the code and apply the validity mask.
                1, 3, 4 -> {
                    findViewById<Button>(ViewIds.couponUseButton).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.couponQrcodeLayout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.couponQrcodeHint).visibility = View.VISIBLE
                    loadQrcode()
                    updateValidityLabel()
                }
                // INVISIBLE keeps the hint's space in the layout while GONE on the QR layout
                // removes it.
                2, 5, 6 -> {
                    findViewById<Button>(ViewIds.couponUseButton).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.couponQrcodeLayout).visibility = View.GONE
                    findViewById<TextView>(ViewIds.couponQrcodeHint).visibility = View.INVISIBLE
                }
                7 -> {
                    findViewById<Button>(ViewIds.couponUseButton).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.couponQrcodeLayout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.couponQrcodeHint).visibility = View.VISIBLE
                    loadQrcode()
                    updateValidityLabel()
                }
                else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            }
        } else if (item.couponType == 3) {
            findViewById<Button>(ViewIds.couponUseButton).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.couponQrcodeLayout).visibility = View.GONE
            findViewById<TextView>(ViewIds.couponQrcodeHint).visibility = View.GONE
        }
    }

    /**
     * Acts only when the status extra is 1; for other statuses the mask and status text are left
     * as they were. A start time still in the future covers the QR code with the validity text,
     * and a start of 0 or one in the past hides the mask.
     */
    private fun updateValidityLabel() {
        val couponStatus = intent.getIntExtra("status", 0)
        if (couponStatus == 1) {
            val start = intent.getLongExtra("expireStart", 0)
            if (start > System.currentTimeMillis()) {
                findViewById<View>(ViewIds.qrcodeMaskView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.qrcodeStatusText).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.qrcodeStatusText).text =
                        CodeUtil.getStringFromResource(R.string.discount_coupon_within_the_validity_period)
            } else {
                findViewById<View>(ViewIds.qrcodeMaskView).visibility = View.GONE
                findViewById<TextView>(ViewIds.qrcodeStatusText).visibility = View.GONE
            }
        }
    }

    /**
     * Without a code extra nothing is fetched. Each call subscribes to the LiveData that getQrcode
     * returns. A missing image or one that fails to decode leaves the current image in place.
     */
    private fun loadQrcode() {
        intent.getStringExtra("code")?.let {
            viewModel.getQrcode(it).observe(this) { itemWithQrCode ->
                itemWithQrCode.imageBase64?.let { image ->
                    val bitmap = decodeBitmap(image)
                    bitmap?.let {
                        findViewById<AppCompatImageView>(ViewIds.couponQrcodeImage).setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        // The safe call means a layout without this view simply gets no handler. The store screen
        // receives the cached rule id and store type from the last loaded detail.
        findViewById<RelativeLayout>(ViewIds.couponStoresLayout)?.setOnClickListener {
            if (ruleId != null) {
                DiscountCouponStoresAddressActivity.start(this, ruleId!!, mAdaptStoreType)
            }
        }

        // Both this tip and the use button open the same goods screen with activity type 2,
        // passing whatever product type and name bindCouponItem last wrote to those views, so that
        // text must be bound before it is useful.
        findViewById<TextView>(ViewIds.couponTipsText).setOnClickListener {
            ruleId?.let { rule ->
                val activityType = 2
                DiscountApplyGoodsActivity.start(
                    this,
                    activityType,
                    rule,
                    findViewById<TextView>(ViewIds.couponProductTypeText).text.toString(),
                    findViewById<TextView>(ViewIds.couponNameText).text.toString()
                )
            }
        }

        findViewById<Button>(ViewIds.couponUseButton)?.setOnClickListener {
            ruleId?.let { rule ->
                val activityType = 2
                DiscountApplyGoodsActivity.start(
                        this,
                        activityType,
                        rule,
                        findViewById<TextView>(ViewIds.couponProductTypeText).text.toString(),
                        findViewById<TextView>(ViewIds.couponNameText).text.toString()
                )
            }
        }

        // Reloads only while the status text shows the refresh message set by the loading
        // observer; when it shows the validity text instead, a tap does nothing.
        findViewById<TextView>(ViewIds.qrcodeStatusText).setSingleClickListener {
            if (findViewById<TextView>(ViewIds.qrcodeStatusText).text ==
                    CodeUtil.getStringFromResource(R.string.discount_coupon_qrcode_fail_click_refresh)
            ) {
                loadQrcode()
            }
        }

        // While loading, the QR code is covered with the refresh text. When loading ends, the mask
        // is hidden unless the validity check shows it.
        viewModel.loadingLiveData.observe(this) {
            if (it) {
                findViewById<View>(ViewIds.qrcodeMaskView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.qrcodeStatusText).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.qrcodeStatusText).text =
                        CodeUtil.getStringFromResource(R.string.discount_coupon_qrcode_fail_click_refresh)
            } else {
                // Hiding comes first and the validity check runs after it, so for a status-1
                // coupon whose start is in the future the mask reappears at once with the validity
                // text.
                findViewById<View>(ViewIds.qrcodeMaskView).visibility = View.GONE
                findViewById<TextView>(ViewIds.qrcodeStatusText).visibility = View.GONE
                updateValidityLabel()
            }
        }
    }

    /**
     * Shrinks the last two characters, the decimal digits of the formatted amount, to 15 dip: for
     * "12.50" the span covers indexes 3 to 5, that is "50". A string shorter than two characters
     * would give a negative start; the catch logs that and returns the text unstyled.
     */
    private fun buildPriceSpan(value: String): SpannableString {
        val span = SpannableString(value)
        try {
            span.setSpan(
                    AbsoluteSizeSpan(15, true), span.length - 2, span.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }
        return span
    }

    /**
     * Type 3 always gives the freight text whatever the product type; for type 1 only product
     * types 2, 4 and 5 have their own text, and every other combination falls back to the
     * all-vouchers text.
     */
    private fun describeProductType(couponType: Int, adaptType: Int): String {
        return when (couponType) {
            1 -> when (adaptType) {
                2 -> CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                4 -> CodeUtil.getStringFromResource(R.string.coupon_category)
                5 -> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
            }
            3 -> {
                CodeUtil.getStringFromResource(R.string.coupon_freight)
            }
            else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
        }
    }

    /**
     * Channels 1 to 7 each have their own resource text; any other value shows the same text as
     * channel 1.
     */
    private fun getUseTypeText(type: Int): String {
        return when (type) {
            1 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            2 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            3 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            4 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            5 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            6 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            7 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
        }
    }

    /**
     * Malformed Base64 makes decode throw, which is logged and turned into null; bytes that are
     * not an image make BitmapFactory return null without throwing. Either null leaves loadQrcode
     * showing the previous image.
     */
    private fun decodeBitmap(base64: String): Bitmap? {
        try {
            val data = Base64.decode(base64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return null
    }

    /**
     * Freight coupons (type 3) use the first hint format and every other type uses the second;
     * both receive the remark, which may be null.
     */
    private fun buildRuleHint(item: DiscountCouponItem): String {
        val details = item.details?.remark
        return if (item.couponType == 3) {
            CodeUtil.getStringFromResource(R.string.coupon_rule_hint_one, details)
        } else {
            CodeUtil.getStringFromResource(R.string.coupon_rule_hint_two, details)
        }
    }
}
