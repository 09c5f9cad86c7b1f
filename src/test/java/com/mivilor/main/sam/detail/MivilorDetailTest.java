package com.mivilor.main.sam.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.cart.MivilorCartTest;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's product detail on the stand-in server: the screen shows the product of its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorDetailTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
        MivilorState.reset();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /** The detail screen of product 101, opened by its link, once it shows the product's name (or 5 s passed). */
    private static ActivityController<ProductDetailActivity> openMilk() throws InterruptedException {
        // pmId "101" in the link params selects Fresh milk 1L.
        HashMap<String, String> params = new HashMap<>();
        params.put("pmId", "101");
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
                AppContext.getUrlIntent("sam://productdetail", "test", params)).setup();
        // The live activity is read from the controller on each poll until the name is drawn.
        Await.ticking(() -> MivilorCartTest.findText(controller.get().getWindow().getDecorView(), "Fresh milk 1L") != null);
        return controller;
    }

    @Test
    public void theDetailScreenShowsTheLinkedProduct() throws Exception {
        ActivityController<ProductDetailActivity> controller = openMilk();
        Activity detail = controller.get();
        assertNotNull("the product's name is shown",
                MivilorCartTest.findText(detail.getWindow().getDecorView(), "Fresh milk 1L"));
        android.view.View together = detail.findViewById(R.id.product_detail_buyer_layout);
        // The also-bought area fills after the product, so it gets its own wait.
        Await.ticking(() -> MivilorCartTest.findText(together, "Oolong tea 500ml") != null);
        assertTrue("what its buyers also bought is shown", together.isShown()
                && MivilorCartTest.findText(together, "Oolong tea 500ml") != null);
        controller.pause().stop().destroy(); // its event receivers go with it
    }

    @Test
    public void tappingTheProductsPictureOpensTheLargerPictures() throws Exception {
        ActivityController<ProductDetailActivity> controller = openMilk();
        Activity detail = controller.get();
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.product_detail_pics_view);
        // The pictures view gets its children after loading, and a tap needs the first one drawn.
        Await.ticking(() -> pictures.getChildCount() > 0 && pictures.getChildAt(0).isShown());
        Finger.tap(pictures.getChildAt(0));
        Intent toLarger = shadowOf(detail).getNextStartedActivity();
        ActivityController<ProductLargerImageActivity> larger = Robolectric.buildActivity(ProductLargerImageActivity.class, toLarger).setup();
        // Idling runs the posted work before the page count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // pager_num_total reads "1", one picture for this product.
        assertEquals("1", ((TextView) larger.get().findViewById(R.id.pager_num_total)).getText().toString());
        ViewGroup pager = (ViewGroup) larger.get().findViewById(R.id.pager);
        Await.ticking(() -> pager.getChildCount() > 0);
        Finger.tap(pager.getChildAt(0).findViewById(R.id.imageId));
        // Advancing the looper by one second lets work delayed by the tap run before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("a tap on the picture closes it", larger.get().isFinishing());
        larger.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void addToCartOnTheDetailScreenPutsTheProductInTheCart() throws Exception {
        ActivityController<ProductDetailActivity> controller = openMilk();
        Finger.tap(controller.get().findViewById(R.id.product_detail_cart_add_cart_btn));
        Intent toAdd = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("addcart", toAdd.getData().getHost());
        Robolectric.buildActivity(com.mivilor.main.sam.cart.CartAddActivity.class, toAdd).setup();
        com.google.gson.JsonArray cart = ShopServer.start().data().getAsJsonObject("mivilorShop").getAsJsonArray("cart");
        // The seeded milk line's count is 2; waiting for any other value catches the update, which
        // must then be 2 + 1 = 3.
        Await.ticking(() -> cart.get(0).getAsJsonObject().get("count").getAsInt() != 2);
        assertEquals("the milk's line in the cart grows by one", 3, cart.get(0).getAsJsonObject().get("count").getAsInt());
        controller.pause().stop().destroy();
    }

    @Test
    public void theProductsCommentsOpenFromItsPage() throws Exception {
        ActivityController<ProductDetailActivity> controller = openMilk();
        TextView count = (TextView) controller.get().findViewById(R.id.rate_count_tv);
        // The heading's count of 3 matches the three comments the list shows later.
        Await.ticking(() -> "商品评价（3）".contentEquals(count.getText()));
        assertEquals("商品评价（3）", count.getText().toString());
        android.view.View row = controller.get().findViewById(R.id.product_detail_comment_layout);
        // Heights above zero show the comment row and the question row were laid out, not just
        // present.
        assertTrue(row.getHeight() > 0 && controller.get().findViewById(R.id.product_detail_comment_question).getHeight() > 0);
        Finger.tap(row);
        ActivityController<com.mivilor.main.sam.detail.comment.CommentListActivity> comments = Robolectric.buildActivity(
                com.mivilor.main.sam.detail.comment.CommentListActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup();
        android.widget.ListView list = (android.widget.ListView) comments.get().findViewById(R.id.comment_layout_listview);
        // Waiting for at least 3 lets a list with too many rows still end the wait, so the exact
        // assert reports it.
        Await.ticking(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals("the product's three comments are listed", 3, list.getAdapter().getCount());
        comments.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void keepingTheProductPutsItOnTheShoppingList() throws Exception {
        // Keeping needs a signed-in user, so a member token is set before the page opens.
        com.mivilor.main.core.datastorage.bean.UserInfo.setToken("member-token");
        ActivityController<ProductDetailActivity> controller = openMilk();
        Finger.tap(controller.get().findViewById(R.id.product_detail_favorite));
        Await.ticking(() -> "加入常购清单".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("加入常购清单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the keep, the club favorites hold two entries.
        assertEquals(2, ShopServer.start().data().getAsJsonObject("mivilorClub").getAsJsonArray("favorites").size());
        controller.pause().stop().destroy();
    }
}
