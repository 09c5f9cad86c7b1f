/*
 * Maps a page's simple class name to a display title by comparing the name against a chain of
 * string literals and returning what CodeUtil.getStringFromResource gives for the matching
 * R.string id. Many names share one resource, so related screens such as the order, coupon, member
 * and message pages report the same title. Only the decoration preview branch reads the optional
 * Context, which lets the activity supply its own title. A name that matches no literal yields an
 * empty string, so callers must treat "" as having no title.
 */
package cn.velveren.app.utils

import android.content.Context
import cn.velveren.app.R
import cn.velveren.app.decoration.DecorationPreViewActivity
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Takes the page name and, for the decoration preview page only, the live context; every other
 * branch ignores context, so a null context changes nothing for them. Each check is an independent
 * exact comparison and each literal appears once, so the order of the blocks does not change the
 * result. A new page can be added as another if block anywhere before the final return.
 */
public fun resolvePageTitle(pageName: String, context: Context? = null): String {
  // Kotlin == compares the whole string, so matching is case-sensitive and nothing is trimmed:
  // "AboutActivity" matches, but "aboutActivity" or a package-qualified class name falls through
  // to the empty result.
  if (pageName == "AboutActivity") {
    return CodeUtil.getStringFromResource(R.string.AboutActivity)
  }
  if (pageName == "AddAddressActivity") {
    return CodeUtil.getStringFromResource(R.string.AddAddressActivity)
  }
  if (pageName == "AddressSearchActivity") {
    return CodeUtil.getStringFromResource(R.string.AddressSearchActivity)
  }
  if (pageName == "AfterSaleCmtActivity") {
    return CodeUtil.getStringFromResource(R.string.AfterSaleCmtActivity)
  }
  if (pageName == "AfterSaleCmtSuccessActivity") {
    return CodeUtil.getStringFromResource(R.string.AfterSaleCmtSuccessActivity)
  }
  if (pageName == "AfterSaleDocumentaryActivity") {
    return CodeUtil.getStringFromResource(R.string.AfterSaleDocumentaryActivity)
  }
  if (pageName == "AfterSaleLogisticsActivity") {
    return CodeUtil.getStringFromResource(R.string.AfterSaleLogisticsActivity)
  }
  if (pageName == "BayMembersCodeFailureActivity") {
    return CodeUtil.getStringFromResource(R.string.BayMembersCodeFailureActivity)
  }
  if (pageName == "CartFragment") {
    return CodeUtil.getStringFromResource(R.string.CartFragment)
  }
  if (pageName == "CategoriesFragment") {
    return CodeUtil.getStringFromResource(R.string.CategoriesFragment)
  }
  if (pageName == "CategoryActivity") {
    return CodeUtil.getStringFromResource(R.string.CategoryActivity)
  }
  if (pageName == "CollectionActivity") {
    return CodeUtil.getStringFromResource(R.string.CollectionActivity)
  }
  if (pageName == "CommentAdditionActivity") {
    return CodeUtil.getStringFromResource(R.string.CommentAdditionActivity)
  }
  if (pageName == "CommentMineActivity") {
    return CodeUtil.getStringFromResource(R.string.CommentMineActivity)
  }
  if (pageName == "CommentPublishActivity") {
    return CodeUtil.getStringFromResource(R.string.CommentPublishActivity)
  }
  // Coupon center and coupon get share the CouponActivity resource with the discount apply, coupon
  // detail, store address and my-coupon pages below. Changing that one string retitles all of
  // them, while DiscountApplyGoodsOfflineActivity keeps its own resource.
  if (pageName == "CouponCenterActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  if (pageName == "CouponGetActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  // This is the only page with a dynamic title. A title set on the activity instance wins, and the
  // DecorationPreViewActivity resource is only a fallback.
  if (pageName == "DecorationPreViewActivity") {
    // The title starts empty so that every path that finds no activity title ends in the resource
    // fallback below.
    var pageTitle = ""
    // The smart cast succeeds only when the caller passed the preview activity itself. A null
    // context, an application context or any other activity skips this block and keeps the empty
    // title.
    if(context is DecorationPreViewActivity) {
      // The elvis operator turns a null mPageTitle into "", so null and empty are handled the same
      // way.
      pageTitle = context.mPageTitle?:""
    }
    // ifEmpty replaces only a zero-length string, so a title made of spaces is returned as it is.
    // Example: mPageTitle "Spring Sale" returns "Spring Sale", and mPageTitle null or "" returns
    // the resource string.
    return pageTitle.ifEmpty {
      CodeUtil.getStringFromResource(R.string.DecorationPreViewActivity)
    }
  }
  if (pageName == "DeveloperOptionsActivity") {
    return CodeUtil.getStringFromResource(R.string.DeveloperOptionsActivity)
  }
  if (pageName == "DiscountApplyGoodsActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  if (pageName == "DiscountApplyGoodsOfflineActivity") {
    return CodeUtil.getStringFromResource(R.string.DiscountApplyGoodsOfflineActivity)
  }
  if (pageName == "DiscountCouponDetailActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  if (pageName == "DiscountCouponStoresAddressActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  if (pageName == "DisneyTicketActiveActivity") {
    return CodeUtil.getStringFromResource(R.string.DisneyTicketActiveActivity)
  }
  if (pageName == "DisneyTicketActiveResultActivity") {
    return CodeUtil.getStringFromResource(R.string.DisneyTicketActiveResultActivity)
  }
  if (pageName == "EditAddressActivity") {
    return CodeUtil.getStringFromResource(R.string.EditAddressActivity)
  }
  if (pageName == "EditUserNameActivity") {
    return CodeUtil.getStringFromResource(R.string.EditUserNameActivity)
  }
  // This fragment shares the PersonalCenterActivity title with login, most Members* buy, bind,
  // renewal and upload pages, and the Ordinary* fragments. MembersMineIntegral,
  // MembersPayException, MembersPower and MembersRenewalSuccessful have their own resources.
  if (pageName == "ExcellenceMembersFragment") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "FeedbackActivity") {
    return CodeUtil.getStringFromResource(R.string.FeedbackActivity)
  }
  // Both Find* pages resolve to the PageActivity resource instead of a resource of their own.
  if (pageName == "FindContentFragment") {
    return CodeUtil.getStringFromResource(R.string.PageActivity)
  }
  if (pageName == "FindDetailVideoActivity") {
    return CodeUtil.getStringFromResource(R.string.PageActivity)
  }
  if (pageName == "HelpCenterActivity") {
    return CodeUtil.getStringFromResource(R.string.HelpCenterActivity)
  }
  if (pageName == "HelpSecondLevelActivity") {
    return CodeUtil.getStringFromResource(R.string.HelpSecondLevelActivity)
  }
  if (pageName == "HelpThirdLevelActivity") {
    return CodeUtil.getStringFromResource(R.string.HelpThirdLevelActivity)
  }
  if (pageName == "HomeFragment") {
    return CodeUtil.getStringFromResource(R.string.HomeFragment)
  }
  if (pageName == "HomeTestViewActivity") {
    return CodeUtil.getStringFromResource(R.string.HomeTestViewActivity)
  }
  // Invite friends, member exchange and present friends all reuse the MineCenterFragment title,
  // the same one that MineCenterFragment itself returns.
  if (pageName == "InviteFriendsActivity") {
    return CodeUtil.getStringFromResource(R.string.MineCenterFragment)
  }
  if (pageName == "InvoiceCheckActivity") {
    return CodeUtil.getStringFromResource(R.string.InvoiceCheckActivity)
  }
  if (pageName == "InvoiceElectricIMGActivity") {
    return CodeUtil.getStringFromResource(R.string.InvoiceElectricIMGActivity)
  }
  if (pageName == "InvoiceRequestActivity") {
    return CodeUtil.getStringFromResource(R.string.InvoiceRequestActivity)
  }
  if (pageName == "LoginActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MainActivity") {
    return CodeUtil.getStringFromResource(R.string.MainActivity)
  }
  if (pageName == "ManageShippingAddressActivity") {
    return CodeUtil.getStringFromResource(R.string.ManageShippingAddressActivity)
  }
  if (pageName == "MapLocationActivity") {
    return CodeUtil.getStringFromResource(R.string.MapLocationActivity)
  }
  if (pageName == "MemberExchangeActivity") {
    return CodeUtil.getStringFromResource(R.string.MineCenterFragment)
  }
  if (pageName == "MembersBuyActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersBuyFailureActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersBuyOkActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersCardBindActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersExcellenceRenewalActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersMineActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersMineIntegralActivity") {
    return CodeUtil.getStringFromResource(R.string.MembersMineIntegralActivity)
  }
  if (pageName == "MembersOrdinaryRenewalActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersPayExceptionActivity") {
    return CodeUtil.getStringFromResource(R.string.MembersPayExceptionActivity)
  }
  if (pageName == "MembersPhotoUploadActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersPowerActivity") {
    return CodeUtil.getStringFromResource(R.string.MembersPowerActivity)
  }
  if (pageName == "MembersRenewalResultsActivity") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "MembersRenewalSuccessfulActivity") {
    return CodeUtil.getStringFromResource(R.string.MembersRenewalSuccessfulActivity)
  }
  // The three MessageRemind* pages and StartAdvertisingActivity resolve to the MessageActivity
  // resource. No branch matches a page named MessageActivity itself.
  if (pageName == "MessageRemindActivity") {
    return CodeUtil.getStringFromResource(R.string.MessageActivity)
  }
  if (pageName == "MessageRemindCommonActivity") {
    return CodeUtil.getStringFromResource(R.string.MessageActivity)
  }
  if (pageName == "MessageRemindGoodsActivity") {
    return CodeUtil.getStringFromResource(R.string.MessageActivity)
  }
  if (pageName == "MineCenterFragment") {
    return CodeUtil.getStringFromResource(R.string.MineCenterFragment)
  }
  if (pageName == "MineDataActivity") {
    return CodeUtil.getStringFromResource(R.string.MineDataActivity)
  }
  if (pageName == "MineFragment") {
    return CodeUtil.getStringFromResource(R.string.MineFragment)
  }
  if (pageName == "MyDiscountCouponActivity") {
    return CodeUtil.getStringFromResource(R.string.CouponActivity)
  }
  // These pages resolve to OrderActivity: the online and store order keys, order detail, the main
  // order screen and its two fragments, most OrderReturned* pages, ReturnDateContentFragment and
  // the three settlement pages further down. No branch matches a page named OrderActivity itself.
  // The returned audit, detail and transfer pages keep their own resources.
  if (pageName == "OnlineShoppingOrder") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderDetailActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderLogisticsActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderLogisticsActivity)
  }
  if (pageName == "OrderMainActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderMainOnlineFragment") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderMainStoreFragment") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedApplyActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedAuditDetailActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderReturnedAuditDetailActivity)
  }
  if (pageName == "OrderReturnedAuditProgressActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderReturnedAuditProgressActivity)
  }
  // The literal must equal the caller's page name character for character, so this exact spelling
  // is the lookup key. Changing it here without changing the caller makes the page fall through to
  // "".
  if (pageName == "OrderReturnedChangingListActicity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedDetailActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderReturnedDetailActivity)
  }
  if (pageName == "OrderReturnedFragment") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedResultActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderReturnedVoucherActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "OrderTransferActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderTransferActivity)
  }
  if (pageName == "OrdinaryMembersFragment") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "OrdinaryMembersRenewalFragment") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "OrdinaryMembersUpgradeFragment") {
    return CodeUtil.getStringFromResource(R.string.PersonalCenterActivity)
  }
  if (pageName == "PortraitSelectorActivity") {
    return CodeUtil.getStringFromResource(R.string.PortraitSelectorActivity)
  }
  if (pageName == "PresentFriendsActivity") {
    return CodeUtil.getStringFromResource(R.string.MineCenterFragment)
  }
  if (pageName == "PrivacyPolicyActivity") {
    return CodeUtil.getStringFromResource(R.string.PrivacyPolicyActivity)
  }
  if (pageName == "ProductCommentActivity") {
    return CodeUtil.getStringFromResource(R.string.ProductCommentActivity)
  }
  if (pageName == "ProductCommentImagesActivity") {
    return CodeUtil.getStringFromResource(R.string.ProductCommentImagesActivity)
  }
  if (pageName == "ProductCommentsTagsFragment") {
    return CodeUtil.getStringFromResource(R.string.ProductCommentsTagsFragment)
  }
  if (pageName == "ProductDepreciateActivity") {
    return CodeUtil.getStringFromResource(R.string.ProductDepreciateActivity)
  }
  if (pageName == "ProductDetailsActivity") {
    return CodeUtil.getStringFromResource(R.string.ProductDetailsActivity)
  }
  // The recommend fragment uses the same ProductDetailsActivity resource as the
  // ProductDetailsActivity branch above.
  if (pageName == "ProductRecommendFragment") {
    return CodeUtil.getStringFromResource(R.string.ProductDetailsActivity)
  }
  if (pageName == "RegisteredMembersInfoActivity") {
    return CodeUtil.getStringFromResource(R.string.RegisteredMembersInfoActivity)
  }
  if (pageName == "ReturnDateContentFragment") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "SamsStartActivity") {
    return CodeUtil.getStringFromResource(R.string.SamsStartActivity)
  }
  if (pageName == "ScanActivity") {
    return CodeUtil.getStringFromResource(R.string.ScanActivity)
  }
  if (pageName == "SearchGoodsShowActivity") {
    return CodeUtil.getStringFromResource(R.string.SearchGoodsShowActivity)
  }
  if (pageName == "SelectAddressActivity") {
    return CodeUtil.getStringFromResource(R.string.SelectAddressActivity)
  }
  if (pageName == "SettingActivity") {
    return CodeUtil.getStringFromResource(R.string.SettingActivity)
  }
  if (pageName == "SettleDateContentFragment") {
    return CodeUtil.getStringFromResource(R.string.SettleDateContentFragment)
  }
  if (pageName == "SettlePayResultActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "SettlementActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "SettlementGoodsActivity") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "SplashActivity") {
    return CodeUtil.getStringFromResource(R.string.SplashActivity)
  }
  if (pageName == "StartAdvertisingActivity") {
    return CodeUtil.getStringFromResource(R.string.MessageActivity)
  }
  if (pageName == "StopServiceActivity") {
    return CodeUtil.getStringFromResource(R.string.StopServiceActivity)
  }
  // Like every key, this one is matched exactly as spelled here. The page shares OrderActivity
  // with OnlineShoppingOrder.
  if (pageName == "StoreOder") {
    return CodeUtil.getStringFromResource(R.string.OrderActivity)
  }
  if (pageName == "UpgradeRulesActivity") {
    return CodeUtil.getStringFromResource(R.string.UpgradeRulesActivity)
  }
  if (pageName == "WXBindPhoneActivity") {
    return CodeUtil.getStringFromResource(R.string.WXBindPhoneActivity)
  }
  if (pageName == "WXEntryActivity") {
    return CodeUtil.getStringFromResource(R.string.WXEntryActivity)
  }
  if (pageName == "WebViewActivity") {
    return CodeUtil.getStringFromResource(R.string.WebViewActivity)
  }
  if (pageName == "WebViewTestActivity") {
    return CodeUtil.getStringFromResource(R.string.WebViewTestActivity)
  }
  // This line is reached only when no literal matched, which includes an empty pageName. The
  // function never returns null, so "" is the not-found signal.
  return ""
}
