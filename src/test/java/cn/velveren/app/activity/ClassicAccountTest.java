package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.myaccount.MembershipCardActivity;
import cn.velveren.app.activity.myaccount.MyAccountActivity;
import cn.velveren.app.activity.myaccount.MyAccountCouponActivity;
import cn.velveren.app.activity.myaccount.MyOrderActivity;
import cn.velveren.app.activity.myaccount.MyaccountBasicInfo;
import cn.velveren.app.activity.myaccount.OrderCancelActivity;
import cn.velveren.app.activity.myaccount.OrderDetailActivity;
import cn.velveren.app.activity.myaccount.ShippingAddressEditActivity;
import cn.velveren.app.activity.myaccount.ShippingAddressListActivity;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The older generation A's my-account screens, signed in, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicAccountTest {
    private ShopServer server;

    /**
     * Runs before each test. The reset makes every test start from the same seed rows: order
     * 100001 as the first classicOrders row, and one address, so that a single add leaves exactly
     * two.
     */
    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        server.reset();
        Member.classicSignIn();
    }

    @Test
    public void myAccountShowsTheCardsExpiryAndItsElectronicCardTellsThePersonalMember() throws Exception {
        // Built with no extras; the screen loads the signed-in member's card by itself.
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TextView card = account.findViewById(R.id.myaccount_membershipCardTextView);
        waitFor(() -> shows(account, "个人会员会籍") && shows(account, "2014-05-01到期"));
        waitFor(() -> account.findViewById(R.id.myaccount_card_container).getVisibility() == View.VISIBLE && card.isShown());
        // Null means no toast has been shown in this test, so the account loaded without a message
        // to the user.
        assertNull(ShadowToast.getTextOfLatestToast());
        Finger.tap(card);
        // The tap only recorded the start; building the page from that intent is what runs
        // MembershipCardActivity, with whatever extras the account screen put on it.
        Activity page = Robolectric.buildActivity(MembershipCardActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        TextView type = page.findViewById(R.id.mem_card_type_textview);
        waitFor(() -> "个人会员".equals(type.getText().toString()));
    }

    @Test
    public void basicInfoTellsTheFirstFailedCheckAndSavesTheContactDetails() throws Exception {
        // The form loads the details and then the area they name. The save is tried first as
        // loaded, and fails on the first check it does, the zip.
        Activity info = Robolectric.buildActivity(MyaccountBasicInfo.class).setup().get();
        EditText cellphone = info.findViewById(R.id.basicinfo_cellphone_edittext);
        // The details, then the area they name, loaded (the area picker's Loading… closed).
        waitFor(() -> "13800000001".equals(cellphone.getText().toString()) && shows(info, "龙岗区") && !told(null));
        Finger.tap(info.findViewById(R.id.btn_right_normal_btn));
        waitFor(() -> told("请输入6位邮编"));

        ((EditText) info.findViewById(R.id.basicinfo_zip_edittext)).setText("518000");
        ((EditText) info.findViewById(R.id.basicinfo_phone_edittext)).setText("0755-12345678");
        ((EditText) info.findViewById(R.id.basicinfo_address_edittext)).setText("深南大道3号");
        Finger.tap(info.findViewById(R.id.btn_right_normal_btn));
        // Taken before the save lands, so the wait on has("Address") only ends if this object is
        // the one the server writes into.
        JsonObject customer = server.data().getAsJsonArray("classicCustomers").get(0).getAsJsonObject();
        waitFor(() -> customer.has("Address"));
        assertEquals("深南大道3号", customer.get("Address").getAsString());
        assertEquals("518000", customer.get("DwellZip").getAsString());
        waitFor(() -> told("保存成功") && !told(null)); // the app's answer to the save, before the next test's screens
    }

    /** A shown message box tells the message, or with null a Loading… is shown (read among the shown dialogs). */
    private static boolean told(String message) {
        // Goes through every dialog Robolectric recorded as shown and keeps only the ones still
        // showing. With null, any ProgressDialog counts; otherwise only an AlertDialog whose
        // message, turned into a string, equals the one given. For example, told("保存成功") stays
        // false while the success box is closed, even though it was once shown.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (message == null
                ? d instanceof android.app.ProgressDialog
                : d instanceof android.app.AlertDialog && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))));
    }

    @Test
    public void ordersListTheCustomersOrderWhichIsCancelledOnlyWithAReason() throws Exception {
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> shows(orders, "100001"));

        // The cancel screen is built directly with the order id as its extra, rather than reached
        // from the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity.class)
                .putExtra(OrderCancelActivity.MY_ACCOUNT_ORDER_CANCEL_ID_KEY, 100001);
        Activity cancel = Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
        LinearLayout reasons = cancel.findViewById(R.id.order_cancel_list_linearlayout);
        // The screen adds one child per cancel reason it loads, and the seed offers two.
        waitFor(() -> reasons.getChildCount() == 2);
        Finger.tap(cancel.findViewById(R.id.order_cancel_sure_button));
        assertEquals("请选者一个作废原因！", ShadowToast.getTextOfLatestToast());

        // The reason's text is read before the tap so it can be compared with the VoidReason the
        // server stores.
        String reason = ((TextView) reasons.getChildAt(1).findViewById(R.id.myaccount_cancelorder_item_textview)).getText().toString();
        Finger.tap(reasons.getChildAt(1));
        Finger.tap(cancel.findViewById(R.id.order_cancel_sure_button));
        // Finishing is the sign that the cancel call came back, and only after that is the first
        // order's row read.
        waitFor(cancel::isFinishing);
        JsonObject order = server.data().getAsJsonArray("classicOrders").get(0).getAsJsonObject();
        assertEquals("客户作废", order.get("Status").getAsString());
        assertEquals(reason, order.get("VoidReason").getAsString());
    }

    @Test
    public void ordersShowTheirStatusAndItemsAndTappingOneOpensItsLinesAddressAndPayment() throws Exception {
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> shows(orders, "100001") && shows(orders, "待支付") && shows(orders, "¥59.00") && shows(orders, "Qty: 1"));
        // findViewById returns the first matching cell, which is order 100001's, the only order in
        // the seed.
        Finger.tap(orders.findViewById(R.id.myaccount_myorder_listview_cell_linearlayout));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        waitFor(() -> shows(detail, "坚果礼盒") && shows(detail, "龙岗大道1号") && shows(detail, "支付宝") && shows(detail, "待支付"));
        Finger.tap(detail.findViewById(R.id.checkout_product_sigleitem_layout));
        // The order's product line leads to the product page, checked from the intent it records.
        assertEquals(cn.velveren.app.activity.product.ProductActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponTabsShowOneListAtATimeWithEachCouponsCodeAndValidity() throws Exception {
        Activity coupons = Robolectric.buildActivity(MyAccountCouponActivity.class).setup().get();
        waitFor(() -> shows(coupons, "SAVE10") && shows(coupons, "2013-07-01至2013-12-31"));
        // Both tab titles are laid out, but the virtual tab's list starts hidden.
        assertTrue(coupons.findViewById(R.id.myaccount_coupon_tab_title_virtual_textview).getHeight() > 0);
        assertFalse(coupons.findViewById(R.id.myaccount_coupon_virtual_listview).isShown());
        Finger.tap(coupons.findViewById(R.id.myaccount_coupon_tab_virtual_layout));
        ListView list = coupons.findViewById(R.id.myaccount_coupon_virtual_listview);
        // Its height is checked as well as isShown, so the list must be laid out and not merely
        // visible.
        waitFor(() -> list.isShown() && list.getHeight() > 0 && shows(coupons, "SAVE10"));
        assertFalse(coupons.findViewById(R.id.myaccount_coupon_goods_listview).isShown());
    }

    @Test
    public void aSavedAddressOpensAgainWithItsProvinceCityAndTown() throws Exception {
        // The id extra, together with the edit flag, makes the form load seed address 1 rather
        // than open empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressEditActivity.class)
                .putExtra(ShippingAddressEditActivity.SHIPPING_ADDRESS_EDIT_ID, 1)
                .putExtra(ShippingAddressEditActivity.IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG, true);
        Activity edit = Robolectric.buildActivity(ShippingAddressEditActivity.class, intent).setup().get();
        EditText contact = edit.findViewById(R.id.myaccount_shipping_address_edit_contact_edittext);
        waitFor(() -> "张三".equals(contact.getText().toString()));
        // The area names show only after the spinners have loaded and chosen the saved province,
        // city and town.
        waitFor(() -> shows(edit, "广东省") && shows(edit, "深圳市") && shows(edit, "龙岗区"));
    }

    @Test
    public void addressesListAndANewOneIsSavedOnlyWhenComplete() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressListActivity.class)
                .putExtra("from myaccount page", true);
        // The extra's key is the literal string the list reads.
        Activity list = Robolectric.buildActivity(ShippingAddressListActivity.class, intent).setup().get();
        waitFor(() -> shows(list, "龙岗大道1号"));

        // Built with no extras, the form adds a new address rather than editing one.
        Activity edit = Robolectric.buildActivity(ShippingAddressEditActivity.class).setup().get();
        Spinner town = edit.findViewById(R.id.myaccount_shipping_address_edit_town_spinner);
        // Waits until the town spinner has entries, so that later saves run with an area picked.
        waitFor(() -> town.getAdapter() != null && town.getAdapter().getCount() > 0);
        EditText contact = edit.findViewById(R.id.myaccount_shipping_address_edit_contact_edittext);
        Finger.tap(edit.findViewById(R.id.btn_right_normal_btn));
        // A save with an empty contact puts an error on the contact field and does not call the
        // server.
        assertNotNull(contact.getError());

        contact.setText("李四");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_cellphone_edittext)).setText("13800000002");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_address_edittext)).setText("深南大道2号");
        ((EditText) edit.findViewById(R.id.myaccount_shipping_address_edit_zipcode_edittext)).setText("518001");
        Finger.tap(edit.findViewById(R.id.btn_right_normal_btn));
        JsonArray addresses = server.data().getAsJsonArray("classicAddresses");
        waitFor(() -> addresses.size() == 2 && addresses.get(1).getAsJsonObject().has("AddressAreaID")); // the server fills the row after adding it
        assertEquals("深南大道2号", addresses.get(1).getAsJsonObject().get("Address").getAsString());
        // Checked on the second row, the one this test added, after the wait above saw the area id
        // filled.
        assertEquals(440307, addresses.get(1).getAsJsonObject().get("AddressAreaID").getAsInt());
    }
}
