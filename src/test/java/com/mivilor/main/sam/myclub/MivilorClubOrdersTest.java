/*
 * Robolectric tests of orders, evaluations, price and arrival notices, messages and the membership
 * purchase, each run after a real login. setUp resets the server and MivilorState, then calls
 * signIn, which logs in through LoginActivity and waits until UserInfo holds the user id the
 * server returned. Several helpers pick the right list on tabbed screens: orders takes the first
 * list with rows, drawnOrders steps the ViewPager's scroll frame by frame and then takes the list
 * drawn across the full screen width, and storeOrders recognises a list by its item type.
 * Assertions read the ShopServer's live JSON data and reuse find, items and link from
 * MivilorClubJobsTest and findText from MivilorCartTest.
 */
package com.mivilor.main.sam.myclub;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import static com.mivilor.main.sam.myclub.MivilorClubJobsTest.find;
import static com.mivilor.main.sam.myclub.MivilorClubJobsTest.items;
import static com.mivilor.main.sam.myclub.MivilorClubJobsTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.cart.MivilorCartTest;
import com.mivilor.main.sam.login.LoginActivity;
import com.mivilor.main.sam.myclub.activity.BuyMemberFillUserInfoActivity;
import com.mivilor.main.sam.myclub.activity.CommentActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;
import com.mivilor.main.sam.myclub.activity.MessageDetailsActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingArriveNoticeActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingListActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingPriceNoticeActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderDetailActivity;
import com.mivilor.main.sam.pay.ChoosePaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's orders, evaluations, notices and membership purchase, signed in as samuser through the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubOrdersTest {
    /**
     * The running ShopServer; its data is read live, so tests see what the app's requests changed.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start();
        server.reset();
        MivilorState.reset();
        // Signing in after the resets means the login request hits the reset data and every test
        // starts with the user id set.
        signIn();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /** Signs the seeded samuser in on the login screen, as a user does; the login keeps the user's id. */
    public static void signIn() throws Exception {
        // Clearing first makes the login screen start from a signed-out state, even when another
        // test class already signed in.
        UserInfo.clearAll();
        // The intent is built as for a deep link to the login screen, with no query parameters.
        Activity login = Robolectric.buildActivity(LoginActivity.class, AppContext.getUrlIntent("sam://login", "test", null)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("samuser");
        ((EditText) login.findViewById(R.id.et_user_password)).setText("secret1");
        Finger.tap(login.findViewById(R.id.btn_login));
        // The login stores the user's end-user id; 9001 is the id later expected on evaluations
        // the user writes.
        Await.ticking(() -> "9001".equals(UserInfo.getEndUserId()));
        assertEquals("9001", UserInfo.getEndUserId());
    }

    private JsonObject club() {
        return server.data().getAsJsonObject("mivilorClub");
    }

    private static String text(View root, int id) {
        // Takes a root view so it also works on list rows and dialog content, not only on
        // activities.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, which holds the whole activity layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The order list's rows once there are some. */
    public static ListView orders(Activity orders) throws InterruptedException {
        Await.ticking(() -> {
            // This takes the first list with rows under the fragment container, which may be a tab
            // page that is not on screen; drawnOrders is used when the shown page matters.
            ListView list = find(orders.findViewById(R.id.fragment_container), ListView.class);
            return list != null && list.getAdapter() != null && items(list).getCount() > 0;
        });
        return find(orders.findViewById(R.id.fragment_container), ListView.class);
    }

    /** The order list drawn on the screen (the chosen status tab's page) once it shows count orders. */
    private static ListView drawnOrders(Activity orders, int count) throws InterruptedException {
        // the tab slides its page in, a frame at a time, as a screen draws it
        android.support.v4.view.ViewPager pages = orders.findViewById(R.id.view_pager);
        // 60 frames of 16 ms advance the main looper by 960 ms; calling computeScroll each frame
        // moves the ViewPager on, since no frames are drawn to do it.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pages.computeScroll();
        }
        // drawnList is searched again on every poll because the list on screen changes while the
        // page settles.
        Await.ticking(() -> drawnList(orders.getWindow().getDecorView()) != null
                && items(drawnList(orders.getWindow().getDecorView())).getCount() == count);
        return drawnList(orders.getWindow().getDecorView());
    }

    /** The list under root whose rows are drawn across the screen (its page scrolled in), or null. */
    private static ListView drawnList(View root) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        // A list counts as drawn only if it is visible and its visible rect is as wide as the
        // list; a page still halfway in shows half its width and is skipped. It must also have an
        // adapter and laid-out rows.
        if (root instanceof ListView && root.getGlobalVisibleRect(drawn) && drawn.width() == root.getWidth()
                && ((ListView) root).getAdapter() != null && ((ListView) root).getChildCount() > 0) {
            return (ListView) root;
        }
        // The loop condition stops non-group views at once; children are searched depth-first and
        // the first drawn list wins.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            ListView found = drawnList(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's first shown row, past its headers. */
    private static View firstRow(ListView list) {
        // Child indexes count laid-out rows, so this is the first data row only while the list is
        // scrolled to its top.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void anOrderWaitingForPaymentShowsItsAmountAndPaysOnline() throws Exception {
        Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The first load is awaited before the tab is tapped, so the tab switch does not race with
        // it.
        orders(list);
        Finger.tap(list.findViewById(R.id.rl_no_pay));
        // Exactly one order is expected on the awaiting-payment tab.
        ListView rows = drawnOrders(list, 1);
        View first = firstRow(rows);
        assertEquals("￥29.8", text(first, R.id.tv_product_price));
        Finger.tap(first.findViewById(R.id.tv_pay));
        Activity choose = Robolectric.buildActivity(ChoosePaymentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView banks = choose.findViewById(R.id.choose_bank_listview);
        // Two gateways are expected, matching what the server seeds.
        Await.ticking(() -> items(banks).getCount() == 2);
        assertEquals("the seeded gateways", 2, items(banks).getCount());
    }

    @Test
    public void anOrdersDetailShowsItsPaymentAndOpensItsProduct() throws Exception {
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, link("sam://orderDetail", "orderId", "880001")).setup().get();
        // The payment method label appears only after the detail has loaded, so it gates the other
        // assertions.
        Await.ticking(() -> "网上支付".equals(text(detail, R.id.tv_order_pay_method)));
        assertEquals("山姆配送", text(detail, R.id.tv_order_delivery_method));
        assertEquals("29.80", text(detail, R.id.tv_accrued_amount));
        // The first child of the product area opens that product's detail screen.
        Finger.tap(((android.view.ViewGroup) detail.findViewById(R.id.ll_product_content)).getChildAt(0));
        Activity product = Robolectric.buildActivity(com.mivilor.main.sam.detail.ProductDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Await.ticking(() -> MivilorCartTest.findText(product.getWindow().getDecorView(), "Fresh milk 1L") != null);
        Finger.tap(product.findViewById(R.id.product_detail_cart_add_cart_btn));
        // Adding to cart goes through a deep link whose host is addcart.
        assertEquals("addcart", shadowOf(product).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void buyAgainAddsAnOrdersProductToTheCart() throws Exception {
        // the bread is sold under a new pmId now: the switch answers it in place of the order's 102
        server.data().getAsJsonObject("mivilorShop").getAsJsonArray("products").get(1).getAsJsonObject().addProperty("pmId", 112);
        Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView rows = orders(list);
        View again = null;
        // Scans laid-out rows for a shown buy-again button and stops at the first one found.
        for (int i = 0; i < rows.getChildCount() && again == null; i++) {
            View button = rows.getChildAt(i).findViewById(R.id.tv_buy_again);
            again = button != null && button.isShown() ? button : null;
        }
        Finger.tap(again);
        // Buy again shows a dialog listing the order's products; idling fills its list.
        android.app.Dialog products = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView lines = products.findViewById(R.id.lv_product_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Whole wheat bread", text(lines.getChildAt(0), R.id.tv_name));
        assertTrue("the add button tells what it does", MivilorCartTest.findText(lines.getChildAt(0), "加购").isShown());
        Finger.tap(lines.getChildAt(0).findViewById(R.id.iv_cart));
        Await.ticking(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The cart add runs in its own activity started from the order list, which finishes when
        // done.
        Activity adder = Robolectric.buildActivity(com.mivilor.main.sam.cart.CartAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Await.ticking(adder::isFinishing);
        com.google.gson.JsonArray cart = server.data().getAsJsonObject("mivilorShop").getAsJsonArray("cart");
        // The server cart is expected to hold three lines, the added one last.
        assertEquals("the bread joins the cart's two lines", 3, cart.size());
        assertEquals("under the pmId the switch answers", 112, cart.get(2).getAsJsonObject().get("pmId").getAsInt());
    }

    /** The list under root that shows store orders, or null. */
    private static ListView storeOrders(View root) {
        // Both order tabs use a ListView, so the store list is recognised by its first item being
        // an OfflineOrderVo.
        if (root instanceof ListView && ((ListView) root).getAdapter() != null && items((ListView) root).getCount() > 0
                && items((ListView) root).getItem(0) instanceof com.mivilor.main.sam.myclub.vo.order.OfflineOrderVo) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            ListView found = storeOrders(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theStoreOrderTabListsTheCardsStoreOrders() throws Exception {
        Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Finger.tap(list.findViewById(R.id.rl_order_offline));
        Await.ticking(() -> storeOrders(list.getWindow().getDecorView()) != null);
        ListView rows = storeOrders(list.getWindow().getDecorView());
        // getView with a null convertView inflates a fresh row straight from the adapter,
        // independent of layout and scrolling.
        assertEquals("Shanghai Pudong store", text(items(rows).getView(0, null, rows), R.id.tv_store_name));
    }

    @Test
    public void theStoreOrderLinkOpensTheStoreOrderTab() throws Exception {
        // orderType 5 in the link opens the screen on the store order tab.
        Activity list = Robolectric.buildActivity(OrderActivity.class, link("sam://orderlist", "orderType", "5")).setup().get();
        Await.ticking(() -> storeOrders(list.getWindow().getDecorView()) != null);
        ListView rows = storeOrders(list.getWindow().getDecorView());
        assertEquals("Shanghai Pudong store", text(items(rows).getView(0, null, rows), R.id.tv_store_name));
    }

    @Test
    public void anOrderWithoutAPayTypeIsListed() throws Exception {
        // The first order loses its payServiceType before the list loads; it must still be listed
        // with its price.
        club().getAsJsonArray("orders").get(0).getAsJsonObject().remove("payServiceType");
        Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView rows = orders(list);
        Await.ticking(() -> rows.getChildCount() > 0);
        assertEquals("￥29.8", text(firstRow(rows), R.id.tv_product_price));
    }

    @Test
    public void aCompletedOrderIsEvaluatedAsTheSignedInUser() throws Exception {
        Activity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders(list);
        // The awaiting-evaluation tab is expected to hold one order once its page is drawn.
        Finger.tap(list.findViewById(R.id.rl_uncomment));
        ListView rows = drawnOrders(list, 1);
        Finger.tap(firstRow(rows).findViewById(R.id.tv_comment));
        // The evaluate button starts the comment screen with the order's soId as a long extra.
        assertEquals(502L, shadowOf(list).getNextStartedActivity().getLongExtra("soId", 0));
        // the order's detail offers the evaluation too, as the order may still be evaluated
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, link("sam://orderDetail", "orderId", "880002")).setup().get();
        android.graphics.Rect drawn = new android.graphics.Rect(); // the whole button, once the order and its rows are shown
        // The button is tapped only when fully visible and the order number and status log are
        // filled in.
        Await.ticking(() -> detail.findViewById(R.id.tv_comment).getGlobalVisibleRect(drawn) && drawn.width() == detail.findViewById(R.id.tv_comment).getWidth()
                && text(detail, R.id.tv_order_no).length() > 0 && "订单已完成配送".equals(text(detail, R.id.tv_order_status_log)));
        Finger.tap(detail.findViewById(R.id.tv_comment));
        Activity comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lines = comment.findViewById(R.id.comment_list);
        Await.ticking(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        View line = firstRow(lines);
        android.widget.RatingBar stars = line.findViewById(R.id.comment_satisfaction_star);
        // Dividing the bar's width by one star's width counts the stars; five make the centre tap
        // land on the third.
        assertEquals("five stars are drawn", 5, stars.getWidth() / stars.getProgressDrawable().getIntrinsicWidth());
        Finger.tap(stars); // the middle one: the third
        // The score label follows the tapped rating, here three.
        assertEquals("3分-还可以", text(line, R.id.comment_score));
        ((EditText) line.findViewById(R.id.comment_content_et)).setText("很新鲜");
        Finger.tap(line.findViewById(R.id.comment_btn));
        // A second evaluation appears in the server data once the submit completes.
        Await.ticking(() -> club().getAsJsonArray("evaluations").size() == 2);
        JsonObject added = club().getAsJsonArray("evaluations").get(1).getAsJsonObject();
        assertEquals("很新鲜", added.get("contentGood").getAsString());
        // The stored userID is the one signIn waited for, so the evaluation is written as the
        // signed-in user.
        assertEquals("9001", added.get("userID").getAsString());
        assertEquals(3, added.get("score").getAsInt());
        // the order was paid by transfer: its detail lists the accounts to pay into
        Finger.tap(detail.findViewById(R.id.tv_check_account_info));
        Activity transfer = Robolectric.buildActivity(com.mivilor.main.sam.myclub.activity.order.TransferAccountInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        android.widget.GridView accounts = transfer.findViewById(R.id.agv_account_info);
        // The transfer account grid is expected to show one account.
        Await.ticking(() -> accounts.getAdapter().getCount() == 1);
        assertEquals(1, accounts.getAdapter().getCount());
    }

    @Test
    public void aLabelOfTheLineToEvaluateIsChosenByTapping() throws Exception {
        // Overrides the server's answer for lines that can be evaluated with one line that carries
        // one label.
        server.on("*", "/samservice/mobile-pe/getCanCommentPeProductsBySoId", r -> "{\"rtn_code\":\"0\",\"data\":[{\"soId\":502,"
                + "\"productId\":1002,\"productCname\":\"全麦面包\",\"orderCreateTime\":1461230000000,\"labelVos\":[{\"labelId\":1,\"labelName\":\"新鲜\"}]}]}");
        Activity comment = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("soId", 502L)).setup().get();
        ListView lines = comment.findViewById(R.id.comment_list);
        Await.ticking(() -> lines.getChildCount() > 0);
        Finger.tap(firstRow(lines).findViewById(R.id.comment_list_lable_text));
        // A tapped label is marked by the view's selected state.
        assertTrue("the label is chosen", firstRow(lines).findViewById(R.id.comment_list_lable_text).isSelected());
    }

    @Test
    public void theMembershipCardShowsItsDates() throws Exception {
        Activity card = Robolectric.buildActivity(MyClubCardActivity.class).setup().get();
        // The dates appear only after the card loads, so the wait checks that the register date
        // view exists and has text.
        Await.ticking(() -> card.findViewById(R.id.myclub_card_membership_register_date) != null
                && text(card, R.id.myclub_card_membership_register_date).length() > 0);
        assertEquals("2016-05-01", text(card, R.id.myclub_card_membership_register_date));
        assertEquals("2017-05-01", text(card, R.id.myclub_card_membership_expire_date));
        // Only the start of the text is checked.
        assertTrue("the plastic card is still to claim", text(card, R.id.myclub_entity_card_txt).startsWith("更换实体会员卡"));
    }

    @Test
    public void aPriceNoticeIsCancelledFromTheList() throws Exception {
        Activity notices = Robolectric.buildActivity(ShoppingPriceNoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.shopping_list);
        // Two price notices are expected; the first row shows the bread.
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 2);
        assertEquals("Whole wheat bread", text(items(list).getView(0, null, list), R.id.product_name));
        Finger.tap(firstRow(list).findViewById(R.id.single_delete_btn));
        // The wait needs both the server and the list to drop to one, so the reload after the
        // delete has finished.
        Await.ticking(() -> club().getAsJsonArray("priceReminds").size() == 1 && items(list).getCount() == 1);
        // Deleting the first row leaves the notice with pmId 103.
        assertEquals(103, club().getAsJsonArray("priceReminds").get(0).getAsJsonObject().get("pmId").getAsInt());
        assertEquals("the list shows the notice left", 1, items(list).getCount());
    }

    @Test
    public void selectedPriceNoticesAreAddedToTheCart() throws Exception {
        Activity notices = Robolectric.buildActivity(ShoppingPriceNoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.shopping_list);
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 2);
        // Edit mode shows the checkboxes; select-all checks every notice before they are added
        // together.
        Finger.tap(notices.findViewById(R.id.price_remind_edit_tv));
        Finger.tap(notices.findViewById(R.id.all_checkbox));
        Finger.tap(notices.findViewById(R.id.add_all_btn));
        Intent add = shadowOf(notices).getNextStartedActivity();
        // A missing intent compares as null, so a failure shows that nothing was started.
        assertEquals("sam://addcart", add == null ? null : add.getData().toString().split("\\?")[0]);
    }

    @Test
    public void aRowsOwnDeleteLeavesTheCheckedNoticesAlone() throws Exception {
        Activity notices = Robolectric.buildActivity(ShoppingPriceNoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.shopping_list);
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 2);
        Finger.tap(notices.findViewById(R.id.price_remind_edit_tv));
        // Idling lets the rows redraw in edit mode, so their checkboxes exist before one is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Finger.tap(firstRow(list).findViewById(R.id.item_checkbox));
        // The second row's own delete is tapped while only the first row is checked.
        Finger.tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.single_delete_btn));
        Await.ticking(() -> club().getAsJsonArray("priceReminds").size() < 2 && items(list).getCount() < 2);
        assertEquals("only the tapped row's notice goes", 1, club().getAsJsonArray("priceReminds").size());
        // The notice left has pmId 102, so the checked first row survives and only the tapped row
        // is removed.
        assertEquals(102, club().getAsJsonArray("priceReminds").get(0).getAsJsonObject().get("pmId").getAsInt());
    }

    @Test
    public void keptAndAwaitedProductsAreDeletedFromTheirLists() throws Exception {
        Activity kept = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        ListView list = kept.findViewById(R.id.shopping_list);
        // The kept list and then the awaited list each hold one product, deleted through its row's
        // button.
        Await.ticking(() -> list.getAdapter() != null && items(list).getCount() == 1);
        Finger.tap(firstRow(list).findViewById(R.id.single_delete_btn));
        Await.ticking(() -> club().getAsJsonArray("favorites").size() == 0);
        assertEquals(0, club().getAsJsonArray("favorites").size());
        Activity arriving = Robolectric.buildActivity(ShoppingArriveNoticeActivity.class).setup().get();
        ListView awaited = arriving.findViewById(R.id.shopping_list);
        Await.ticking(() -> awaited.getAdapter() != null && items(awaited).getCount() == 1);
        Finger.tap(firstRow(awaited).findViewById(R.id.single_delete_btn));
        Await.ticking(() -> club().getAsJsonArray("arrivals").size() == 0);
        assertEquals(0, club().getAsJsonArray("arrivals").size());
    }

    @Test
    public void aTypesMessagesAreMarkedRead() throws Exception {
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView types = center.findViewById(R.id.message_slidlist);
        // Five message types are expected in the center's list.
        Await.ticking(() -> types.getAdapter() != null && items(types).getCount() == 5);
        Finger.tap(firstRow(types));
        Activity details = Robolectric.buildActivity(MessageDetailsActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView messages = details.findViewById(R.id.message_details_list);
        Await.ticking(() -> messages.getAdapter() != null && items(messages).getCount() == 2);
        // Binding the first row through getView is what marks its message read.
        items(messages).getView(0, null, messages);
        // Index 1 in the server's messages array is the newest, so the list shows newest first.
        JsonObject newest = club().getAsJsonArray("messages").get(1).getAsJsonObject();
        Await.ticking(() -> newest.get("isRead").getAsInt() == 1);
        assertEquals(1, newest.get("isRead").getAsInt());
    }

    @Test
    public void buyingAMembershipSendsTheCodeAndGoesOnToCheckout() throws Exception {
        Activity form = Robolectric.buildActivity(BuyMemberFillUserInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.myclub_buy_membership_user_name)).setText("王芳");
        ((EditText) form.findViewById(R.id.myclub_buy_membership_identify_num)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900003333");
        Finger.tap(form.findViewById(R.id.btn_sms_code));
        // The server records each code sent under the phone number it went to.
        Await.ticking(() -> club().getAsJsonObject("smsSent").has("13900003333"));
        assertTrue(club().getAsJsonObject("smsSent").has("13900003333"));
        ((EditText) form.findViewById(R.id.et_sms_code)).setText(Storage.getString("myclub.card.sms.code", ""));
        Finger.tap(form.findViewById(R.id.myclub_buy_membership_submit_button));
        Await.ticking(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toCheckout = shadowOf(form).getNextStartedActivity();
        // A successful submit goes on to a deep link whose host is checkout.
        assertEquals("checkout", toCheckout.getData().getHost());
        // The registration sent to the server carries the typed real name.
        assertEquals("王芳", club().getAsJsonArray("registrations").get(0).getAsJsonObject().get("userrealname").getAsString());
        Activity checkout = Robolectric.buildActivity(com.mivilor.main.sam.pay.CheckoutActivity.class, toCheckout).setup().get();
        Await.ticking(() -> MivilorCartTest.findText(checkout.getWindow().getDecorView(), "会员年费") != null);
        assertTrue("the checkout buys the membership", MivilorCartTest.findText(checkout.getWindow().getDecorView(), "会员年费") != null);
        // The checkout must show the membership fee line and not the milk already in the cart.
        assertTrue("not the cart's milk", MivilorCartTest.findText(checkout.getWindow().getDecorView(), "Fresh milk 1L") == null);
    }
}
