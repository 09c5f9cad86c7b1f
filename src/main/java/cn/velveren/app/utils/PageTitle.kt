/*
 * Turns a page's class name into the title shown for it: one when expression compares the name
 * against a fixed set of string literals and loads the matching string resource through CodeUtil.
 * Matching is exact string equality, so case and spelling must agree with the literal. Any name
 * that is not listed yields an empty string rather than an error. The optional context is read by
 * a single branch, the decoration preview, where the live activity can supply its own title. A
 * String extension, exposed to Java as pageTitleOf, passes its receiver and context straight to
 * this function, so both forms give identical results.
 */
package cn.velveren.app.utils

import android.content.Context

import cn.velveren.app.R
import cn.velveren.app.decoration.DecorationPreViewActivity

import com.tencent.srmsdk.utils.CodeUtil

/**
 * Returns the title for pageName, or an empty string when the name has no entry, so the result is
 * never null and callers that need a fallback must test for emptiness. The context defaults to
 * null and is ignored for every name except DecorationPreViewActivity, so callers for any other
 * page may omit it. CodeUtil is called anew on each invocation, and nothing here caches a title
 * between calls.
 */
fun getPageTitle(pageName: String, context: Context? = null): String {
    // Some names share one resource. FindWebFragment and FindContentFragment both read
    // R.string.FindContentFragment, and ProductDetailsActivity and ProductRecommendFragment both
    // read product_details_page_title. InviteFriendsActivity, MemberExchangeActivity and
    // PresentFriendsActivity all read R.string.MineCenterFragment. Editing one of these strings
    // therefore changes the title of every page mapped to it. Some keys differ from their resource
    // names, for example CategoriesFragment reads CategoriesFragment_Page_Title, so renaming a
    // resource means finding it by id rather than by key. The first matching branch wins, so a
    // repeated literal would leave later copies unreachable.
    return when (pageName) {
        "SplashActivity" -> CodeUtil.getStringFromResource(R.string.SplashActivity)
        "StartAdvertisingActivity" -> CodeUtil.getStringFromResource(R.string.StartAdvertisingActivity)
        "SamsStartActivity" -> CodeUtil.getStringFromResource(R.string.SamsStartActivity)

        "MainActivity" -> CodeUtil.getStringFromResource(R.string.MainActivity)

        "HomeFragment" -> CodeUtil.getStringFromResource(R.string.HomeFragment)
        "HomeTestViewActivity" -> CodeUtil.getStringFromResource(R.string.HomeTestViewActivity)
        "CategoriesFragment" -> CodeUtil.getStringFromResource(R.string.CategoriesFragment_Page_Title)
        "CategoryActivity" -> CodeUtil.getStringFromResource(R.string.CategoryActivity)
        "FindWebFragment" -> CodeUtil.getStringFromResource(R.string.FindContentFragment)
        "FindContentFragment" -> CodeUtil.getStringFromResource(R.string.FindContentFragment)
        "CartFragment" -> CodeUtil.getStringFromResource(R.string.CartFragment)
        "MineFragment" -> CodeUtil.getStringFromResource(R.string.MineFragment)
        "MineCenterFragment" -> CodeUtil.getStringFromResource(R.string.MineCenterFragment)

        "MembersBuyActivity" -> CodeUtil.getStringFromResource(R.string.MembersBuyActivity)
        "MembersBuyOkActivity" -> CodeUtil.getStringFromResource(R.string.MembersBuyOkActivity)

        "MembersBuyFailureActivity" -> CodeUtil.getStringFromResource(R.string.MembersBuyFailureActivity)

        "RegisteredMembersInfoActivity" -> CodeUtil.getStringFromResource(R.string.RegisteredMembersInfoActivity)

        "MembersPhotoUploadActivity" -> CodeUtil.getStringFromResource(R.string.MembersPhotoUploadActivity)

        "BayMembersCodeFailureActivity" -> CodeUtil.getStringFromResource(R.string.BayMembersCodeFailureActivity)
        "MembersCardBindActivity" -> CodeUtil.getStringFromResource(R.string.MembersCardBindActivity)
        "MembersPowerActivity" -> CodeUtil.getStringFromResource(R.string.MembersPowerActivity)
        "MembersRenewalResultsActivity" -> CodeUtil.getStringFromResource(R.string.MembersRenewalResultsActivity)
        "MembersRenewalSuccessfulActivity" -> CodeUtil.getStringFromResource(R.string.MembersRenewalSuccessfulActivity)
        "MembersPayExceptionActivity" -> CodeUtil.getStringFromResource(R.string.MembersPayExceptionActivity)

        "OrdinaryMembersFragment" -> CodeUtil.getStringFromResource(R.string.OrdinaryMembersFragment)
        "OrdinaryMembersUpgradeFragment" -> CodeUtil.getStringFromResource(R.string.OrdinaryMembersUpgradeFragment)

        "OrdinaryMembersRenewalFragment" -> CodeUtil.getStringFromResource(R.string.OrdinaryMembersRenewalFragment)
        "MembersOrdinaryRenewalActivity" -> CodeUtil.getStringFromResource(R.string.MembersOrdinaryRenewalActivity)
        "ExcellenceMembersFragment" -> CodeUtil.getStringFromResource(R.string.ExcellenceMembersFragment)
        "MembersExcellenceRenewalActivity" -> CodeUtil.getStringFromResource(R.string.MembersExcellenceRenewalActivity)
        "UpgradeRulesActivity" -> CodeUtil.getStringFromResource(R.string.UpgradeRulesActivity)

        "MyDiscountCouponActivity" -> CodeUtil.getStringFromResource(R.string.MyDiscountCouponActivity)
        "SelectAddressActivity" -> CodeUtil.getStringFromResource(R.string.SelectAddressActivity)

        "DiscountApplyGoodsOfflineActivity" -> CodeUtil.getStringFromResource(R.string.DiscountApplyGoodsOfflineActivity)

        "AfterSaleDocumentaryActivity" -> CodeUtil.getStringFromResource(R.string.AfterSaleDocumentaryActivity)
        "AfterSaleLogisticsActivity" -> CodeUtil.getStringFromResource(R.string.AfterSaleLogisticsActivity)
        "AfterSaleCmtActivity" -> CodeUtil.getStringFromResource(R.string.AfterSaleCmtActivity)
        "AfterSaleCmtSuccessActivity" -> CodeUtil.getStringFromResource(R.string.AfterSaleCmtSuccessActivity)

        "CommentAdditionActivity" -> CodeUtil.getStringFromResource(R.string.CommentAdditionActivity)
        "CommentPublishActivity" -> CodeUtil.getStringFromResource(R.string.CommentPublishActivity)
        "CommentMineActivity" -> CodeUtil.getStringFromResource(R.string.CommentMineActivity)
        "CmtMineAdditionActivity" -> CodeUtil.getStringFromResource(R.string.CmtMineAdditionActivity)

        "ProductCommentsTagsFragment" -> CodeUtil.getStringFromResource(R.string.ProductCommentsTagsFragment)

        "ProductCommentActivity" -> CodeUtil.getStringFromResource(R.string.ProductCommentActivity)
        "ProductCommentImagesActivity" -> CodeUtil.getStringFromResource(R.string.ProductCommentImagesActivity)

        "EditAddressActivity" -> CodeUtil.getStringFromResource(R.string.EditAddressActivity)
        "AddAddressActivity" -> CodeUtil.getStringFromResource(R.string.AddAddressActivity)

        "CollectionActivity" -> CodeUtil.getStringFromResource(R.string.CollectionActivity)

        "DiscountCouponStoresAddressActivity" -> CodeUtil.getStringFromResource(R.string.DiscountCouponStoresAddressActivity)
        "InviteFriendsActivity" -> CodeUtil.getStringFromResource(R.string.MineCenterFragment)
        "MemberExchangeActivity" -> CodeUtil.getStringFromResource(R.string.MineCenterFragment)
        "PresentFriendsActivity" -> CodeUtil.getStringFromResource(R.string.MineCenterFragment)
        "DisneyTicketActiveActivity" -> CodeUtil.getStringFromResource(R.string.DisneyTicketActiveActivity)
        "DisneyTicketActiveResultActivity" -> CodeUtil.getStringFromResource(R.string.DisneyTicketActiveResultActivity)
        "CouponGetActivity" -> CodeUtil.getStringFromResource(R.string.CouponGetActivity)

        "MessageRemindGoodsActivity" -> CodeUtil.getStringFromResource(R.string.MessageRemindGoodsActivity)
        "MessageRemindCommonActivity" -> CodeUtil.getStringFromResource(R.string.MessageRemindCommonActivity)
        "MessageRemindActivity" -> CodeUtil.getStringFromResource(R.string.MessageRemindActivity)

        "WXEntryActivity" -> CodeUtil.getStringFromResource(R.string.WXEntryActivity)
        "WXBindPhoneActivity" -> CodeUtil.getStringFromResource(R.string.WXBindPhoneActivity)

        "MapLocationActivity" -> CodeUtil.getStringFromResource(R.string.MapLocationActivity)

        "ScanActivity" -> CodeUtil.getStringFromResource(R.string.ScanActivity)
        "ProductDetailsActivity" -> CodeUtil.getStringFromResource(R.string.product_details_page_title)
        "ProductRecommendFragment" -> CodeUtil.getStringFromResource(R.string.product_details_page_title)
        "ProductDepreciateActivity" -> CodeUtil.getStringFromResource(R.string.ProductDepreciateActivity)

        "SearchGoodsShowActivity" -> CodeUtil.getStringFromResource(R.string.SearchGoodsShow_Activity)
        "FindDetailVideoActivity" -> CodeUtil.getStringFromResource(R.string.FindDetailVideoActivity)
        "PortraitSelectorActivity" -> CodeUtil.getStringFromResource(R.string.PortraitSelectorActivity)
        "MineDataActivity" -> CodeUtil.getStringFromResource(R.string.MineDataActivity)
        "EditUserNameActivity" -> CodeUtil.getStringFromResource(R.string.EditUserNameActivity)
        "MembersMineActivity" -> CodeUtil.getStringFromResource(R.string.MembersMineActivity)
        "MembersMineIntegralActivity" -> CodeUtil.getStringFromResource(R.string.MembersMineIntegralActivity)

        "OrderDetailActivity" -> CodeUtil.getStringFromResource(R.string.OrderDetailActivity)
        "OrderMainOnlineFragment" -> CodeUtil.getStringFromResource(R.string.OrderMainOnlineFragment)
        "OrderMainStoreFragment" -> CodeUtil.getStringFromResource(R.string.OrderMainStoreFragment)

        "DiscountApplyGoodsActivity" -> CodeUtil.getStringFromResource(R.string.DiscountApplyGoodsActivity)
        "DiscountCouponDetailActivity" -> CodeUtil.getStringFromResource(R.string.DiscountCouponDetailActivity)

        "CouponCenterActivity" -> CodeUtil.getStringFromResource(R.string.CouponCenterActivity)
        "OrderMainActivity" -> CodeUtil.getStringFromResource(R.string.OrderMainActivity)
        "OrderLogisticsActivity" -> CodeUtil.getStringFromResource(R.string.OrderLogisticsActivity)
        "OrderTransferActivity" -> CodeUtil.getStringFromResource(R.string.OrderTransferActivity)

        "OrderReturnedApplyActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedApplyActivity)
        "OrderReturnedActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedActivity)
        "OrderReturnedChangingListActicity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedChangingListActicity)
        "OrderReturnedResultActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedResultActivity)
        "OrderReturnedAuditProgressActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedAuditProgressActivity)
        "OrderReturnedAuditDetailActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedAuditDetailActivity)
        "OrderReturnedFragment" -> CodeUtil.getStringFromResource(R.string.OrderReturnedFragment)
        "OrderReturnedDetailActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedDetailActivity)
        "OrderReturnedVoucherActivity" -> CodeUtil.getStringFromResource(R.string.OrderReturnedVoucherActivity)

        "HelpThirdLevelActivity" -> CodeUtil.getStringFromResource(R.string.HelpThirdLevelActivity)
        "HelpCenterActivity" -> CodeUtil.getStringFromResource(R.string.HelpCenterActivity)
        "HelpSecondLevelActivity" -> CodeUtil.getStringFromResource(R.string.HelpSecondLevelActivity)

        "AddressSearchActivity" -> CodeUtil.getStringFromResource(R.string.AddressSearchActivity)

        "ManageShippingAddressActivity" -> CodeUtil.getStringFromResource(R.string.ManageShippingAddressActivity)
        "SettingActivity" -> CodeUtil.getStringFromResource(R.string.SettingActivity)
        "AboutActivity" -> CodeUtil.getStringFromResource(R.string.AboutActivity)
        "FeedbackActivity" -> CodeUtil.getStringFromResource(R.string.FeedbackActivity)
        "PrivacyPolicyActivity" -> CodeUtil.getStringFromResource(R.string.PrivacyPolicyActivity)
        "SettleDateContentFragment" -> CodeUtil.getStringFromResource(R.string.SettleDateContentFragment)

        "ReturnDateContentFragment" -> CodeUtil.getStringFromResource(R.string.ReturnDateContentFragment)
        "SettlementGoodsActivity" -> CodeUtil.getStringFromResource(R.string.SettlementGoodsActivity)
        "SettlementActivity" -> CodeUtil.getStringFromResource(R.string.SettlementActivity)

        "InvoiceElectricIMGActivity" -> CodeUtil.getStringFromResource(R.string.InvoiceElectricIMGActivity)
        "InvoiceCheckActivity" -> CodeUtil.getStringFromResource(R.string.InvoiceCheckActivity)
        "InvoiceRequestActivity" -> CodeUtil.getStringFromResource(R.string.InvoiceRequestActivity)

        "StopServiceActivity" -> CodeUtil.getStringFromResource(R.string.StopServiceActivity)
        "SettlePayResultActivity" -> CodeUtil.getStringFromResource(R.string.SettlePayResultActivity)

        "WebViewTestActivity" -> CodeUtil.getStringFromResource(R.string.WebViewTestActivity)
        "LoginActivity" -> CodeUtil.getStringFromResource(R.string.LoginActivity)
        "WebViewActivity" -> CodeUtil.getStringFromResource(R.string.WebViewActivity)
        "DeveloperOptionsActivity" -> CodeUtil.getStringFromResource(R.string.DeveloperOptionsActivity)

        "DecorationPreViewActivity" -> {
            // Prefer the title set on the preview page, fall back to the default one
            (if (context is DecorationPreViewActivity) {
                // The literals are compared exactly as written, so changing one without changing
                // what callers pass turns that page's title into an empty string. Here, mPageTitle
                // is consulted only when the caller passes the preview activity itself as the
                // context. A null title is turned into an empty string so that the null case and
                // the non-preview case both reach the same ifEmpty check below. For example, an
                // activity whose mPageTitle is "Spring sale" yields "Spring sale". A title made
                // only of spaces is not empty, so it is returned unchanged instead of the default.
                context.mPageTitle ?: ""
            } else {
                ""
            }).ifEmpty {
                // This default is reached when the context is null, when it is some other Context
                // such as an application context, or when it is the preview activity with a null
                // or empty mPageTitle. The lambda runs only in those cases, so the default
                // resource is not loaded when a custom title exists. For instance, calling with
                // "DecorationPreViewActivity" and no context always gives this resource string,
                // never an empty one, unless the resource itself is empty.
                CodeUtil.getStringFromResource(R.string.DecorationPreViewActivity)
            }
        }

        else -> ""
    }
}

/** The title of the page this name stands for, as [getPageTitle] (the form the report builders call). */
@JvmName("pageTitleOf")
fun String.getPageTitle(context: Context? = null): String = getPageTitle(this, context)
