/*
 * Runs the membership card, poll, price notice, news, Weibo, store map, promotion and sign-up
 * screens against server data that is reset before each test, with a member signed in. Many tests
 * first change server.data(), such as removing the vip001 card or emptying the store maps, to
 * reach another branch of a screen, and then read that JSON back to see what the app sent. A chain
 * of screens is followed by building each activity from the intent the previous one started, and
 * results are handed back with receiveResult. The pick helper drives a Spinner through its
 * drop-down list.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.reach;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.type;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import cn.velveren.app.R;

import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.SamsStoreMapActivity;
import cn.velveren.app.activity.home.BannerProductListActivity;
import cn.velveren.app.activity.home.WeChatInfoActivity;
import cn.velveren.app.activity.more.AccountManager;
import cn.velveren.app.activity.more.CommentListActivity;
import cn.velveren.app.activity.more.MicroBlogActivity;
import cn.velveren.app.activity.more.OAuth;
import cn.velveren.app.activity.myaccount.AreaPicker;
import cn.velveren.app.activity.myaccount.MembershipManageActivity;
import cn.velveren.app.activity.myaccount.MembershipManageBindActivity;
import cn.velveren.app.activity.myaccount.MyAccountActivity;

import cn.velveren.app.activity.myaccount.MyPollActivity;
import cn.velveren.app.activity.myaccount.PriceDiscountNotifyList;
import cn.velveren.app.activity.myaccount.RegisterMembershipActivity;
import cn.velveren.app.activity.myaccount.RegsiterSelectorActivity;
import cn.velveren.app.activity.myaccount.RegisterBizaccountAgreenmentActivity;
import cn.velveren.app.activity.myaccount.RegisterForBizAccountActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.ShenzhenGeocoder;
import cn.velveren.app.util.OAuthConfigUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's membership, notice, news and promotion jobs, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicMembersTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        Member.classicSignIn();
    }

    @Test
    public void membershipCardShowsTheCustomersCard() throws Exception {
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        // The reset server data gives this member a card with this number, so its text appearing
        // shows that the card loaded.
        waitFor(() -> shows(card, "8800000001"));
    }

    @Test
    public void aCardIsBoundWithItsNumberTwiceAndItsPickedJoinDateAndTheMemberCardShowsIt() throws Exception {
        // With vip001 removed the member has no card, so the screen offers Bind a card instead of
        // showing one.
        server.data().getAsJsonObject("classicMemberCards").remove("vip001");
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        waitFor(() -> shows(card, "Bind a card"));
        Finger.tap(findView(card.getWindow().getDecorView(), "Bind a card"));
        Intent toBind = shadowOf(card).getNextStartedActivity();
        // The bind screen is built from the intent the card screen started, so it receives
        // whatever extras that screen put there.
        Activity bind = Robolectric.buildActivity(MembershipManageBindActivity.class, toBind).setup().get();
        // The two number fields are found by their hint strings, and both are given the same
        // number.
        type(bind, R.string.mem_card_bind_no_tip, "8800000002");
        type(bind, R.string.mem_card_bind_no2_tip, "8800000002");
        Finger.tap(bind.findViewById(R.id.mem_card_bind_carddate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 picks June and the join date is 2013-06-01; the
        // account screen later shows the membership expiring a year on, at 2014-06-01.
        picker.updateDate(2013, 5, 1);
        Finger.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Finger.tap(bind.findViewById(R.id.btn_right_normal_btn));
        waitFor(bind::isFinishing);
        // Robolectric does not pass the bind screen's result back by itself, so its result code
        // and intent are delivered to the card screen here, as the system would deliver them after
        // finish.
        shadowOf(card).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        waitFor(() -> shows(card, "8800000002") && shows(card, "商业会员卡") && shows(card, "张三"));
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> shows(account, "商业会员会籍") && shows(account, "2014-06-01到期"));
    }

    @Test
    public void aPollIsSentOnlyWithItsChoiceAnsweredAndTheChoiceIsCounted() throws Exception {
        // The stand-in answers before the page's first layout, as it can on a busy machine.
        ActivityController<MyPollActivity> opening = Robolectric.buildActivity(MyPollActivity.class).create();
        Activity poll = opening.get();
        LinearLayout questions = poll.findViewById(R.id.myaccount_poll_linearlayout);
        // Only create() has run at this point, so the questions are added before any layout pass.
        waitFor(() -> questions.getChildCount() > 0);
        // Runs the lifecycle steps that setup() would have run after create, now that the
        // questions are already in the layout.
        opening.start().postCreate(null).resume().visible().topActivityResumed(true);
        waitFor(() -> shows(poll, "食品饮料"));
        Finger.tap(poll.findViewById(R.id.myaccount_poll_submit));
        // Submitting with no choice is refused with a toast that names the first unanswered
        // question, and the screen does not finish.
        assertEquals("问题：'1.您最常购买哪类商品？'未回答!", ShadowToast.getTextOfLatestToast());

        // Taps the first child of the second view in the questions layout, which the submit below
        // then accepts as the answer.
        Finger.tap(Await.drawn(() -> ((ViewGroup) questions.getChildAt(1)).getChildAt(0)));
        Finger.tap(poll.findViewById(R.id.myaccount_poll_submit));
        waitFor(poll::isFinishing);
        // After one poll is sent, the server has counted one vote on the first item of the first
        // group.
        JsonObject item = server.data().getAsJsonObject("classicPoll").getAsJsonArray("GroupList").get(0).getAsJsonObject()
                .getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals(1, item.get("PollCount").getAsInt());
    }

    @Test
    public void priceNoticesListTheCustomersNoticesAndTheCartButtonAddsTheProduct() throws Exception {
        // The cart is emptied so that the single added product is its only line and the total
        // quantity is exactly 1.
        Cart.getInstance().empty();
        Activity notices = Robolectric.buildActivity(PriceDiscountNotifyList.class).setup().get();
        waitFor(() -> shows(notices, "苏打饮料"));
        Finger.tap(notices.findViewById(R.id.myaccount_price_discount_notify_cell_addtocartbtn));
        waitFor(() -> Cart.getInstance().getTotalQuantity() == 1);
        // 1003 is the ID of the product behind the listed notice.
        assertEquals(1003, Cart.getInstance().getCartItems().get(0).getID());
    }

    @Test
    public void aCartButtonTheServerFailsClosesItsProgressAndTellsIt() throws Exception {
        // The handler throws for the add-to-cart endpoint, so every add request from the notice
        // list fails on the server.
        server.on("POST", "/PlusShoppingCartProduct.egg", r -> {
            throw new IllegalStateException("down");
        });
        Activity notices = Robolectric.buildActivity(PriceDiscountNotifyList.class).setup().get();
        waitFor(() -> shows(notices, "苏打饮料"));
        Finger.tap(notices.findViewById(R.id.myaccount_price_discount_notify_cell_addtocartbtn));
        waitFor(() -> "加入购物车失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the progress shown for the add, and after the failure it must be
        // dismissed rather than left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsListShowsTheNews() throws Exception {
        Activity news = Robolectric.buildActivity(WeChatInfoActivity.class).setup().get();
        waitFor(() -> shows(news, "会员日特惠") && shows(news, "新店开业"));
    }

    @Test
    public void weiboListsThePostsWithTheirAuthorTextAndCountsAndACommentRowListsItsComments() throws Exception {
        Activity blog = Robolectric.buildActivity(MicroBlogActivity.class).setup().get();
        waitFor(() -> shows(blog, "欢迎关注我们的微博。") && shows(blog, "会员商店") && shows(blog, "07月01日 10:00"));
        waitFor(() -> shows(blog, "评论(1)") && shows(blog, "转发(2)"));
        // The found text view sits inside its row; the loop climbs its parents to the nearest one
        // with a click listener, which is the view a finger on the text would trigger.
        View row = findView(blog.getWindow().getDecorView(), "评论(");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Finger.tap(row);
        Intent toComments = shadowOf(blog).getNextStartedActivity();
        // The comment list is built from the intent the row started, so it lists the comments for
        // that post.
        Activity comments = Robolectric.buildActivity(CommentListActivity.class, toComments).setup().get();
        waitFor(() -> shows(comments, "已关注，期待会员日。"));
    }

    /** Weibo's stand-in refuses every request: a follow and an unfollow each close their progress and say so. */
    @Test
    public void aFollowAndAnUnfollowWeiboRefusesCloseTheirProgressAndSaySo() throws Exception {
        SNSAccountInfo account = new SNSAccountInfo();
        account.setChannel("sina");
        account.setAccessToken("t");
        account.setUserId("1");
        // The account is valid for one day, 86400000 ms from now, and is saved through
        // AccountManager before the screen opens.
        account.setExpiresDate(new Date(System.currentTimeMillis() + 86400000L));
        AccountManager accounts = new AccountManager(RuntimeEnvironment.getApplication());
        SharedPreferences blogState = RuntimeEnvironment.getApplication().getSharedPreferences("activity.more.MicroBlogActivity", 0);
        accounts.Add(account);
        try {
            for (boolean following : new boolean[] {false, true}) {
                // FOLLOW in the screen's preferences decides which action the button takes: false
                // gives a follow that fails with one toast, and true an unfollow that fails with
                // the other.
                blogState.edit().putBoolean("FOLLOW", following).commit();
                Activity blog = Robolectric.buildActivity(MicroBlogActivity.class).setup().get();
                waitFor(() -> blog.findViewById(R.id.weibo_attention_button).isShown()); // after the posts' load
                Finger.tap(blog.findViewById(R.id.weibo_attention_button));
                String failed = following ? "取消关注失败" : "关注失败";
                waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
                Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertFalse("the progress closes", ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            // The account and preferences are removed even if an assertion fails, so later tests
            // do not start with a Weibo account or FOLLOW set.
            accounts.Delete("sina");
            blogState.edit().clear().commit();
        }
    }

    @Test
    public void aWeiboSignInIsKeptForTheSecondsItsTokenIsGiven() {
        OAuthConfigUtil.getInstance().initSinaData();
        OAuth oAuth = new OAuth();
        // expires_in is given in seconds, so 86400 means one day; the check allows 400 s below
        // 86400 s for the time the test itself takes.
        oAuth.setAccountInfo("{\"access_token\":\"t\",\"uid\":\"1\",\"expires_in\":86400}");
        assertTrue(oAuth.getAccountInfo().getExpiresDate().getTime() - System.currentTimeMillis() > 86000 * 1000L);
    }

    @Test
    public void aCommentWithoutItsTimeIsListedWithItsText() throws Exception {
        // The comment list is read by the post ID passed as COMMENT_ID, which is 3601 here and
        // matches the key under classicWeiboComments.
        server.data().getAsJsonObject("classicWeiboComments").getAsJsonArray("3601").get(0).getAsJsonObject().remove("mCreateTime");
        Intent toComments = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("COMMENT_ID", "3601");
        Activity comments = Robolectric.buildActivity(CommentListActivity.class, toComments).setup().get();
        waitFor(() -> shows(comments, "已关注，期待会员日。"));
    }

    /** The user's device speaks Chinese, so the geocoder names the city as the classic app's cities are named. */
    @Test
    @Config(qualifiers = "+zh-rCN", shadows = ShenzhenGeocoder.class)
    public void storeMapMarksTheStoresOfTheCityTheUserIsIn() throws Exception {
        Await.located(22.60, 114.10);
        // Idling for one millisecond runs the work posted for the new location before the account
        // screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        Finger.tap(account.findViewById(R.id.myaccount_map_location_textview));
        Intent toMap = shadowOf(account).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(SamsStoreMapActivity.class, toMap).setup().get();
        AMap stores = ((MapView) map.findViewById(R.id.map)).getMap();
        // Two markers are expected for the city at these coordinates, and the first marker carries
        // the first store's title.
        waitFor(() -> stores.getMapScreenMarkers().size() == 2);
        assertEquals("深圳龙岗店山姆会员商店", stores.getMapScreenMarkers().get(0).getTitle());
    }

    @Test
    public void aCityWithoutStoresClosesTheMapsLoadingDialog() throws Exception {
        // An empty classicStoreMaps object leaves no stores for any city, and the map must still
        // close its loading dialog.
        server.data().add("classicStoreMaps", new JsonObject());
        Robolectric.buildActivity(SamsStoreMapActivity.class).setup();
        // The latest dialog must be a ProgressDialog as well as hidden, so another kind of dialog
        // cannot satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promotionListsItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerProductListActivity.class)
                .putExtra(BannerProductListActivity.BANNER_PROMOTION_SYSNO, 7);
        Activity promotion = Robolectric.buildActivity(BannerProductListActivity.class, intent).setup().get();
        waitFor(() -> shows(promotion, "橙汁饮料"));
    }

    @Test
    public void theMembershipSignUpOpensTheShopSitesSignUpPage() throws Exception {
        Activity selector = Robolectric.buildActivity(RegsiterSelectorActivity.class).setup().get();
        Finger.tap(selector.findViewById(R.id.myaccount_register_selector_bizaccount));
        Activity page = Robolectric.buildActivity(RegisterMembershipActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
        // The page's WebView is the first child of the content frame, because the screen uses it
        // as its whole content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL is the server's base URL followed by the sign-up path with the type=app
        // query.
        assertEquals(server.baseUrl() + "M/Customer/Register.aspx?type=app", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signUpShowsTheFeeAndACompanyCardApplicationIsSubmittedWithItsCompanyAndTypeAndItsFeeGoesInTheCart() throws Exception {
        Activity agreement = Robolectric.buildActivity(RegisterBizaccountAgreenmentActivity.class).setup().get();
        // The agreement screen shows the year's fee of 150.00, which it reads from the server.
        waitFor(() -> shows(agreement, "150.00"));

        // With vip001 removed, the card screen offers Apply for a new card; the cart is emptied so
        // that the fee becomes its only line.
        server.data().getAsJsonObject("classicMemberCards").remove("vip001");
        Cart.getInstance().empty();
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        waitFor(() -> shows(card, "Apply for a new card"));
        Finger.tap(findView(card.getWindow().getDecorView(), "Apply for a new card"));
        Activity apply = Robolectric.buildActivity(RegisterForBizAccountActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // The form opens with the customer's details and the area of their default address.
        AreaPicker area = apply.findViewById(R.id.myaccount_register_bizaccount_personal_areapicker);
        waitFor(() -> shows(apply, "龙岗区") && area.getareaid() == 440307);
        // The company's fields show under the Company tab only.
        View companyName = apply.findViewById(R.id.myaccount_register_bizaccount_company_name);
        assertFalse(companyName.isShown());
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_tabcompany)));
        assertTrue(companyName.isShown());
        AreaPicker companyArea = apply.findViewById(R.id.myaccount_register_bizaccount_company_areapicker);
        // The company area picker loads its own list, and any positive ID means an area has been
        // chosen.
        waitFor(() -> companyArea.getareaid() > 0);
        View types = apply.findViewById(R.id.myaccount_register_bizaccount_company_type);
        // This type and sub-type pair is what the stored application later records as CompanyType
        // 11.
        pick(types.findViewById(R.id.custom_spinner1), "企业");
        pick(types.findViewById(R.id.custom_spinner2), "餐饮");
        type(apply, R.string.basicinfo_address_hint, "深南大道3号");
        type(apply, R.string.myaccount_shipping_address_edit_phone_hint, "0755-12345678");
        type(apply, R.string.myaccount_shipping_address_edit_zipcode_hint, "518000");
        type(apply, R.string.invoice_companay_name, "示例餐饮公司");
        type(apply, R.string.myaccount_register_licence_hint, "440300000000001");
        type(apply, R.string.myaccount_register_company_phone_hint, "0755-87654321");
        ((EditText) apply.findViewById(R.id.myaccount_register_bizaccount_company_address)).setText("福田路5号");
        ((EditText) apply.findViewById(R.id.myaccount_register_bizaccount_company_zip)).setText("518048");
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_agreement_btn)));
        Finger.tap(reach(apply.findViewById(R.id.myaccount_register_bizaccount_submit)));
        JsonArray applications = server.data().getAsJsonArray("classicCardApplications");
        // The stored application and the fee's cart line are awaited together because they may
        // complete in either order.
        waitFor(() -> applications.size() == 1 && Cart.getInstance().getTotalQuantity() == 1);
        JsonObject application = applications.get(0).getAsJsonObject();
        // The application carries the member type, the company name and type from the Company tab,
        // and the personal name and area filled in from the customer's details.
        assertEquals(34, application.get("DBMemberType").getAsInt());
        assertEquals("示例餐饮公司", application.getAsJsonObject("CompanyMember").get("CompanyName").getAsString());
        assertEquals(11, application.getAsJsonObject("CompanyMember").get("CompanyType").getAsInt());
        assertEquals("张三", application.getAsJsonObject("PersonalMember").get("Name").getAsString());
        assertEquals(440307, application.getAsJsonObject("PersonalMember").get("AddressAreaID").getAsInt());
        // The fee enters the cart as product 9001.
        assertEquals("the year's fee", 9001, Cart.getInstance().getCartItems().get(0).getID());
    }

    /**
     * Chooses the spinner's entry with the given text once its list is loaded, as a finger does: a tap on the spinner, then
     * on the entry in its drop-down (opened again when a relayout of later answers closed it).
     */
    private static void pick(View view, String entry) throws Exception {
        android.widget.Spinner spinner = (android.widget.Spinner) view;
        // A count above 1 is taken as the sign that the spinner's list has loaded.
        waitFor(() -> spinner.getCount() > 1);
        // Each poll reopens the drop-down when the latest popup is missing, hidden or anchored to
        // another view, and succeeds once the entry appears in its list.
        waitFor(() -> {
            ListPopupWindow open = ShadowListPopupWindow.getLatestListPopupWindow();
            if (open == null || !open.isShowing() || open.getAnchorView() != spinner) {
                Finger.tap(reach(spinner));
            }
            return findView(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), entry) != null;
        });
        Finger.tap(findView(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), entry));
        // Selection is confirmed by the selected item equalling the entry, so the adapter's items
        // must be the strings themselves.
        waitFor(() -> entry.equals(spinner.getSelectedItem()));
    }
}
