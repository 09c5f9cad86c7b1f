/*
 * Checks writing a review, changing the member card's picture and the product page's best sellers
 * under Robolectric, against ShopServer's JSON data. Each test resets that data and signs the
 * member in first, then drives the screens and reads server.data() to see what the app sent or
 * changed. Started intents are caught through Robolectric's shadows and used to build the next
 * screen, since the shadows only record activity starts.
 */
package cn.velveren.app.activity;

import static cn.velveren.app.activity.ClassicShopJobsTest.shows;
import static cn.velveren.app.activity.ClassicShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.myaccount.MembershipCardActivity;
import cn.velveren.app.activity.myaccount.MyReviewInfoActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductDetailBestSellActivity;
import cn.velveren.app.activity.product.ProductDetailCommentReviewActivity;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The older generation A's review writing, card photo and best sellers, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ClassicReviewTest {
    /**
     * Set before each test, which reads its data to see what the app saved.
     */
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopServer.start();
        // Reviews and pictures change the server's JSON, so it is reset before every test.
        server.reset();
        Member.classicSignIn();
    }

    @Test
    public void aBoughtProductIsReviewedOnItsScorePoints() throws Exception {
        Activity reviews = Robolectric.buildActivity(MyReviewInfoActivity.class).setup().get();
        waitFor(() -> shows(reviews, "坚果礼盒"));
        Finger.tap(reviews.findViewById(R.id.myaccount_my_review_product_write_imageview));
        // The write icon may start the review screen through the application context, so the wait
        // polls the application's started activities.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent write = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ProductDetailCommentReviewActivity review = Robolectric.buildActivity(ProductDetailCommentReviewActivity.class, write).setup().get();
        // The wait for "性价比" lets the review form finish loading before its fields are filled.
        waitFor(() -> shows(review, "性价比"));
        ((EditText) review.findViewById(R.id.product_detail_comment_review_title_edittext)).setText("很好");
        ((EditText) review.findViewById(R.id.product_detail_comment_review_merit_edittext)).setText("新鲜");
        // The right icon button sends the review, which the server keeps as pending.
        Finger.tap(review.getRightIconButton());
        waitFor(() -> server.data().getAsJsonArray("classicPendingReviews").size() == 1);
        JsonObject kept = server.data().getAsJsonArray("classicPendingReviews").get(0).getAsJsonObject();
        assertEquals("A1001", kept.get("Code").getAsString());
        // The merit field's text is sent as the review's Prons value.
        assertEquals("新鲜", kept.get("Prons").getAsString());
        JsonObject item = server.data().getAsJsonArray("classicOrders").get(0).getAsJsonObject()
                .getAsJsonArray("MasterItemList").get(0).getAsJsonObject();
        // Sending the review must also mark the first item of the first order as commented.
        assertEquals(true, item.get("IsCommented").getAsBoolean());
    }

    @Test
    public void aCroppedPhotoBecomesTheCardsPicture() throws Exception {
        // Makes sure the external storage directory exists before the picture is handled.
        Environment.getExternalStorageDirectory().mkdirs();
        MembershipCardActivity card = Robolectric.buildActivity(MembershipCardActivity.class).setup().get();
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The result is handed straight to onActivityResult as a 40 by 40 bitmap in the "data"
        // extra, under request code 3.
        card.onActivityResult(3, Activity.RESULT_OK, cropped);
        JsonObject member = server.data().getAsJsonObject("classicMemberCards").getAsJsonObject("vip001");
        // The wait ends when the member card's picture field on the server names a .jpg file.
        waitFor(() -> member.get("SamsAvtar").getAsString().endsWith(".jpg"));
    }

    @Test
    public void theProductPagesBestSellersAreTheCategorysOtherProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra(ProductActivity.PRODUCT_CODE, "A1002");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        waitFor(() -> shows(product, "橙汁饮料"));
        // Tapping the hot sales box starts the best sellers screen, which is built from that
        // intent below.
        Finger.tap(product.findViewById(R.id.product_box_hot_sales_linearlayout));
        Intent toBest = shadowOf(product).getNextStartedActivity();
        Activity best = Robolectric.buildActivity(ProductDetailBestSellActivity.class, toBest).setup().get();
        // 苏打饮料 shares a category with the opened product, so it must appear among the best
        // sellers.
        waitFor(() -> shows(best, "苏打饮料"));
    }
}
