package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.findView;
import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.cart.CartActivity;
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.checkout.GiftItemActivity;
import cn.velveren.app.activity.checkout.ThankYouActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.myaccount.MembershipManageActivity;
import cn.velveren.app.activity.myaccount.MembershipManageBindActivity;
import cn.velveren.app.activity.myaccount.OrderCancelActivity;
import cn.velveren.app.activity.myaccount.OrderDetailActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductFilterActivity;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.activity.search.SearchActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/**
 * Generation A's controls as a user meets them: laid out on the screen (a real height once the screen is shown and
 * the looper idled), and tapping them does the job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicLayoutJobsTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        Cart.getInstance().empty();
        CustomerAccountManager.getInstance().setCustomer(new MyAccountService().getCustomerInfo("vip001"));
    }

    /** The view has a size a user can see and tap. */
    private static <T extends View> T laidOut(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is shown", view.isShown());
        assertTrue(view + " has a height", view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    @Test
    public void everyCartLineAndTheCheckoutButtonShowAndCheckoutOpensTheCheckout() throws Exception {
        Cart.getInstance().add(1001, 1);
        Cart.getInstance().add(1002, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> shows(cart, "坚果礼盒") && shows(cart, "橙汁饮料"));
        laidOut(findView(cart.getWindow().getDecorView(), "坚果礼盒"));
        laidOut(findView(cart.getWindow().getDecorView(), "橙汁饮料"));
        laidOut(cart.findViewById(R.id.cart_go_check_button)).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(CheckOutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutsDeliveryTimeIsChosenOnItsRowAndPlaceOrderMakesTheOrder() throws Exception {
        Cart.getInstance().add(1002, 1);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        TextView payment = checkout.findViewById(R.id.checkout_payment_value);
        waitFor(() -> payment.getText().toString().equals("货到付款"));
        laidOut(checkout.findViewById(R.id.checkout_payment_button));
        laidOut(checkout.findViewById(R.id.checkout_shipping_time_button)).performClick();
        TextView time = checkout.findViewById(R.id.checkout_shipping_time_value);
        waitFor(() -> time.getText().toString().equals("七日内送达"));
        laidOut(checkout.findViewById(R.id.checkout_button_submitorder)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(checkout::isFinishing);
        assertEquals(ThankYouActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutsGiftRowOpensTheGifts() throws Exception {
        Cart.getInstance().add(1001, 2);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        ViewGroup gifts = checkout.findViewById(R.id.checkout_product_giftlist_detail_layout);
        waitFor(() -> gifts.isShown() && gifts.getChildCount() == 1);
        laidOut(checkout.findViewById(R.id.checkout_product_giftlist_layout)).performClick();
        assertEquals(GiftItemActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyTopCategoryShowsAndOpensItsProducts() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        LinearLayout list = categories.findViewById(R.id.category_list);
        waitFor(() -> list.getChildCount() > 2);
        View last = laidOut(list.getChildAt(list.getChildCount() - 1));
        last.performClick();
        assertEquals(ProductListActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsShowAndSearchOpensTheSearch() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shows(home, "坚果礼盒"));
        for (String word : new String[] { "Scan", "WeChat news", "Store map", "My orders" }) {
            laidOut(findView(home.getWindow().getDecorView(), word));
        }
        laidOut(findView(home.getWindow().getDecorView(), "Search")).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFiltersHeaderOpensItsChoicesAndResetShows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.PRODUCT_KEYWORD_FROM_SEARCH_KEY, "饮料");
        Activity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        waitFor(() -> shows(list, "饮料(2)"));
        list.findViewById(R.id.btn_right_normal_btn).performClick();
        Activity filter = Robolectric.buildActivity(ProductFilterActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        laidOut(findView(filter.getWindow().getDecorView(), "Reset"));
        laidOut(filter.findViewById(R.id.product_filter_group_itemLayout)).performClick();
        laidOut(findView(filter.getWindow().getDecorView(), "10元以下(1)"));
    }

    @Test
    public void anExpiredCardOffersBindingAndANewCard() throws Exception {
        server.data().getAsJsonObject("classicMemberCards").getAsJsonObject("vip001").addProperty("CardStatusText", "已过期");
        Activity card = Robolectric.buildActivity(MembershipManageActivity.class).setup().get();
        waitFor(() -> shows(card, "8800000001"));
        laidOut(findView(card.getWindow().getDecorView(), "Apply for a new card"));
        laidOut(findView(card.getWindow().getDecorView(), "Bind a card")).performClick();
        assertEquals(MembershipManageBindActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecondCancelReasonCanBePicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity.class)
                .putExtra(OrderCancelActivity.MY_ACCOUNT_ORDER_CANCEL_ID_KEY, 100001);
        Activity cancel = Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
        LinearLayout reasons = cancel.findViewById(R.id.order_cancel_list_linearlayout);
        waitFor(() -> reasons.getChildCount() == 2);
        String reason = ((TextView) reasons.getChildAt(1).findViewById(R.id.myaccount_cancelorder_item_textview)).getText().toString();
        laidOut(reasons.getChildAt(1)).performClick();
        laidOut(cancel.findViewById(R.id.order_cancel_sure_button)).performClick();
        waitFor(cancel::isFinishing);
        JsonObject order = server.data().getAsJsonArray("classicOrders").get(0).getAsJsonObject();
        assertEquals(reason, order.get("VoidReason").getAsString());
    }

    @Test
    public void anOrdersProductRowOpensTheProduct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.MYACCOUNT_ORDERDETAIL_ID, 100001);
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> shows(detail, "坚果礼盒"));
        laidOut(detail.findViewById(R.id.checkout_product_sigleitem_layout)).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
    }
}
