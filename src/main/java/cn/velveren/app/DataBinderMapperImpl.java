/*
 * Maps each of this app's layouts to the data binding class that binds it, and answers the lookups
 * the Android data binding runtime makes in the other direction. getDataBinder turns an R.layout
 * value into a dense internal id (1 to 149) through INTERNAL_LAYOUT_ID_LOOKUP, reads the root
 * view's tag, and picks one of three switch methods by (id - 1) / 50. That method checks the tag
 * string and constructs the binding. getLayoutId maps a tag string back to its R.layout value
 * through InnerLayoutIdLookup, and convertBrIdToString maps a variable id to its name through
 * InnerBrLookup. All shared state is static tables, filled once in static initializers and only
 * read afterwards.
 */
package cn.velveren.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.databinding.ActivitySettleBinding;
import cn.velveren.app.databinding.AddressSearchItemBinding;
import cn.velveren.app.databinding.CartDiscountBindingImpl;
import cn.velveren.app.databinding.CartSettleListBinding;
import cn.velveren.app.databinding.CartSelfPickBinding;
import cn.velveren.app.databinding.DiscountOfflineApplyBindingImpl;
import cn.velveren.app.databinding.CouponBinding;
import cn.velveren.app.databinding.CouponProductBinding;
import cn.velveren.app.databinding.ActivityDiscountCouponDetailBinding;
import cn.velveren.app.databinding.DiscountCouponStoresBinding;
import cn.velveren.app.databinding.DiscountCouponGoodsBinding;
import cn.velveren.app.databinding.DiscountCouponDetailBinding;
import cn.velveren.app.databinding.CartUnderStockGoodsItemBinding;
import cn.velveren.app.databinding.CartGoodsItemBindingImpl;
import cn.velveren.app.databinding.CartRecommendGoodsBinding;
import cn.velveren.app.databinding.CartSettleItemBinding;
import cn.velveren.app.databinding.FindBinding;
import cn.velveren.app.databinding.CodeBuyFailureBinding;
import cn.velveren.app.databinding.LoginBindBinding;
import cn.velveren.app.databinding.LoginBindingImpl;
import cn.velveren.app.databinding.LoginSelectorBindingImpl;
import cn.velveren.app.databinding.SettingBindingImpl;
import cn.velveren.app.databinding.SettleGiftDialogBindingImpl;
import cn.velveren.app.databinding.SettleMentionAddressDialogBindingImpl;
import cn.velveren.app.databinding.SettlePayResultBinding;
import cn.velveren.app.databinding.SettlePayResultBindingImpl;
import cn.velveren.app.databinding.SettleCouponItemBindingImpl;
import cn.velveren.app.databinding.DiscountCouponItemBinding;
import cn.velveren.app.databinding.MessageRemindBindingImpl;
import cn.velveren.app.databinding.MessageRemindFrameBinding;
import cn.velveren.app.databinding.OrderDisneyItemBinding;
import cn.velveren.app.databinding.OrderMainBinding;
import cn.velveren.app.databinding.OrderMainItemBinding;
import cn.velveren.app.databinding.OrderMainStoreItemBinding;
import cn.velveren.app.databinding.PrivacyDialogBindingImpl;
import cn.velveren.app.databinding.ReturnedGoodsBinding;
import cn.velveren.app.databinding.CollectionBindingImpl;
import cn.velveren.app.databinding.CollectionGoodsBinding;
import cn.velveren.app.databinding.MessageDepreciateBinding;
import cn.velveren.app.databinding.MineAddressBinding;
import cn.velveren.app.databinding.AddressEditBindingImpl;
import cn.velveren.app.databinding.ApplyGoodsTitleBinding;
import cn.velveren.app.databinding.ApplyGoodsItemBinding;
import cn.velveren.app.databinding.CommentSuperadditionBinding;
import cn.velveren.app.databinding.FindProductDetailsSlideBinding;
import cn.velveren.app.databinding.GoodsItemSlideBinding;
import cn.velveren.app.databinding.MessageItemMediaRemindBinding;
import cn.velveren.app.databinding.OrderFrontListBindingImpl;
import cn.velveren.app.databinding.PriceDepreciateBindingImpl;
import cn.velveren.app.databinding.AddressListBinding;
import cn.velveren.app.databinding.ApplyReturnGoodsBinding;
import cn.velveren.app.databinding.ApplyReturnUnGoodsBinding;
import cn.velveren.app.databinding.CardDetailsBindingImpl;
import cn.velveren.app.databinding.CommentAdditionBinding;
import cn.velveren.app.databinding.CommentPublishBinding;
import cn.velveren.app.databinding.FindItemBinding;
import cn.velveren.app.databinding.GiftCardItemBindingImpl;
import cn.velveren.app.databinding.InvoiceApplyBindingImpl;
import cn.velveren.app.databinding.InvoiceCheckBindingImpl;
import cn.velveren.app.databinding.MessageItemBindingImpl;
import cn.velveren.app.databinding.MyReviewBinding;
import cn.velveren.app.databinding.OrderItemBindingImpl;
import cn.velveren.app.databinding.OrderItemOneBindingImpl;
import cn.velveren.app.databinding.ProductCommentPagerBinding;
import cn.velveren.app.databinding.ProductDetailsBindingImpl;
import cn.velveren.app.databinding.ProductCommentsRecyclerBinding;
import cn.velveren.app.databinding.ProductCouponDialogBinding;
import cn.velveren.app.databinding.ProductShareDialogBinding;
import cn.velveren.app.databinding.ProductRecommendItemBinding;
import cn.velveren.app.databinding.ProductSkuBindingImpl;
import cn.velveren.app.databinding.PullRefreshBinding;
import cn.velveren.app.databinding.SettleGoodsBindingImpl;
import cn.velveren.app.databinding.GiveAwayItemBindingImpl;
import cn.velveren.app.databinding.CartDialogBindingImpl;
import cn.velveren.app.databinding.TextItemBindingImpl;
import cn.velveren.app.databinding.CartNoLoginBinding;
import cn.velveren.app.databinding.CartWarrantyBindingImpl;
import cn.velveren.app.databinding.CouponCenterContentBindingImpl;
import cn.velveren.app.databinding.DiscountCouponExpiredBinding;
import cn.velveren.app.databinding.HelpItemBinding;
import cn.velveren.app.databinding.HelpSecondLevelItemBinding;
import cn.velveren.app.databinding.HelpTelephoneBinding;
import cn.velveren.app.databinding.HelpThirdLevelItemBinding;
import cn.velveren.app.databinding.HomeLocationTipsBindingImpl;
import cn.velveren.app.databinding.HomeTipsBindingImpl;
import cn.velveren.app.databinding.MembersPowerItemBinding;
import cn.velveren.app.databinding.SettleCouponBindingImpl;
import cn.velveren.app.databinding.SettleAddressBindingImpl;
import cn.velveren.app.databinding.GiftProductItemBindingImpl;
import cn.velveren.app.databinding.GiftProductsItemBinding;
import cn.velveren.app.databinding.WarrantyExtensionItemBinding;
import cn.velveren.app.databinding.SimpleTextBindingImpl;
import cn.velveren.app.databinding.OrderCancelItemBindingImpl;
import cn.velveren.app.databinding.OrderAgainItemBindingImpl;
import cn.velveren.app.databinding.OrderAgainPriceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field here and in the nested classes is static, so all instances answer identically and
 * one can be created whenever the runtime asks. The public methods are the overrides of
 * DataBinderMapper. They pass work to the three private group methods, to newBinding and to the
 * nested lookup classes, and they keep no per-instance state between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are dense: they start at 1 and run to 149 with no gaps, and the value alone
   * decides which group method builds the binding, through (id - 1) / 50. Zero is never assigned,
   * and that matters, because SparseIntArray.get returns 0 for a key that was never put, and
   * getDataBinder reads 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYADDADDRESS = 1;

  /**
   * These values only serve as keys for the switches. They have no relation to the R.layout
   * numbers, which come from the resource class, and INTERNAL_LAYOUT_ID_LOOKUP is the only place
   * the two are joined. Changing one of these numbers means moving its case to whichever group the
   * new value falls in.
   */
  private static final int LAYOUT_ACTIVITYAPPSETTING = 2;

  /**
   * Ids 1 to 146 follow the layout names in alphabetical order, and ids 147 to 149 are appended
   * after that run. Inserting a new layout by name in the middle would mean renumbering every
   * later constant. It would also mean moving any case whose id crosses a multiple of 50 into the
   * neighbouring group method.
   */
  private static final int LAYOUT_ACTIVITYCARTSELFPICKCHECK = 3;

  private static final int LAYOUT_ACTIVITYCOLLECTION = 4;

  private static final int LAYOUT_ACTIVITYDECORATION = 5;

  private static final int LAYOUT_ACTIVITYDISCOUNTAPPLYGOODSOFFLINE = 6;

  private static final int LAYOUT_ACTIVITYDISCOUNTCOUPONAPPLYGOODS = 7;

  private static final int LAYOUT_ACTIVITYDISCOUNTCOUPONDETAIL = 8;

  private static final int LAYOUT_ACTIVITYDISCOUNTCOUPONSTORESADDRESS = 9;

  private static final int LAYOUT_ACTIVITYEDITUSERNAME = 10;

  private static final int LAYOUT_ACTIVITYEXCHANGEMEMBERCARD = 11;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 12;

  private static final int LAYOUT_ACTIVITYFINDDETAILVIDEO = 13;

  /**
   * Worked placement: id 14 gives (14 - 1) / 50 = 13 / 50 = 0 under integer division, so
   * activity_login is bound in createBindingGroupOne by LoginBindingImpl.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 14;

  private static final int LAYOUT_ACTIVITYLOGINSELECTOR = 15;

  private static final int LAYOUT_ACTIVITYMANAGESHIPPINGADDRESS = 16;

  private static final int LAYOUT_ACTIVITYMEMBERCARDDETAILS = 17;

  private static final int LAYOUT_ACTIVITYMEMBERINVITE = 18;

  private static final int LAYOUT_ACTIVITYMEMBERPRESENT = 19;

  private static final int LAYOUT_ACTIVITYMEMBERABUYOK = 20;

  private static final int LAYOUT_ACTIVITYMEMBERSBUY = 21;

  private static final int LAYOUT_ACTIVITYMEMBERSBUYFAILURE = 22;

  private static final int LAYOUT_ACTIVITYMEMBERSCARDBIND = 23;

  private static final int LAYOUT_ACTIVITYMEMBERSCODEBUYFAILURE = 24;

  private static final int LAYOUT_ACTIVITYMEMBERSEXCELLENCERENEWAL = 25;

  private static final int LAYOUT_ACTIVITYMEMBERSMINERECONSTRUCT = 26;

  private static final int LAYOUT_ACTIVITYMEMBERSORDINARYRENEWAL = 27;

  private static final int LAYOUT_ACTIVITYMEMBERSPAYEXCEPTION = 28;

  private static final int LAYOUT_ACTIVITYMEMBERSPHOTOUPLOAD = 29;

  private static final int LAYOUT_ACTIVITYMEMBERSRENEWALSUCCESSFUL = 30;

  private static final int LAYOUT_ACTIVITYMESSAGECOMMON = 31;

  private static final int LAYOUT_ACTIVITYMESSAGEDEPRECIATE = 32;

  private static final int LAYOUT_ACTIVITYMESSAGEREMINDING = 33;

  private static final int LAYOUT_ACTIVITYMINEDATA = 34;

  private static final int LAYOUT_ACTIVITYMINEEDITADDRESS = 35;

  private static final int LAYOUT_ACTIVITYOFTENBUY = 36;

  private static final int LAYOUT_ACTIVITYORDERSEARCH = 37;

  private static final int LAYOUT_ACTIVITYREGISTEREDMEMBERSINFO = 38;

  private static final int LAYOUT_ACTIVITYSEARCHGOODS = 39;

  private static final int LAYOUT_ACTIVITYSEARCHGOODSSHOW = 40;

  /**
   * Id 41 gives (41 - 1) / 50 = 0, so activity_settle is bound in group one, by
   * ActivitySettleBinding.
   */
  private static final int LAYOUT_ACTIVITYSETTLE = 41;

  /**
   * The settle pay result activity (id 42) and the settle pay result header view (id 146) are
   * separate layouts with separate ids. They land in different groups, and they are built by two
   * different classes, SettlePayResultBinding and SettlePayResultBindingImpl.
   */
  private static final int LAYOUT_ACTIVITYSETTLEPAYRESULT = 42;

  private static final int LAYOUT_ACTIVITYWXBINDPHONE = 43;

  private static final int LAYOUT_ADDRESSPOIITEM = 44;

  private static final int LAYOUT_ADDRESSSEARCHITEM = 45;

  private static final int LAYOUT_ADDRESSSELECTACTIVITY = 46;

  private static final int LAYOUT_AFTERSALELOGISTICSINFORMATIONACTIVITY = 47;

  private static final int LAYOUT_CARTDISCOUNTDIALOGFRAGMENT = 48;

  private static final int LAYOUT_CARTDISCOUNTGOOODSITEM = 49;

  /**
   * Last id of group one: (50 - 1) / 50 = 49 / 50 = 0. Any id from 51 upward is sent to group two,
   * so a case for such an id placed in createBindingGroupOne would never be reached.
   */
  private static final int LAYOUT_CARTGIFTITEM = 50;

  /**
   * First id of group two: (51 - 1) / 50 = 1. Without the "- 1" in getDataBinder, id 50 would also
   * give 1 and be sent to group two, which has no case for it, so that call would return null.
   */
  private static final int LAYOUT_CARTGOODSINSTRUCTIONDIALOG = 51;

  private static final int LAYOUT_CARTINSTRUCTIONGOODSITEM = 52;

  private static final int LAYOUT_CARTNOLOGIN = 53;

  private static final int LAYOUT_CARTRECOMMENDGOODSITEM = 54;

  private static final int LAYOUT_CARTSETTLEDIALOGFRAGMENT = 55;

  private static final int LAYOUT_CARTSETTLEWAYITEM = 56;

  private static final int LAYOUT_CARTSHIPPINGTITLE = 57;

  private static final int LAYOUT_CARTUNDERSTOCKGOODSITEM = 58;

  private static final int LAYOUT_CARTWARRANTYITEM = 59;

  private static final int LAYOUT_CATEGORYMAINFRAGMENT = 60;

  private static final int LAYOUT_CATEGORYSECONDPAGEACTIVITY = 61;

  private static final int LAYOUT_CMTMINESUPERADDITIONACTIVITY = 62;

  private static final int LAYOUT_COMMENTMINEACTIVITY = 63;

  private static final int LAYOUT_COMMENTPUBLISHACTIVITY = 64;

  private static final int LAYOUT_COMMENTSUPERADDITIONACTIVITY = 65;

  private static final int LAYOUT_COUNTSELLGOODSGRIDITEM = 66;

  private static final int LAYOUT_COUNTSELLGOODSLISTITEM = 67;

  private static final int LAYOUT_COUPONCENTERACTIVITY = 68;

  /**
   * Id 69 falls in group two (68 / 50 = 1). Its layout, coupon_list_item, is bound by
   * CouponCenterContentBindingImpl. The coupon center activity at id 68 uses the similarly named
   * CouponCenterBindingImpl.
   */
  private static final int LAYOUT_COUPONLISTITEM = 69;

  private static final int LAYOUT_DEPRECIATENOTIFICATIONACTIVITY = 70;

  private static final int LAYOUT_DIALOGPRIVACYTERMS = 71;

  private static final int LAYOUT_DIALOGRETURNDATA = 72;

  private static final int LAYOUT_DIALOGSETTLECOUPON = 73;

  private static final int LAYOUT_DIALOGSETTLEDATA = 74;

  private static final int LAYOUT_DIALOGSETTLEGIFTCARD = 75;

  private static final int LAYOUT_DIALOGSETTLEMENTIONADDRESS = 76;

  private static final int LAYOUT_DIALOGSETTLEPAY = 77;

  private static final int LAYOUT_DISCOUNTAPPLYONLINEGOODSITEM = 78;

  private static final int LAYOUT_DISCOUNTCOUPONDETAILHEAD = 79;

  private static final int LAYOUT_DISCOUNTCOUPONITEM = 80;

  private static final int LAYOUT_DISCOUNTCOUPONOVERDUEITEM = 81;

  private static final int LAYOUT_FINDDETAILSTOOLBARSLIDE = 82;

  private static final int LAYOUT_FINDGOODSLISTITEM = 83;

  private static final int LAYOUT_FRAGMENTCART = 84;

  /**
   * The layout name keeps the spelling discoucoupon in the constant, the R.layout name, the tag
   * and the InnerLayoutIdLookup key alike. All four must change together or the exact tag
   * comparison fails.
   */
  private static final int LAYOUT_FRAGMENTDISCOUCOUPON = 85;

  private static final int LAYOUT_FRAGMENTFIND = 86;

  private static final int LAYOUT_FRAGMENTFINDCONTENT = 87;

  /**
   * Id 88 gives (88 - 1) / 50 = 1, so fragment_home is handled in group two. Its case is the one
   * case that creates the binding by class name through newBinding instead of a constructor call.
   */
  private static final int LAYOUT_FRAGMENTHOME = 88;

  private static final int LAYOUT_HELPCOMMONITEM = 89;

  private static final int LAYOUT_HELPSECONDLEVELITEM = 90;

  private static final int LAYOUT_HELPTELEPHONEITEM = 91;

  private static final int LAYOUT_HELPTHIRDLEVELITEM = 92;

  private static final int LAYOUT_HOMELOCATIONTIPSVIEW = 93;

  private static final int LAYOUT_HOMETIPSVIEW = 94;

  private static final int LAYOUT_INVOICECHECKACTIVITY = 95;

  private static final int LAYOUT_INVOICEREQUESTACTIVITY = 96;

  private static final int LAYOUT_ITEMCOLLECTIONPRODUCT = 97;

  private static final int LAYOUT_ITEMFINDCONTENT = 98;

  private static final int LAYOUT_ITEMMEMBERSPOWER = 99;

  /**
   * Last id of group two: (100 - 1) / 50 = 99 / 50 = 1. The layout name's spelling deperciate is
   * shared by the constant, the tag and both lookup tables.
   */
  private static final int LAYOUT_ITEMMESSAGEDEPERCIATE = 100;

  /**
   * First id of group three: (101 - 1) / 50 = 100 / 50 = 2.
   */
  private static final int LAYOUT_ITEMMINESHIPPINGADDRESS = 101;

  private static final int LAYOUT_ITEMORDERLISTDISNEY = 102;

  private static final int LAYOUT_ITEMSETTLECOUPON = 103;

  private static final int LAYOUT_ITEMSETTLEGOODS = 104;

  private static final int LAYOUT_ITEMSETTLEMENTIONADDRESS = 105;

  private static final int LAYOUT_MESSAGEITEMCOMMONREMIND = 106;

  private static final int LAYOUT_MESSAGEITEMGOODSREMIND = 107;

  private static final int LAYOUT_MESSAGEITEMMEDIAREMIND = 108;

  private static final int LAYOUT_MESSAGEITEMTIMEFLAG = 109;

  private static final int LAYOUT_MINECENTERFRAGMENT = 110;

  private static final int LAYOUT_ORDERACTIVITYAPPLYRETURNGOODS = 111;

  private static final int LAYOUT_ORDERACTIVITYAUDITDETAIL = 112;

  private static final int LAYOUT_ORDERACTIVITYDETAIL = 113;

  private static final int LAYOUT_ORDERACTIVITYMAIN = 114;

  private static final int LAYOUT_ORDERACTIVITYRETURNDETAIL = 115;

  private static final int LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODS = 116;

  private static final int LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODSUNNORMAL = 117;

  private static final int LAYOUT_ORDERDIALOGCANCELREASON = 118;

  private static final int LAYOUT_ORDERDIALOGITEMAGAINBUYNORMAL = 119;

  private static final int LAYOUT_ORDERDIALOGITEMAGAINBUYUNNORMAL = 120;

  private static final int LAYOUT_ORDERDIALOGITEMCALLPHONE = 121;

  private static final int LAYOUT_ORDERDIALOGITEMCANCELREASON = 122;

  /**
   * Ids 123 and 124 are separate keys even though both cases construct OrderFrontListBindingImpl.
   * Each case accepts only its own layout's tag, so merging them into one id would make one of the
   * two layouts fail the tag check.
   */
  private static final int LAYOUT_ORDERFRAGMENTMAINONLINE = 123;

  private static final int LAYOUT_ORDERFRAGMENTMAINSTORE = 124;

  private static final int LAYOUT_ORDERFRAGMENTRETURNEDGOODS = 125;

  private static final int LAYOUT_ORDERMAINITEMGIFTGOODS = 126;

  private static final int LAYOUT_ORDERMAINITEMMORE = 127;

  private static final int LAYOUT_ORDERMAINITEMONE = 128;

  private static final int LAYOUT_ORDERMAINSTOREITEM = 129;

  private static final int LAYOUT_ORDERMAINSTORERVITEM = 130;

  private static final int LAYOUT_ORDERRETURNITEMGIFTVHTITLE = 131;

  private static final int LAYOUT_ORDERRETURNEDGOODSITEM = 132;

  private static final int LAYOUT_ORDERRETURNEDDETAILSVOUCHER = 133;

  private static final int LAYOUT_ORDERVHDETAILRETURNGOODSITEM = 134;

  private static final int LAYOUT_PRODUCTDETAILSACTIVITY = 135;

  /**
   * Id 136 is the comment fragment, bound by ProductCommentsRecyclerBinding. Id 137, the comments
   * activity, is bound by ProductCommentPagerBinding. Both fall in group three (135 / 50 = 2 and
   * 136 / 50 = 2).
   */
  private static final int LAYOUT_PRODUCTDETAILSCOMMENTFRAGMENT = 136;

  private static final int LAYOUT_PRODUCTDETAILSCOMMENTSACTIVITY = 137;

  private static final int LAYOUT_PRODUCTDETAILSCOUPONDIALOG = 138;

  private static final int LAYOUT_PRODUCTDETAILSPROMOTIONDIALOG = 139;

  private static final int LAYOUT_PRODUCTDETAILSRELATIONGOODSITEM = 140;

  private static final int LAYOUT_PRODUCTDETAILSSKUNORMALDIALOG = 141;

  private static final int LAYOUT_SEARCHGOODSEMPTYVIEW = 142;

  private static final int LAYOUT_SEARCHGOODSSHOWVIEW = 143;

  private static final int LAYOUT_SETTLECOUPONITEM = 144;

  private static final int LAYOUT_SETTLEDIALOGITEMGIFT = 145;

  private static final int LAYOUT_SETTLEPAYRESULTHEADERVIEW = 146;

  /**
   * Ids 147 to 149 are appended after the alphabetical run. They still fall in group three,
   * because 146 / 50, 147 / 50 and 148 / 50 all equal 2.
   */
  private static final int LAYOUT_ACTIVITYCOMPLETEMINEINFO = 147;

  private static final int LAYOUT_ACTIVITYHIPPYCONTAINER = 148;

  /**
   * Highest id: 148 / 50 = 2. Id 150 would still give 2, but id 151 would give 150 / 50 = 3.
   * getDataBinder has no branch for 3, so such an id would return null until a fourth group method
   * and a matching switch branch were added.
   */
  private static final int LAYOUT_MINEDATAINFOITEM = 149;

  /**
   * Translates R.layout values into the dense internal ids above. SparseIntArray stores int keys
   * and values without boxing, and the constructor argument is only an initial capacity, not a
   * limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(146);

  static {
    // Runs once during class initialization, so the table is complete before any getDataBinder
    // call can read it. Each R.layout value must be put only once: a second put with the same key
    // replaces the first value, which would send that layout to another case, and the tag check
    // there would then reject its view.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_address, LAYOUT_ACTIVITYADDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_setting, LAYOUT_ACTIVITYAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cart_self_pick_check, LAYOUT_ACTIVITYCARTSELFPICKCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collection, LAYOUT_ACTIVITYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decoration, LAYOUT_ACTIVITYDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discount_apply_goods_offline, LAYOUT_ACTIVITYDISCOUNTAPPLYGOODSOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discount_coupon_apply_goods, LAYOUT_ACTIVITYDISCOUNTCOUPONAPPLYGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discount_coupon_detail, LAYOUT_ACTIVITYDISCOUNTCOUPONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discount_coupon_stores_address, LAYOUT_ACTIVITYDISCOUNTCOUPONSTORESADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user_name, LAYOUT_ACTIVITYEDITUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exchange_member_card, LAYOUT_ACTIVITYEXCHANGEMEMBERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_detail_video, LAYOUT_ACTIVITYFINDDETAILVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_selector, LAYOUT_ACTIVITYLOGINSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_shipping_address, LAYOUT_ACTIVITYMANAGESHIPPINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_card_details, LAYOUT_ACTIVITYMEMBERCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_invite, LAYOUT_ACTIVITYMEMBERINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_present, LAYOUT_ACTIVITYMEMBERPRESENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_membera_buy_ok, LAYOUT_ACTIVITYMEMBERABUYOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_buy, LAYOUT_ACTIVITYMEMBERSBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_buy_failure, LAYOUT_ACTIVITYMEMBERSBUYFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_card_bind, LAYOUT_ACTIVITYMEMBERSCARDBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_code_buy_failure, LAYOUT_ACTIVITYMEMBERSCODEBUYFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_excellence_renewal, LAYOUT_ACTIVITYMEMBERSEXCELLENCERENEWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_mine_reconstruct, LAYOUT_ACTIVITYMEMBERSMINERECONSTRUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_ordinary_renewal, LAYOUT_ACTIVITYMEMBERSORDINARYRENEWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_pay_exception, LAYOUT_ACTIVITYMEMBERSPAYEXCEPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_photo_upload, LAYOUT_ACTIVITYMEMBERSPHOTOUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_members_renewal_successful, LAYOUT_ACTIVITYMEMBERSRENEWALSUCCESSFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_common, LAYOUT_ACTIVITYMESSAGECOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_depreciate, LAYOUT_ACTIVITYMESSAGEDEPRECIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_reminding, LAYOUT_ACTIVITYMESSAGEREMINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_data, LAYOUT_ACTIVITYMINEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_edit_address, LAYOUT_ACTIVITYMINEEDITADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_often_buy, LAYOUT_ACTIVITYOFTENBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_search, LAYOUT_ACTIVITYORDERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registered_members_info, LAYOUT_ACTIVITYREGISTEREDMEMBERSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_goods, LAYOUT_ACTIVITYSEARCHGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_goods_show, LAYOUT_ACTIVITYSEARCHGOODSSHOW);
    // activity_settle maps to id 41. Its case constructs ActivitySettleBinding, and the view's tag
    // must be exactly the activity_settle string in that case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settle, LAYOUT_ACTIVITYSETTLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settle_pay_result, LAYOUT_ACTIVITYSETTLEPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wx_bind_phone, LAYOUT_ACTIVITYWXBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_poi_item, LAYOUT_ADDRESSPOIITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_search_item, LAYOUT_ADDRESSSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_select_activity, LAYOUT_ADDRESSSELECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aftersale_logistics_information_activity, LAYOUT_AFTERSALELOGISTICSINFORMATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_discount_dialog_fragment, LAYOUT_CARTDISCOUNTDIALOGFRAGMENT);
    // The spelling gooods is shared by this R.layout name, the constant, the case's tag string and
    // the InnerLayoutIdLookup key. The comparison is exact, so changing it in only some of those
    // places makes the lookup miss or the tag check throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_discount_gooods_item, LAYOUT_CARTDISCOUNTGOOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_gift_item, LAYOUT_CARTGIFTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_goods_instruction_dialog, LAYOUT_CARTGOODSINSTRUCTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_instruction_goods_item, LAYOUT_CARTINSTRUCTIONGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_no_login, LAYOUT_CARTNOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_recommend_goods_item, LAYOUT_CARTRECOMMENDGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_settle_dialog_fragment, LAYOUT_CARTSETTLEDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_settle_way_item, LAYOUT_CARTSETTLEWAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_shipping_title, LAYOUT_CARTSHIPPINGTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_under_stock_goods_item, LAYOUT_CARTUNDERSTOCKGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_warranty_item, LAYOUT_CARTWARRANTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_main_fragment, LAYOUT_CATEGORYMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_second_page_activity, LAYOUT_CATEGORYSECONDPAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmtmine_superaddition_activity, LAYOUT_CMTMINESUPERADDITIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_mine_activity, LAYOUT_COMMENTMINEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_publish_activity, LAYOUT_COMMENTPUBLISHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_superaddition_activity, LAYOUT_COMMENTSUPERADDITIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.count_sell_goods_grid_item, LAYOUT_COUNTSELLGOODSGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.count_sell_goods_list_item, LAYOUT_COUNTSELLGOODSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_center_activity, LAYOUT_COUPONCENTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_list_item, LAYOUT_COUPONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.depreciate_notification_activity, LAYOUT_DEPRECIATENOTIFICATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_terms, LAYOUT_DIALOGPRIVACYTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_return_data, LAYOUT_DIALOGRETURNDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settle_coupon, LAYOUT_DIALOGSETTLECOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settle_data, LAYOUT_DIALOGSETTLEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settle_gift_card, LAYOUT_DIALOGSETTLEGIFTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settle_mention_address, LAYOUT_DIALOGSETTLEMENTIONADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settle_pay, LAYOUT_DIALOGSETTLEPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_apply_online_goods_item, LAYOUT_DISCOUNTAPPLYONLINEGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_coupon_detail_head, LAYOUT_DISCOUNTCOUPONDETAILHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_coupon_item, LAYOUT_DISCOUNTCOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_coupon_over_due_item, LAYOUT_DISCOUNTCOUPONOVERDUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_details_toolbar_slide, LAYOUT_FINDDETAILSTOOLBARSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_goods_list_item, LAYOUT_FINDGOODSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cart, LAYOUT_FRAGMENTCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discoucoupon, LAYOUT_FRAGMENTDISCOUCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_content, LAYOUT_FRAGMENTFINDCONTENT);
    // fragment_home is entered under id 88. Its case is the one that goes through newBinding, so a
    // failure to build it surfaces as IllegalStateException, not as the tag error the other cases
    // throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_common_item, LAYOUT_HELPCOMMONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_second_level_item, LAYOUT_HELPSECONDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_telephone_item, LAYOUT_HELPTELEPHONEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_third_level_item, LAYOUT_HELPTHIRDLEVELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_location_tips_view, LAYOUT_HOMELOCATIONTIPSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_tips_view, LAYOUT_HOMETIPSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_check_activity, LAYOUT_INVOICECHECKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_request_activity, LAYOUT_INVOICEREQUESTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection_product, LAYOUT_ITEMCOLLECTIONPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_find_content, LAYOUT_ITEMFINDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_members_power, LAYOUT_ITEMMEMBERSPOWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_deperciate, LAYOUT_ITEMMESSAGEDEPERCIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine_shipping_address, LAYOUT_ITEMMINESHIPPINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_list_disney, LAYOUT_ITEMORDERLISTDISNEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settle_coupon, LAYOUT_ITEMSETTLECOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settle_goods, LAYOUT_ITEMSETTLEGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settle_mention_address, LAYOUT_ITEMSETTLEMENTIONADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_item_common_remind, LAYOUT_MESSAGEITEMCOMMONREMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_item_goods_remind, LAYOUT_MESSAGEITEMGOODSREMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_item_media_remind, LAYOUT_MESSAGEITEMMEDIAREMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_item_time_flag, LAYOUT_MESSAGEITEMTIMEFLAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_center_fragment, LAYOUT_MINECENTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity_apply_return_goods, LAYOUT_ORDERACTIVITYAPPLYRETURNGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity_audit_detail, LAYOUT_ORDERACTIVITYAUDITDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity_detail, LAYOUT_ORDERACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity_main, LAYOUT_ORDERACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity_return_detail, LAYOUT_ORDERACTIVITYRETURNDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_apply_return_item_goods, LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_apply_return_item_goods_un_normal, LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODSUNNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_cancel_reason, LAYOUT_ORDERDIALOGCANCELREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_item_again_buy_normal, LAYOUT_ORDERDIALOGITEMAGAINBUYNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_item_again_buy_unnormal, LAYOUT_ORDERDIALOGITEMAGAINBUYUNNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_item_call_phone, LAYOUT_ORDERDIALOGITEMCALLPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_dialog_item_cancel_reason, LAYOUT_ORDERDIALOGITEMCANCELREASON);
    // The online and store order fragments get distinct ids, 123 and 124, so each keeps its own
    // tag check, even though both resolve to the same binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_fragment_main_online, LAYOUT_ORDERFRAGMENTMAINONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_fragment_main_store, LAYOUT_ORDERFRAGMENTMAINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_fragment_returned_goods, LAYOUT_ORDERFRAGMENTRETURNEDGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_main_item_gift_goods, LAYOUT_ORDERMAINITEMGIFTGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_main_item_more, LAYOUT_ORDERMAINITEMMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_main_item_one, LAYOUT_ORDERMAINITEMONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_main_store_item, LAYOUT_ORDERMAINSTOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_main_store_rv_item, LAYOUT_ORDERMAINSTORERVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_return_item_gift_vh_title, LAYOUT_ORDERRETURNITEMGIFTVHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_returned_goods_item, LAYOUT_ORDERRETURNEDGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_returneddetails_voucher, LAYOUT_ORDERRETURNEDDETAILSVOUCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_vh_detail_return_goods_item, LAYOUT_ORDERVHDETAILRETURNGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_activity, LAYOUT_PRODUCTDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_comment_fragment, LAYOUT_PRODUCTDETAILSCOMMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_comments_activity, LAYOUT_PRODUCTDETAILSCOMMENTSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_coupon_dialog, LAYOUT_PRODUCTDETAILSCOUPONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_promotion_dialog, LAYOUT_PRODUCTDETAILSPROMOTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_relation_goods_item, LAYOUT_PRODUCTDETAILSRELATIONGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_details_sku_normal_dialog, LAYOUT_PRODUCTDETAILSSKUNORMALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_goods_empty_view, LAYOUT_SEARCHGOODSEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_goods_show_view, LAYOUT_SEARCHGOODSSHOWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settle_coupon_item, LAYOUT_SETTLECOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settle_dialog_item_gift, LAYOUT_SETTLEDIALOGITEMGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settle_pay_result_header_view, LAYOUT_SETTLEPAYRESULTHEADERVIEW);
    // These puts come after the alphabetical run, matching ids 147 to 149. The order of puts has
    // no effect on lookups, because SparseIntArray keeps its keys sorted itself.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complete_mine_info, LAYOUT_ACTIVITYCOMPLETEMINEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hippy_container, LAYOUT_ACTIVITYHIPPYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_data_info_item, LAYOUT_MINEDATAINFOITEM);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case accepts exactly one tag string, the one
   * paired with the same layout in InnerLayoutIdLookup, and then constructs that layout's binding
   * from the component and view. Any other tag makes it throw IllegalArgumentException, including
   * a non-String tag or the tag of a different layout, and the message names the expected layout
   * and the tag received.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Every case below either returns a new binding or throws, so no case falls through into the
    // next. The cases cover ids 1 to 50 one each.
    switch(internalId) {
      case  LAYOUT_ACTIVITYADDADDRESS: {
        // Putting the literal first makes the test safe even for a null tag, although
        // getDataBinder has already rejected null. A tag of another type, or a String for another
        // layout, fails the test and reaches the throw.
        if ("layout/activity_add_address_0".equals(tag)) {
          // activity_add_address is bound by AddressEditBindingImpl, whose name does not follow
          // the layout name. Find a layout's binding through its case rather than by guessing the
          // class from the file name.
          return new AddressEditBindingImpl(bindingComponent, view);
        }
        // The tag is joined by string concatenation, which uses its toString, so a non-String tag
        // appears by its own text. Example: a view inflated from activity_app_setting but passed
        // with the activity_add_address layout id throws with "Received:
        // layout/activity_app_setting_0".
        throw new IllegalArgumentException("The tag for activity_add_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPSETTING: {
        if ("layout/activity_app_setting_0".equals(tag)) {
          return new SettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCARTSELFPICKCHECK: {
        if ("layout/activity_cart_self_pick_check_0".equals(tag)) {
          // activity_cart_self_pick_check is bound by CartSelfPickBinding, which is constructed
          // here like any other binding with the component and root view.
          return new CartSelfPickBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cart_self_pick_check is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOLLECTION: {
        if ("layout/activity_collection_0".equals(tag)) {
          // activity_collection uses CollectionBindingImpl. The list row item_collection_product,
          // in group two, uses the separate CollectionGoodsBinding.
          return new CollectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDECORATION: {
        if ("layout/activity_decoration_0".equals(tag)) {
          // Named with its full package rather than an import. It is in the same binding package
          // as the imported classes, so nothing differs at run time.
          return new cn.velveren.app.databinding.DecorationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_decoration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCOUNTAPPLYGOODSOFFLINE: {
        if ("layout/activity_discount_apply_goods_offline_0".equals(tag)) {
          return new DiscountOfflineApplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_discount_apply_goods_offline is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCOUNTCOUPONAPPLYGOODS: {
        if ("layout/activity_discount_coupon_apply_goods_0".equals(tag)) {
          // activity_discount_coupon_apply_goods is bound by DiscountCouponGoodsBinding. The
          // offline variant just above uses DiscountOfflineApplyBindingImpl.
          return new DiscountCouponGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_discount_coupon_apply_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCOUNTCOUPONDETAIL: {
        if ("layout/activity_discount_coupon_detail_0".equals(tag)) {
          // activity_discount_coupon_detail builds ActivityDiscountCouponDetailBinding, while
          // discount_coupon_detail_head in group two builds DiscountCouponDetailBinding. The names
          // differ only by the prefix, so check which layout a change targets.
          return new ActivityDiscountCouponDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_discount_coupon_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISCOUNTCOUPONSTORESADDRESS: {
        if ("layout/activity_discount_coupon_stores_address_0".equals(tag)) {
          // activity_discount_coupon_stores_address is bound by DiscountCouponStoresBinding.
          return new DiscountCouponStoresBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_discount_coupon_stores_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITUSERNAME: {
        if ("layout/activity_edit_user_name_0".equals(tag)) {
          return new cn.velveren.app.databinding.ActivityEditUserNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_user_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXCHANGEMEMBERCARD: {
        if ("layout/activity_exchange_member_card_0".equals(tag)) {
          // activity_exchange_member_card is bound by ExchangeBinding.
          return new cn.velveren.app.databinding.ExchangeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_exchange_member_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feed_back_0".equals(tag)) {
          return new cn.velveren.app.databinding.FeedbackBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFINDDETAILVIDEO: {
        if ("layout/activity_find_detail_video_0".equals(tag)) {
          // activity_find_detail_video is bound by FindDetailBindingImpl. fragment_find in group
          // two uses FindBinding, and item_find_content uses FindItemBinding.
          return new cn.velveren.app.databinding.FindDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_find_detail_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINSELECTOR: {
        if ("layout/activity_login_selector_0".equals(tag)) {
          // activity_login_selector uses LoginSelectorBindingImpl, separate from LoginBindingImpl
          // above. activity_wx_bind_phone uses a third class, LoginBindBinding.
          return new LoginSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMANAGESHIPPINGADDRESS: {
        if ("layout/activity_manage_shipping_address_0".equals(tag)) {
          // activity_manage_shipping_address is bound by MineDataBindingImpl, while
          // activity_mine_data further down uses ActivityMineDataBinding. The class names do not
          // follow the layout names here.
          return new cn.velveren.app.databinding.MineDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_manage_shipping_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERCARDDETAILS: {
        if ("layout/activity_member_card_details_0".equals(tag)) {
          // activity_member_card_details is bound by CardDetailsBindingImpl.
          return new CardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_member_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERINVITE: {
        if ("layout/activity_member_invite_0".equals(tag)) {
          return new cn.velveren.app.databinding.InviteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_member_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERPRESENT: {
        if ("layout/activity_member_present_0".equals(tag)) {
          return new cn.velveren.app.databinding.PresentCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_member_present is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERABUYOK: {
        if ("layout/activity_membera_buy_ok_0".equals(tag)) {
          // activity_membera_buy_ok is bound by MembersCartBinding. The layout keeps its spelling
          // membera in every table.
          return new cn.velveren.app.databinding.MembersCartBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_membera_buy_ok is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSBUY: {
        if ("layout/activity_members_buy_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersBuyPayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_buy is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSBUYFAILURE: {
        if ("layout/activity_members_buy_failure_0".equals(tag)) {
          // activity_members_buy_failure is bound by MembersTitleBinding.
          return new cn.velveren.app.databinding.MembersTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_buy_failure is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSCARDBIND: {
        if ("layout/activity_members_card_bind_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersBindCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_card_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSCODEBUYFAILURE: {
        if ("layout/activity_members_code_buy_failure_0".equals(tag)) {
          // activity_members_code_buy_failure builds CodeBuyFailureBinding, while
          // activity_members_pay_exception below builds MembersCodeBuyFailureBindingImpl. The
          // similar names belong to different layouts.
          return new CodeBuyFailureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_code_buy_failure is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSEXCELLENCERENEWAL: {
        if ("layout/activity_members_excellence_renewal_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersExcellenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_excellence_renewal is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSMINERECONSTRUCT: {
        if ("layout/activity_members_mine_reconstruct_0".equals(tag)) {
          // activity_members_mine_reconstruct is bound by MembersStatusBindingImpl.
          return new cn.velveren.app.databinding.MembersStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_mine_reconstruct is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSORDINARYRENEWAL: {
        if ("layout/activity_members_ordinary_renewal_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersOrdinaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_ordinary_renewal is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSPAYEXCEPTION: {
        if ("layout/activity_members_pay_exception_0".equals(tag)) {
          // The pay exception layout uses MembersCodeBuyFailureBindingImpl, not the
          // CodeBuyFailureBinding of the code buy failure layout.
          return new cn.velveren.app.databinding.MembersCodeBuyFailureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_pay_exception is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSPHOTOUPLOAD: {
        if ("layout/activity_members_photo_upload_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersUploadBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_photo_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEMBERSRENEWALSUCCESSFUL: {
        if ("layout/activity_members_renewal_successful_0".equals(tag)) {
          // activity_members_renewal_successful is bound by MembersPayResultBinding.
          return new cn.velveren.app.databinding.MembersPayResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_members_renewal_successful is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGECOMMON: {
        if ("layout/activity_message_common_0".equals(tag)) {
          // activity_message_common is bound by MessageListBinding. activity_message_reminding,
          // two cases down, uses MessageBinding.
          return new cn.velveren.app.databinding.MessageListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_common is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGEDEPRECIATE: {
        if ("layout/activity_message_depreciate_0".equals(tag)) {
          // activity_message_depreciate uses MessageDepreciateBinding.
          // depreciate_notification_activity in group two uses PriceDepreciateBindingImpl, and
          // item_message_deperciate uses MessageRemindItemBinding.
          return new MessageDepreciateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_depreciate is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGEREMINDING: {
        if ("layout/activity_message_reminding_0".equals(tag)) {
          return new cn.velveren.app.databinding.MessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_reminding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMINEDATA: {
        if ("layout/activity_mine_data_0".equals(tag)) {
          // activity_mine_data is bound by ActivityMineDataBinding, unlike the shipping address
          // layout, which uses MineDataBindingImpl.
          return new cn.velveren.app.databinding.ActivityMineDataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMINEEDITADDRESS: {
        if ("layout/activity_mine_edit_address_0".equals(tag)) {
          // activity_mine_edit_address is bound by MineDataAddressBinding.
          return new cn.velveren.app.databinding.MineDataAddressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine_edit_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOFTENBUY: {
        if ("layout/activity_often_buy_0".equals(tag)) {
          return new cn.velveren.app.databinding.OftenBuyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_often_buy is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERSEARCH: {
        if ("layout/activity_order_search_0".equals(tag)) {
          // activity_order_search is bound by OrderHistorySearchBinding.
          return new cn.velveren.app.databinding.OrderHistorySearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTEREDMEMBERSINFO: {
        if ("layout/activity_registered_members_info_0".equals(tag)) {
          return new cn.velveren.app.databinding.MembersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_registered_members_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHGOODS: {
        if ("layout/activity_search_goods_0".equals(tag)) {
          // activity_search_goods uses SearchBindingImpl, and activity_search_goods_show just
          // below uses SearchGoodsBindingImpl. The search views in group three use
          // SearchListBindingImpl and CategoryBindingImpl.
          return new cn.velveren.app.databinding.SearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHGOODSSHOW: {
        if ("layout/activity_search_goods_show_0".equals(tag)) {
          return new cn.velveren.app.databinding.SearchGoodsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_goods_show is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTLE: {
        if ("layout/activity_settle_0".equals(tag)) {
          // Both settle screens are in this group: activity_settle gets ActivitySettleBinding and
          // activity_settle_pay_result gets SettlePayResultBinding.
          return new ActivitySettleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_settle is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTLEPAYRESULT: {
        if ("layout/activity_settle_pay_result_0".equals(tag)) {
          // This is SettlePayResultBinding. settle_pay_result_header_view in group three
          // constructs SettlePayResultBindingImpl instead.
          return new SettlePayResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_settle_pay_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWXBINDPHONE: {
        if ("layout/activity_wx_bind_phone_0".equals(tag)) {
          // activity_wx_bind_phone is bound by LoginBindBinding, not by a class named after the
          // layout.
          return new LoginBindBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_wx_bind_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSPOIITEM: {
        if ("layout/address_poi_item_0".equals(tag)) {
          return new cn.velveren.app.databinding.AddressPoiItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for address_poi_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSSEARCHITEM: {
        if ("layout/address_search_item_0".equals(tag)) {
          // address_search_item uses AddressSearchItemBinding. address_poi_item just above uses
          // AddressPoiItemBinding, and address_select_activity below uses AddressListBinding.
          return new AddressSearchItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for address_search_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSSELECTACTIVITY: {
        if ("layout/address_select_activity_0".equals(tag)) {
          return new AddressListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for address_select_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_AFTERSALELOGISTICSINFORMATIONACTIVITY: {
        if ("layout/aftersale_logistics_information_activity_0".equals(tag)) {
          // aftersale_logistics_information_activity is bound by AfterSaleLogisticsBindingImpl.
          return new cn.velveren.app.databinding.AfterSaleLogisticsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for aftersale_logistics_information_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTDISCOUNTDIALOGFRAGMENT: {
        if ("layout/cart_discount_dialog_fragment_0".equals(tag)) {
          // cart_discount_dialog_fragment is bound by CartDiscountBindingImpl.
          return new CartDiscountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_discount_dialog_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTDISCOUNTGOOODSITEM: {
        if ("layout/cart_discount_gooods_item_0".equals(tag)) {
          // The tag checked here carries the same gooods spelling as the layout name, so this case
          // matches only a view inflated from that exact layout. It is bound by
          // CartGoodsItemBindingImpl.
          return new CartGoodsItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_discount_gooods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTGIFTITEM: {
        if ("layout/cart_gift_item_0".equals(tag)) {
          // Last case of group one (id 50). cart_gift_item is bound by GiveAwayItemBindingImpl.
          return new GiveAwayItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_gift_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case above. getDataBinder sends only ids 1 to 50 here, and
    // each of those has a case, so with the current tables every call returns or throws inside the
    // switch.
    return null;
  }

  /**
   * Same tag-check-then-construct pattern for internal ids 51 to 100, the range where (id - 1) /
   * 50 = 1. Example: fragment_cart has id 84, and (84 - 1) / 50 = 83 / 50 = 1 under integer
   * division, so its CartFragmentBinding is made in this method.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Covers ids 51 to 100, one case each. Every case returns or throws, so none falls through.
    switch(internalId) {
      case  LAYOUT_CARTGOODSINSTRUCTIONDIALOG: {
        if ("layout/cart_goods_instruction_dialog_0".equals(tag)) {
          // cart_goods_instruction_dialog is bound by CartDialogBindingImpl. Its row layout,
          // cart_instruction_goods_item, is bound by TextItemBindingImpl.
          return new CartDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_goods_instruction_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTINSTRUCTIONGOODSITEM: {
        if ("layout/cart_instruction_goods_item_0".equals(tag)) {
          return new TextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_instruction_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTNOLOGIN: {
        if ("layout/cart_no_login_0".equals(tag)) {
          // cart_no_login is bound by CartNoLoginBinding.
          return new CartNoLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_no_login is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTRECOMMENDGOODSITEM: {
        if ("layout/cart_recommend_goods_item_0".equals(tag)) {
          return new CartRecommendGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_recommend_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTSETTLEDIALOGFRAGMENT: {
        if ("layout/cart_settle_dialog_fragment_0".equals(tag)) {
          // cart_settle_dialog_fragment uses CartSettleListBinding, and its row
          // cart_settle_way_item uses CartSettleItemBinding.
          return new CartSettleListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_settle_dialog_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTSETTLEWAYITEM: {
        if ("layout/cart_settle_way_item_0".equals(tag)) {
          return new CartSettleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_settle_way_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTSHIPPINGTITLE: {
        if ("layout/cart_shipping_title_0".equals(tag)) {
          // cart_shipping_title is bound by CartHeadBinding.
          return new cn.velveren.app.databinding.CartHeadBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_shipping_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTUNDERSTOCKGOODSITEM: {
        if ("layout/cart_under_stock_goods_item_0".equals(tag)) {
          return new CartUnderStockGoodsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_under_stock_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTWARRANTYITEM: {
        if ("layout/cart_warranty_item_0".equals(tag)) {
          // cart_warranty_item is bound by CartWarrantyBindingImpl. The return goods row in group
          // three uses WarrantyExtensionItemBinding.
          return new CartWarrantyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_warranty_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYMAINFRAGMENT: {
        if ("layout/category_main_fragment_0".equals(tag)) {
          // category_main_fragment uses CategoryFragmentBindingImpl, and
          // category_second_page_activity uses CategoryDrawerBindingImpl. search_goods_show_view
          // in group three uses yet another class, CategoryBindingImpl.
          return new cn.velveren.app.databinding.CategoryFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for category_main_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYSECONDPAGEACTIVITY: {
        if ("layout/category_second_page_activity_0".equals(tag)) {
          return new cn.velveren.app.databinding.CategoryDrawerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for category_second_page_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CMTMINESUPERADDITIONACTIVITY: {
        if ("layout/cmtmine_superaddition_activity_0".equals(tag)) {
          // cmtmine_superaddition_activity builds CommentSuperadditionBinding, while
          // comment_superaddition_activity, two cases down, builds CommentAdditionBinding. The
          // layout and class names cross over, so confirm the layout before editing either.
          return new CommentSuperadditionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cmtmine_superaddition_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTMINEACTIVITY: {
        if ("layout/comment_mine_activity_0".equals(tag)) {
          // comment_mine_activity is bound by MyReviewBinding.
          return new MyReviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comment_mine_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTPUBLISHACTIVITY: {
        if ("layout/comment_publish_activity_0".equals(tag)) {
          return new CommentPublishBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comment_publish_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COMMENTSUPERADDITIONACTIVITY: {
        if ("layout/comment_superaddition_activity_0".equals(tag)) {
          return new CommentAdditionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comment_superaddition_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTSELLGOODSGRIDITEM: {
        if ("layout/count_sell_goods_grid_item_0".equals(tag)) {
          // count_sell_goods_grid_item is bound by CouponProductBinding, and the list form just
          // below uses ApplyGoodsItemBinding.
          return new CouponProductBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for count_sell_goods_grid_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTSELLGOODSLISTITEM: {
        if ("layout/count_sell_goods_list_item_0".equals(tag)) {
          // count_sell_goods_list_item uses ApplyGoodsItemBinding.
          // discount_apply_online_goods_item, further down, uses ApplyGoodsTitleBinding.
          return new ApplyGoodsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for count_sell_goods_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COUPONCENTERACTIVITY: {
        if ("layout/coupon_center_activity_0".equals(tag)) {
          // coupon_center_activity uses CouponCenterBindingImpl, and its list row coupon_list_item
          // uses CouponCenterContentBindingImpl.
          return new cn.velveren.app.databinding.CouponCenterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for coupon_center_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_COUPONLISTITEM: {
        if ("layout/coupon_list_item_0".equals(tag)) {
          return new CouponCenterContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for coupon_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DEPRECIATENOTIFICATIONACTIVITY: {
        if ("layout/depreciate_notification_activity_0".equals(tag)) {
          // depreciate_notification_activity is bound by PriceDepreciateBindingImpl.
          return new PriceDepreciateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for depreciate_notification_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRIVACYTERMS: {
        if ("layout/dialog_privacy_terms_0".equals(tag)) {
          // dialog_privacy_terms is bound by PrivacyDialogBindingImpl.
          return new PrivacyDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_privacy_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRETURNDATA: {
        if ("layout/dialog_return_data_0".equals(tag)) {
          // dialog_return_data builds SettleDateDialogBindingImpl, while dialog_settle_data, two
          // cases down, builds DialogSettleDataBindingImpl. Those two similar layout names lead to
          // differently named classes.
          return new cn.velveren.app.databinding.SettleDateDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_return_data is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETTLECOUPON: {
        if ("layout/dialog_settle_coupon_0".equals(tag)) {
          // dialog_settle_coupon uses SettleCouponDialogBindingImpl. In group three,
          // item_settle_coupon uses SettleCouponBindingImpl and settle_coupon_item uses
          // SettleCouponItemBindingImpl.
          return new cn.velveren.app.databinding.SettleCouponDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_settle_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETTLEDATA: {
        if ("layout/dialog_settle_data_0".equals(tag)) {
          return new cn.velveren.app.databinding.DialogSettleDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_settle_data is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETTLEGIFTCARD: {
        if ("layout/dialog_settle_gift_card_0".equals(tag)) {
          // dialog_settle_gift_card is bound by SettleGiftDialogBindingImpl. Its gift row,
          // settle_dialog_item_gift in group three, uses GiftCardItemBindingImpl.
          return new SettleGiftDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_settle_gift_card is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETTLEMENTIONADDRESS: {
        if ("layout/dialog_settle_mention_address_0".equals(tag)) {
          // dialog_settle_mention_address uses SettleMentionAddressDialogBindingImpl. The row
          // layout item_settle_mention_address in group three uses SettleAddressBindingImpl.
          return new SettleMentionAddressDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_settle_mention_address is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSETTLEPAY: {
        if ("layout/dialog_settle_pay_0".equals(tag)) {
          // dialog_settle_pay is bound by SettlePayDialogBindingImpl.
          return new cn.velveren.app.databinding.SettlePayDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_settle_pay is invalid. Received: " + tag);
      }
      case  LAYOUT_DISCOUNTAPPLYONLINEGOODSITEM: {
        if ("layout/discount_apply_online_goods_item_0".equals(tag)) {
          return new ApplyGoodsTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for discount_apply_online_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DISCOUNTCOUPONDETAILHEAD: {
        if ("layout/discount_coupon_detail_head_0".equals(tag)) {
          // discount_coupon_detail_head is bound by DiscountCouponDetailBinding, not the
          // ActivityDiscountCouponDetailBinding of the detail activity in group one.
          return new DiscountCouponDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for discount_coupon_detail_head is invalid. Received: " + tag);
      }
      case  LAYOUT_DISCOUNTCOUPONITEM: {
        if ("layout/discount_coupon_item_0".equals(tag)) {
          return new DiscountCouponItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for discount_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DISCOUNTCOUPONOVERDUEITEM: {
        if ("layout/discount_coupon_over_due_item_0".equals(tag)) {
          // discount_coupon_over_due_item is bound by DiscountCouponExpiredBinding. The current
          // coupon row above uses DiscountCouponItemBinding.
          return new DiscountCouponExpiredBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for discount_coupon_over_due_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FINDDETAILSTOOLBARSLIDE: {
        if ("layout/find_details_toolbar_slide_0".equals(tag)) {
          // find_details_toolbar_slide uses FindProductDetailsSlideBinding, and
          // find_goods_list_item just below uses GoodsItemSlideBinding.
          return new FindProductDetailsSlideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for find_details_toolbar_slide is invalid. Received: " + tag);
      }
      case  LAYOUT_FINDGOODSLISTITEM: {
        if ("layout/find_goods_list_item_0".equals(tag)) {
          return new GoodsItemSlideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for find_goods_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCART: {
        if ("layout/fragment_cart_0".equals(tag)) {
          // Id 84 lands here, as the worked example on the method shows.
          return new cn.velveren.app.databinding.CartFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISCOUCOUPON: {
        if ("layout/fragment_discoucoupon_0".equals(tag)) {
          // fragment_discoucoupon is bound by CouponBinding.
          return new CouponBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discoucoupon is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIND: {
        if ("layout/fragment_find_0".equals(tag)) {
          return new FindBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFINDCONTENT: {
        if ("layout/fragment_find_content_0".equals(tag)) {
          // fragment_find_content uses FragmentFindContentBinding, separate from the FindBinding
          // of fragment_find above.
          return new cn.velveren.app.databinding.FragmentFindContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          // Unlike all other cases, this one goes through newBinding, which finds the class by
          // name at run time. If that lookup or construction fails, the caller gets
          // IllegalStateException rather than this case's IllegalArgumentException, which is kept
          // for a wrong tag.
          return newBinding("HomeBinding", bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_HELPCOMMONITEM: {
        if ("layout/help_common_item_0".equals(tag)) {
          // help_common_item uses HelpItemBinding. The three help layouts that follow each have
          // their own class: second level, telephone and third level.
          return new HelpItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for help_common_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HELPSECONDLEVELITEM: {
        if ("layout/help_second_level_item_0".equals(tag)) {
          return new HelpSecondLevelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for help_second_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HELPTELEPHONEITEM: {
        if ("layout/help_telephone_item_0".equals(tag)) {
          return new HelpTelephoneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for help_telephone_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HELPTHIRDLEVELITEM: {
        if ("layout/help_third_level_item_0".equals(tag)) {
          return new HelpThirdLevelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for help_third_level_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMELOCATIONTIPSVIEW: {
        if ("layout/home_location_tips_view_0".equals(tag)) {
          // home_location_tips_view and home_tips_view are two layouts with two classes,
          // HomeLocationTipsBindingImpl and HomeTipsBindingImpl.
          return new HomeLocationTipsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_location_tips_view is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETIPSVIEW: {
        if ("layout/home_tips_view_0".equals(tag)) {
          return new HomeTipsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_tips_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INVOICECHECKACTIVITY: {
        if ("layout/invoice_check_activity_0".equals(tag)) {
          // invoice_check_activity uses InvoiceCheckBindingImpl, and invoice_request_activity just
          // below uses InvoiceApplyBindingImpl.
          return new InvoiceCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_check_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_INVOICEREQUESTACTIVITY: {
        if ("layout/invoice_request_activity_0".equals(tag)) {
          return new InvoiceApplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_request_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLLECTIONPRODUCT: {
        if ("layout/item_collection_product_0".equals(tag)) {
          // item_collection_product is bound by CollectionGoodsBinding.
          return new CollectionGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_collection_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFINDCONTENT: {
        if ("layout/item_find_content_0".equals(tag)) {
          return new FindItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_find_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMEMBERSPOWER: {
        if ("layout/item_members_power_0".equals(tag)) {
          // item_members_power is bound by MembersPowerItemBinding.
          return new MembersPowerItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_members_power is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGEDEPERCIATE: {
        if ("layout/item_message_deperciate_0".equals(tag)) {
          // Last case of group two (id 100). item_message_deperciate is bound by
          // MessageRemindItemBinding, and its tag keeps the deperciate spelling.
          return new cn.velveren.app.databinding.MessageRemindItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message_deperciate is invalid. Received: " + tag);
      }
    }
    // As in group one, every id that reaches this method has a case, so this null is reached only
    // if an id is added to the range without a case.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 149, where (id - 1) / 50 = 2. This includes the three
   * appended ids 147 to 149. Example: item_mine_shipping_address is id 101, (101 - 1) / 50 = 2,
   * and it is built here as MineAddressBinding. The tag check and the thrown message follow the
   * same pattern as the other two groups.
   */
  private final ViewDataBinding createBindingGroupThree(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Covers ids 101 to 149, one case each, with no fall-through between cases.
    switch(internalId) {
      case  LAYOUT_ITEMMINESHIPPINGADDRESS: {
        if ("layout/item_mine_shipping_address_0".equals(tag)) {
          return new MineAddressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_mine_shipping_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERLISTDISNEY: {
        if ("layout/item_order_list_disney_0".equals(tag)) {
          return new OrderDisneyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_order_list_disney is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTLECOUPON: {
        if ("layout/item_settle_coupon_0".equals(tag)) {
          // item_settle_coupon is bound by SettleCouponBindingImpl. The similar
          // settle_coupon_item, further down, uses SettleCouponItemBindingImpl.
          return new SettleCouponBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_settle_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTLEGOODS: {
        if ("layout/item_settle_goods_0".equals(tag)) {
          // item_settle_goods is bound by SettleGoodsBindingImpl.
          return new SettleGoodsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_settle_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTLEMENTIONADDRESS: {
        if ("layout/item_settle_mention_address_0".equals(tag)) {
          // item_settle_mention_address is bound by SettleAddressBindingImpl, not by the dialog
          // class of dialog_settle_mention_address.
          return new SettleAddressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_settle_mention_address is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGEITEMCOMMONREMIND: {
        if ("layout/message_item_common_remind_0".equals(tag)) {
          // message_item_common_remind uses MessageRemindBindingImpl, and
          // message_item_goods_remind just below uses MessageItemBindingImpl.
          return new MessageRemindBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_item_common_remind is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGEITEMGOODSREMIND: {
        if ("layout/message_item_goods_remind_0".equals(tag)) {
          return new MessageItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_item_goods_remind is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGEITEMMEDIAREMIND: {
        if ("layout/message_item_media_remind_0".equals(tag)) {
          return new MessageItemMediaRemindBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_item_media_remind is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGEITEMTIMEFLAG: {
        if ("layout/message_item_time_flag_0".equals(tag)) {
          // message_item_time_flag is bound by MessageRemindFrameBinding.
          return new MessageRemindFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_item_time_flag is invalid. Received: " + tag);
      }
      case  LAYOUT_MINECENTERFRAGMENT: {
        if ("layout/mine_center_fragment_0".equals(tag)) {
          // mine_center_fragment is bound by PullRefreshBinding.
          return new PullRefreshBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mine_center_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITYAPPLYRETURNGOODS: {
        if ("layout/order_activity_apply_return_goods_0".equals(tag)) {
          // order_activity_apply_return_goods is bound by OrderApplyReturnBinding. Its row dialogs
          // below use ApplyReturnGoodsBinding and ApplyReturnUnGoodsBinding.
          return new cn.velveren.app.databinding.OrderApplyReturnBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity_apply_return_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITYAUDITDETAIL: {
        if ("layout/order_activity_audit_detail_0".equals(tag)) {
          return new cn.velveren.app.databinding.OrderAuditDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity_audit_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITYDETAIL: {
        if ("layout/order_activity_detail_0".equals(tag)) {
          // order_activity_detail uses OrderDetailBinding. The audit detail and return detail
          // activities next to it use OrderAuditDetailBinding and OrderReturnDetailBinding.
          return new cn.velveren.app.databinding.OrderDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITYMAIN: {
        if ("layout/order_activity_main_0".equals(tag)) {
          // order_activity_main is bound by OrderMainBinding. The store row
          // order_main_store_rv_item, further down, uses OrderMainItemBinding.
          return new OrderMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITYRETURNDETAIL: {
        if ("layout/order_activity_return_detail_0".equals(tag)) {
          return new cn.velveren.app.databinding.OrderReturnDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity_return_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODS: {
        if ("layout/order_dialog_apply_return_item_goods_0".equals(tag)) {
          // order_dialog_apply_return_item_goods uses ApplyReturnGoodsBinding, and the un_normal
          // variant just below uses ApplyReturnUnGoodsBinding.
          return new ApplyReturnGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_apply_return_item_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGAPPLYRETURNITEMGOODSUNNORMAL: {
        if ("layout/order_dialog_apply_return_item_goods_un_normal_0".equals(tag)) {
          return new ApplyReturnUnGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_apply_return_item_goods_un_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGCANCELREASON: {
        if ("layout/order_dialog_cancel_reason_0".equals(tag)) {
          // order_dialog_cancel_reason uses DialogOrderCancelBindingImpl. Its row layout
          // order_dialog_item_cancel_reason uses OrderCancelItemBindingImpl.
          return new cn.velveren.app.databinding.DialogOrderCancelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_cancel_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGITEMAGAINBUYNORMAL: {
        if ("layout/order_dialog_item_again_buy_normal_0".equals(tag)) {
          // order_dialog_item_again_buy_normal builds OrderAgainItemBindingImpl, while the
          // unnormal layout just below builds OrderAgainPriceBindingImpl.
          return new OrderAgainItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_item_again_buy_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGITEMAGAINBUYUNNORMAL: {
        if ("layout/order_dialog_item_again_buy_unnormal_0".equals(tag)) {
          return new OrderAgainPriceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_item_again_buy_unnormal is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGITEMCALLPHONE: {
        if ("layout/order_dialog_item_call_phone_0".equals(tag)) {
          // order_dialog_item_call_phone is bound by SimpleTextBindingImpl.
          return new SimpleTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_item_call_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDIALOGITEMCANCELREASON: {
        if ("layout/order_dialog_item_cancel_reason_0".equals(tag)) {
          return new OrderCancelItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_dialog_item_cancel_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERFRAGMENTMAINONLINE: {
        if ("layout/order_fragment_main_online_0".equals(tag)) {
          // The full name resolves to the same OrderFrontListBindingImpl that is imported at the
          // top and used by the store case below. The two cases differ only in the tag they
          // accept.
          return new cn.velveren.app.databinding.OrderFrontListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_fragment_main_online is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERFRAGMENTMAINSTORE: {
        if ("layout/order_fragment_main_store_0".equals(tag)) {
          // The store fragment builds the same class as the online fragment. A change to
          // OrderFrontListBindingImpl therefore affects both layouts.
          return new OrderFrontListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_fragment_main_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERFRAGMENTRETURNEDGOODS: {
        if ("layout/order_fragment_returned_goods_0".equals(tag)) {
          // order_fragment_returned_goods is bound by ReturnedListBindingImpl. Its row
          // order_returned_goods_item uses ReturnedGoodsBinding.
          return new cn.velveren.app.databinding.ReturnedListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_fragment_returned_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAINITEMGIFTGOODS: {
        if ("layout/order_main_item_gift_goods_0".equals(tag)) {
          // order_main_item_gift_goods uses GiftProductItemBindingImpl.
          // order_return_item_gift_vh_title, further down, uses GiftProductsItemBinding, a
          // different class whose name differs by one letter.
          return new GiftProductItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_main_item_gift_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAINITEMMORE: {
        if ("layout/order_main_item_more_0".equals(tag)) {
          // order_main_item_more uses OrderItemBindingImpl, and order_main_item_one just below
          // uses OrderItemOneBindingImpl.
          return new OrderItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_main_item_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAINITEMONE: {
        if ("layout/order_main_item_one_0".equals(tag)) {
          return new OrderItemOneBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_main_item_one is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAINSTOREITEM: {
        if ("layout/order_main_store_item_0".equals(tag)) {
          // order_main_store_item uses OrderMainStoreItemBinding, while order_main_store_rv_item
          // just below uses OrderMainItemBinding.
          return new OrderMainStoreItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_main_store_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAINSTORERVITEM: {
        if ("layout/order_main_store_rv_item_0".equals(tag)) {
          return new OrderMainItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_main_store_rv_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERRETURNITEMGIFTVHTITLE: {
        if ("layout/order_return_item_gift_vh_title_0".equals(tag)) {
          return new GiftProductsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_return_item_gift_vh_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERRETURNEDGOODSITEM: {
        if ("layout/order_returned_goods_item_0".equals(tag)) {
          return new ReturnedGoodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_returned_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERRETURNEDDETAILSVOUCHER: {
        if ("layout/order_returneddetails_voucher_0".equals(tag)) {
          // order_returneddetails_voucher is bound by OrderReturnVoucherBinding.
          return new cn.velveren.app.databinding.OrderReturnVoucherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_returneddetails_voucher is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERVHDETAILRETURNGOODSITEM: {
        if ("layout/order_vh_detail_return_goods_item_0".equals(tag)) {
          // order_vh_detail_return_goods_item is bound by WarrantyExtensionItemBinding.
          return new WarrantyExtensionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_vh_detail_return_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSACTIVITY: {
        if ("layout/product_details_activity_0".equals(tag)) {
          // product_details_activity is bound by ProductDetailsBindingImpl. The product detail
          // dialogs and rows below each have their own class.
          return new ProductDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSCOMMENTFRAGMENT: {
        if ("layout/product_details_comment_fragment_0".equals(tag)) {
          return new ProductCommentsRecyclerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_comment_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSCOMMENTSACTIVITY: {
        if ("layout/product_details_comments_activity_0".equals(tag)) {
          return new ProductCommentPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_comments_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSCOUPONDIALOG: {
        if ("layout/product_details_coupon_dialog_0".equals(tag)) {
          return new ProductCouponDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_coupon_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSPROMOTIONDIALOG: {
        if ("layout/product_details_promotion_dialog_0".equals(tag)) {
          // product_details_promotion_dialog is bound by ProductShareDialogBinding.
          return new ProductShareDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_promotion_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSRELATIONGOODSITEM: {
        if ("layout/product_details_relation_goods_item_0".equals(tag)) {
          // product_details_relation_goods_item uses ProductRecommendItemBinding, and the sku
          // dialog below uses ProductSkuBindingImpl.
          return new ProductRecommendItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_relation_goods_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSSKUNORMALDIALOG: {
        if ("layout/product_details_sku_normal_dialog_0".equals(tag)) {
          return new ProductSkuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_details_sku_normal_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHGOODSEMPTYVIEW: {
        if ("layout/search_goods_empty_view_0".equals(tag)) {
          // search_goods_empty_view uses SearchListBindingImpl, and search_goods_show_view just
          // below uses CategoryBindingImpl.
          return new cn.velveren.app.databinding.SearchListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_goods_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHGOODSSHOWVIEW: {
        if ("layout/search_goods_show_view_0".equals(tag)) {
          return new cn.velveren.app.databinding.CategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_goods_show_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTLECOUPONITEM: {
        if ("layout/settle_coupon_item_0".equals(tag)) {
          return new SettleCouponItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settle_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTLEDIALOGITEMGIFT: {
        if ("layout/settle_dialog_item_gift_0".equals(tag)) {
          // settle_dialog_item_gift is bound by GiftCardItemBindingImpl.
          return new GiftCardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settle_dialog_item_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTLEPAYRESULTHEADERVIEW: {
        if ("layout/settle_pay_result_header_view_0".equals(tag)) {
          // settle_pay_result_header_view builds SettlePayResultBindingImpl, separate from the
          // SettlePayResultBinding of activity_settle_pay_result in group one.
          return new SettlePayResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settle_pay_result_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPLETEMINEINFO: {
        if ("layout/activity_complete_mine_info_0".equals(tag)) {
          // First of the three appended ids (147). activity_complete_mine_info is bound by
          // CompleteMineInfoBinding.
          return new cn.velveren.app.databinding.CompleteMineInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_complete_mine_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHIPPYCONTAINER: {
        if ("layout/activity_hippy_container_0".equals(tag)) {
          return new cn.velveren.app.databinding.HippyContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_hippy_container is invalid. Received: " + tag);
      }
      case  LAYOUT_MINEDATAINFOITEM: {
        if ("layout/mine_data_info_item_0".equals(tag)) {
          // Last case overall (id 149). mine_data_info_item is bound by MineDataInfoItemBinding.
          return new cn.velveren.app.databinding.MineDataInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mine_data_info_item is invalid. Received: " + tag);
      }
    }
    // Every id from 101 to 149 has a case above, so with the current tables this null is not
    // reached from getDataBinder.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It returns the binding for the view, returns
   * null when the layout has no entry in INTERNAL_LAYOUT_ID_LOOKUP, and throws when a mapped
   * layout's view has no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for a key that was never put, so any layout without a put in the
    // static block yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The > 0 test is what separates unmapped layouts from mapped ones. An unmapped layout skips
    // the tag read and reaches the null return, so a missing tag only raises an error for mapped
    // layouts.
    if(localizedLayoutId > 0) {
      // The root view's tag must hold the layout's tag string. Each group method compares it
      // against the single string its case expects.
      final Object tag = view.getTag();
      // A null tag is rejected here with a plain RuntimeException before any group method runs.
      // The group methods therefore never see null, and their error messages always print a
      // non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division picks the group: ids 1 to 50 give 0, 51 to 100 give 1, and 101 to 149
      // give 2. Worked: id 100 gives 99 / 50 = 1 and stays in group two, and id 101 gives 100 / 50
      // = 2. The "- 1" is needed because ids start at 1; without it id 50 would give 1 and reach a
      // group with no case for it.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return createBindingGroupOne(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroupTwo(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          // A quotient of 3 or more matches no case, and the switch ends without returning.
          // Control then reaches the null below.
          return createBindingGroupThree(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unmapped layout id, or for an id whose quotient matches no group.
    return null;
  }

  /**
   * Variant for a layout inflated as several root views. It returns null for every layout id,
   * whether mapped or not; for a mapped id it first requires the first view to carry a tag, and
   * fails with the same RuntimeException as the single-view form if it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read. Reading views[0] on an empty
    // array would throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view form: 0 means the layout has no entry in
    // INTERNAL_LAYOUT_ID_LOOKUP, and the tag is then not read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its R.layout value, the reverse of the tag check in the group
   * methods. The result 0 means the tag is null or unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also means a null lookup never touches InnerLayoutIdLookup, so that
    // holder class is not initialized by it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block, so its 149
    // entries are built lazily on the first non-null call. Example: "layout/fragment_cart_0"
    // returns R.layout.fragment_cart, and a misspelled tag returns null from the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss comes back as null and becomes 0 here. Returning tmpVal directly would auto-unbox
    // null and throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric variable id into its name. Example: 15 gives "item" and 26 gives "vm", while
   * 27 or any negative id has no entry and gives null, since SparseArray.get returns null for
   * absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout map, InnerBrLookup is initialized on the first access to its sKeys, so the
    // name table is only built once this method is first called.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with two new mapper instances on each call; nothing is cached between calls.
   * The list is sized for exactly the two entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base adapters mapper from the androidx data binding library, listed first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper of the tagview package, listed second. Its class is referenced by full name
    // because both it and the one above share the simple name DataBinderMapperImpl with this
    // class.
    result.add(new com.tencent.srm.tagview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-name table. The JVM initializes a nested class on its first active use, so
   * this table is built only when convertBrIdToString first reads sKeys, not when the outer class
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 26 with no gaps, 27 entries in all. The constructor argument is an
     * initial capacity and equals that count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      // Id 0 is the data binding library's _all entry, which stands for all properties at once
      // rather than one named variable.
      sKeys.put(0, "_all");
      // The names are in ASCII order. That puts the capitalized names (ids 1 to 5) before all
      // lowercase ones, so a new name must be slotted by that order and later ids renumbered.
      sKeys.put(1, "AddressPoiItem");
      sKeys.put(2, "AddressSearchItem");
      sKeys.put(3, "DiscountCouponItem");
      sKeys.put(4, "DiscountCouponUnUseItem");
      sKeys.put(5, "HelpItem");
      sKeys.put(6, "adapter");
      sKeys.put(7, "addressVM");
      sKeys.put(8, "carCouponViewModule");
      // cartUseGoodsItem sorts after carCouponViewModule because 'C' comes before 't' in ASCII.
      sKeys.put(9, "cartUseGoodsItem");
      sKeys.put(10, "couponItem");
      sKeys.put(11, "data");
      sKeys.put(12, "entity");
      sKeys.put(13, "goodsSettle");
      sKeys.put(14, "handle");
      sKeys.put(15, "item");
      sKeys.put(16, "list");
      // loadMorePresenter (17) and loadmorePresenter (18) differ only in the case of one letter.
      // They are two distinct variables with two ids, and the uppercase 'M' sorts first.
      sKeys.put(17, "loadMorePresenter");
      sKeys.put(18, "loadmorePresenter");
      sKeys.put(19, "recommendGoods");
      sKeys.put(20, "refreshPresenter");
      sKeys.put(21, "relationGoods");
      sKeys.put(22, "string");
      sKeys.put(23, "tabs");
      sKeys.put(24, "thirdItem");
      sKeys.put(25, "view");
      // vm is the highest id, 26, so convertBrIdToString returns null for anything above it.
      sKeys.put(26, "vm");
    }
  }

  /**
   * Holds the tag-to-layout map used only by getLayoutId. Like InnerBrLookup, it is initialized on
   * first use rather than with the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the group methods compare against, and values are R.layout
     * ids. A layout added to getDataBinder without an entry here still binds, but getLayoutId
     * returns 0 for its tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(146);

    static {
      // Each key must match the string in the corresponding case character for character. HashMap
      // lookups and String.equals both compare the full text, so one differing character splits
      // the two directions apart.
      sKeys.put("layout/activity_add_address_0", R.layout.activity_add_address);
      sKeys.put("layout/activity_app_setting_0", R.layout.activity_app_setting);
      sKeys.put("layout/activity_cart_self_pick_check_0", R.layout.activity_cart_self_pick_check);
      sKeys.put("layout/activity_collection_0", R.layout.activity_collection);
      sKeys.put("layout/activity_decoration_0", R.layout.activity_decoration);
      sKeys.put("layout/activity_discount_apply_goods_offline_0", R.layout.activity_discount_apply_goods_offline);
      sKeys.put("layout/activity_discount_coupon_apply_goods_0", R.layout.activity_discount_coupon_apply_goods);
      sKeys.put("layout/activity_discount_coupon_detail_0", R.layout.activity_discount_coupon_detail);
      sKeys.put("layout/activity_discount_coupon_stores_address_0", R.layout.activity_discount_coupon_stores_address);
      sKeys.put("layout/activity_edit_user_name_0", R.layout.activity_edit_user_name);
      sKeys.put("layout/activity_exchange_member_card_0", R.layout.activity_exchange_member_card);
      sKeys.put("layout/activity_feed_back_0", R.layout.activity_feed_back);
      sKeys.put("layout/activity_find_detail_video_0", R.layout.activity_find_detail_video);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_selector_0", R.layout.activity_login_selector);
      sKeys.put("layout/activity_manage_shipping_address_0", R.layout.activity_manage_shipping_address);
      sKeys.put("layout/activity_member_card_details_0", R.layout.activity_member_card_details);
      sKeys.put("layout/activity_member_invite_0", R.layout.activity_member_invite);
      sKeys.put("layout/activity_member_present_0", R.layout.activity_member_present);
      sKeys.put("layout/activity_membera_buy_ok_0", R.layout.activity_membera_buy_ok);
      sKeys.put("layout/activity_members_buy_0", R.layout.activity_members_buy);
      sKeys.put("layout/activity_members_buy_failure_0", R.layout.activity_members_buy_failure);
      sKeys.put("layout/activity_members_card_bind_0", R.layout.activity_members_card_bind);
      sKeys.put("layout/activity_members_code_buy_failure_0", R.layout.activity_members_code_buy_failure);
      sKeys.put("layout/activity_members_excellence_renewal_0", R.layout.activity_members_excellence_renewal);
      sKeys.put("layout/activity_members_mine_reconstruct_0", R.layout.activity_members_mine_reconstruct);
      sKeys.put("layout/activity_members_ordinary_renewal_0", R.layout.activity_members_ordinary_renewal);
      sKeys.put("layout/activity_members_pay_exception_0", R.layout.activity_members_pay_exception);
      sKeys.put("layout/activity_members_photo_upload_0", R.layout.activity_members_photo_upload);
      sKeys.put("layout/activity_members_renewal_successful_0", R.layout.activity_members_renewal_successful);
      sKeys.put("layout/activity_message_common_0", R.layout.activity_message_common);
      sKeys.put("layout/activity_message_depreciate_0", R.layout.activity_message_depreciate);
      sKeys.put("layout/activity_message_reminding_0", R.layout.activity_message_reminding);
      sKeys.put("layout/activity_mine_data_0", R.layout.activity_mine_data);
      sKeys.put("layout/activity_mine_edit_address_0", R.layout.activity_mine_edit_address);
      sKeys.put("layout/activity_often_buy_0", R.layout.activity_often_buy);
      sKeys.put("layout/activity_order_search_0", R.layout.activity_order_search);
      sKeys.put("layout/activity_registered_members_info_0", R.layout.activity_registered_members_info);
      sKeys.put("layout/activity_search_goods_0", R.layout.activity_search_goods);
      sKeys.put("layout/activity_search_goods_show_0", R.layout.activity_search_goods_show);
      sKeys.put("layout/activity_settle_0", R.layout.activity_settle);
      sKeys.put("layout/activity_settle_pay_result_0", R.layout.activity_settle_pay_result);
      sKeys.put("layout/activity_wx_bind_phone_0", R.layout.activity_wx_bind_phone);
      sKeys.put("layout/address_poi_item_0", R.layout.address_poi_item);
      sKeys.put("layout/address_search_item_0", R.layout.address_search_item);
      sKeys.put("layout/address_select_activity_0", R.layout.address_select_activity);
      sKeys.put("layout/aftersale_logistics_information_activity_0", R.layout.aftersale_logistics_information_activity);
      sKeys.put("layout/cart_discount_dialog_fragment_0", R.layout.cart_discount_dialog_fragment);
      // Keeps the gooods spelling to match the R.layout name and the group one case.
      sKeys.put("layout/cart_discount_gooods_item_0", R.layout.cart_discount_gooods_item);
      sKeys.put("layout/cart_gift_item_0", R.layout.cart_gift_item);
      sKeys.put("layout/cart_goods_instruction_dialog_0", R.layout.cart_goods_instruction_dialog);
      sKeys.put("layout/cart_instruction_goods_item_0", R.layout.cart_instruction_goods_item);
      sKeys.put("layout/cart_no_login_0", R.layout.cart_no_login);
      sKeys.put("layout/cart_recommend_goods_item_0", R.layout.cart_recommend_goods_item);
      sKeys.put("layout/cart_settle_dialog_fragment_0", R.layout.cart_settle_dialog_fragment);
      sKeys.put("layout/cart_settle_way_item_0", R.layout.cart_settle_way_item);
      sKeys.put("layout/cart_shipping_title_0", R.layout.cart_shipping_title);
      sKeys.put("layout/cart_under_stock_goods_item_0", R.layout.cart_under_stock_goods_item);
      sKeys.put("layout/cart_warranty_item_0", R.layout.cart_warranty_item);
      sKeys.put("layout/category_main_fragment_0", R.layout.category_main_fragment);
      sKeys.put("layout/category_second_page_activity_0", R.layout.category_second_page_activity);
      sKeys.put("layout/cmtmine_superaddition_activity_0", R.layout.cmtmine_superaddition_activity);
      sKeys.put("layout/comment_mine_activity_0", R.layout.comment_mine_activity);
      sKeys.put("layout/comment_publish_activity_0", R.layout.comment_publish_activity);
      sKeys.put("layout/comment_superaddition_activity_0", R.layout.comment_superaddition_activity);
      sKeys.put("layout/count_sell_goods_grid_item_0", R.layout.count_sell_goods_grid_item);
      sKeys.put("layout/count_sell_goods_list_item_0", R.layout.count_sell_goods_list_item);
      sKeys.put("layout/coupon_center_activity_0", R.layout.coupon_center_activity);
      sKeys.put("layout/coupon_list_item_0", R.layout.coupon_list_item);
      sKeys.put("layout/depreciate_notification_activity_0", R.layout.depreciate_notification_activity);
      sKeys.put("layout/dialog_privacy_terms_0", R.layout.dialog_privacy_terms);
      sKeys.put("layout/dialog_return_data_0", R.layout.dialog_return_data);
      sKeys.put("layout/dialog_settle_coupon_0", R.layout.dialog_settle_coupon);
      sKeys.put("layout/dialog_settle_data_0", R.layout.dialog_settle_data);
      sKeys.put("layout/dialog_settle_gift_card_0", R.layout.dialog_settle_gift_card);
      sKeys.put("layout/dialog_settle_mention_address_0", R.layout.dialog_settle_mention_address);
      sKeys.put("layout/dialog_settle_pay_0", R.layout.dialog_settle_pay);
      sKeys.put("layout/discount_apply_online_goods_item_0", R.layout.discount_apply_online_goods_item);
      sKeys.put("layout/discount_coupon_detail_head_0", R.layout.discount_coupon_detail_head);
      sKeys.put("layout/discount_coupon_item_0", R.layout.discount_coupon_item);
      sKeys.put("layout/discount_coupon_over_due_item_0", R.layout.discount_coupon_over_due_item);
      sKeys.put("layout/find_details_toolbar_slide_0", R.layout.find_details_toolbar_slide);
      sKeys.put("layout/find_goods_list_item_0", R.layout.find_goods_list_item);
      sKeys.put("layout/fragment_cart_0", R.layout.fragment_cart);
      sKeys.put("layout/fragment_discoucoupon_0", R.layout.fragment_discoucoupon);
      sKeys.put("layout/fragment_find_0", R.layout.fragment_find);
      sKeys.put("layout/fragment_find_content_0", R.layout.fragment_find_content);
      // fragment_home is mapped here like every other layout, even though its binding is created
      // through newBinding.
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/help_common_item_0", R.layout.help_common_item);
      sKeys.put("layout/help_second_level_item_0", R.layout.help_second_level_item);
      sKeys.put("layout/help_telephone_item_0", R.layout.help_telephone_item);
      sKeys.put("layout/help_third_level_item_0", R.layout.help_third_level_item);
      sKeys.put("layout/home_location_tips_view_0", R.layout.home_location_tips_view);
      sKeys.put("layout/home_tips_view_0", R.layout.home_tips_view);
      sKeys.put("layout/invoice_check_activity_0", R.layout.invoice_check_activity);
      sKeys.put("layout/invoice_request_activity_0", R.layout.invoice_request_activity);
      sKeys.put("layout/item_collection_product_0", R.layout.item_collection_product);
      sKeys.put("layout/item_find_content_0", R.layout.item_find_content);
      sKeys.put("layout/item_members_power_0", R.layout.item_members_power);
      // Keeps the deperciate spelling used by the constant, the R.layout name and the group two
      // case.
      sKeys.put("layout/item_message_deperciate_0", R.layout.item_message_deperciate);
      sKeys.put("layout/item_mine_shipping_address_0", R.layout.item_mine_shipping_address);
      sKeys.put("layout/item_order_list_disney_0", R.layout.item_order_list_disney);
      sKeys.put("layout/item_settle_coupon_0", R.layout.item_settle_coupon);
      sKeys.put("layout/item_settle_goods_0", R.layout.item_settle_goods);
      sKeys.put("layout/item_settle_mention_address_0", R.layout.item_settle_mention_address);
      sKeys.put("layout/message_item_common_remind_0", R.layout.message_item_common_remind);
      sKeys.put("layout/message_item_goods_remind_0", R.layout.message_item_goods_remind);
      sKeys.put("layout/message_item_media_remind_0", R.layout.message_item_media_remind);
      sKeys.put("layout/message_item_time_flag_0", R.layout.message_item_time_flag);
      sKeys.put("layout/mine_center_fragment_0", R.layout.mine_center_fragment);
      sKeys.put("layout/order_activity_apply_return_goods_0", R.layout.order_activity_apply_return_goods);
      sKeys.put("layout/order_activity_audit_detail_0", R.layout.order_activity_audit_detail);
      sKeys.put("layout/order_activity_detail_0", R.layout.order_activity_detail);
      sKeys.put("layout/order_activity_main_0", R.layout.order_activity_main);
      sKeys.put("layout/order_activity_return_detail_0", R.layout.order_activity_return_detail);
      sKeys.put("layout/order_dialog_apply_return_item_goods_0", R.layout.order_dialog_apply_return_item_goods);
      sKeys.put("layout/order_dialog_apply_return_item_goods_un_normal_0", R.layout.order_dialog_apply_return_item_goods_un_normal);
      sKeys.put("layout/order_dialog_cancel_reason_0", R.layout.order_dialog_cancel_reason);
      sKeys.put("layout/order_dialog_item_again_buy_normal_0", R.layout.order_dialog_item_again_buy_normal);
      sKeys.put("layout/order_dialog_item_again_buy_unnormal_0", R.layout.order_dialog_item_again_buy_unnormal);
      sKeys.put("layout/order_dialog_item_call_phone_0", R.layout.order_dialog_item_call_phone);
      sKeys.put("layout/order_dialog_item_cancel_reason_0", R.layout.order_dialog_item_cancel_reason);
      // The online and store fragment tags are separate keys mapping to separate R.layout ids,
      // though both layouts end up bound by OrderFrontListBindingImpl.
      sKeys.put("layout/order_fragment_main_online_0", R.layout.order_fragment_main_online);
      sKeys.put("layout/order_fragment_main_store_0", R.layout.order_fragment_main_store);
      sKeys.put("layout/order_fragment_returned_goods_0", R.layout.order_fragment_returned_goods);
      sKeys.put("layout/order_main_item_gift_goods_0", R.layout.order_main_item_gift_goods);
      sKeys.put("layout/order_main_item_more_0", R.layout.order_main_item_more);
      sKeys.put("layout/order_main_item_one_0", R.layout.order_main_item_one);
      sKeys.put("layout/order_main_store_item_0", R.layout.order_main_store_item);
      sKeys.put("layout/order_main_store_rv_item_0", R.layout.order_main_store_rv_item);
      sKeys.put("layout/order_return_item_gift_vh_title_0", R.layout.order_return_item_gift_vh_title);
      sKeys.put("layout/order_returned_goods_item_0", R.layout.order_returned_goods_item);
      sKeys.put("layout/order_returneddetails_voucher_0", R.layout.order_returneddetails_voucher);
      sKeys.put("layout/order_vh_detail_return_goods_item_0", R.layout.order_vh_detail_return_goods_item);
      sKeys.put("layout/product_details_activity_0", R.layout.product_details_activity);
      sKeys.put("layout/product_details_comment_fragment_0", R.layout.product_details_comment_fragment);
      sKeys.put("layout/product_details_comments_activity_0", R.layout.product_details_comments_activity);
      sKeys.put("layout/product_details_coupon_dialog_0", R.layout.product_details_coupon_dialog);
      sKeys.put("layout/product_details_promotion_dialog_0", R.layout.product_details_promotion_dialog);
      sKeys.put("layout/product_details_relation_goods_item_0", R.layout.product_details_relation_goods_item);
      sKeys.put("layout/product_details_sku_normal_dialog_0", R.layout.product_details_sku_normal_dialog);
      sKeys.put("layout/search_goods_empty_view_0", R.layout.search_goods_empty_view);
      sKeys.put("layout/search_goods_show_view_0", R.layout.search_goods_show_view);
      sKeys.put("layout/settle_coupon_item_0", R.layout.settle_coupon_item);
      sKeys.put("layout/settle_dialog_item_gift_0", R.layout.settle_dialog_item_gift);
      sKeys.put("layout/settle_pay_result_header_view_0", R.layout.settle_pay_result_header_view);
      // These last three keys mirror the appended internal ids 147 to 149. Insertion order has no
      // effect on HashMap lookups.
      sKeys.put("layout/activity_complete_mine_info_0", R.layout.activity_complete_mine_info);
      sKeys.put("layout/activity_hippy_container_0", R.layout.activity_hippy_container);
      sKeys.put("layout/mine_data_info_item_0", R.layout.mine_data_info_item);
    }
  }

  /**
   * Builds a binding whose class the build leaves out (HomeBinding, README) by its name, so
   * that its layout stays mapped.
   */
  private static ViewDataBinding newBinding(String name, DataBindingComponent bindingComponent,
      View view) {
    // Class.forName with one argument uses the class loader that loaded this mapper. The name
    // therefore resolves among the same classes as the constructor calls in the group methods.
    try {
      // The full name is the binding package plus the simple name, so "HomeBinding" becomes
      // cn.velveren.app.databinding.HomeBinding. The class needs a public constructor taking
      // exactly (DataBindingComponent, View), the pair every other case passes to new. A class
      // that loads but is not a ViewDataBinding fails the cast with ClassCastException, which the
      // catch below does not handle.
      return (ViewDataBinding) Class.forName("cn.velveren.app.databinding." + name)
          .getConstructor(DataBindingComponent.class, View.class)
          .newInstance(bindingComponent, view);
    } catch (ReflectiveOperationException e) {
      // ReflectiveOperationException covers a class that is not found, a missing or inaccessible
      // constructor, an abstract class, and an exception thrown inside the constructor (wrapped in
      // InvocationTargetException). All of these reach the caller as IllegalStateException, with
      // the original kept as its cause.
      throw new IllegalStateException(name + " is not in the build", e);
    }
  }
}
