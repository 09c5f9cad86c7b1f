/*
 * Opens ProductCommentActivity for product 1001 and reads the comment texts that its first tab's
 * fragment draws, then checks the title bar. shown finds the tab's fragment by its tag and walks
 * its view tree through collect, so the list is rebuilt on every call and the wait polls until two
 * comments are drawn.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.view.TitleBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** A product's comments (ProductCommentActivity), opened as the product page opens it: its first tab lists them all. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductCommentTest {
    private ActivityController<ProductCommentActivity> controller;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The comment texts a tab's list shows. */
    private List<String> shown(String tab) {
        // Empty, not null, when the tab's fragment or its view isn't there yet, so a polling size
        // check just keeps waiting.
        List<String> texts = new ArrayList<>();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag(tab);
        if (page != null && page.getView() != null) collect(page.getView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first in child order, so texts come in the order their views sit in the tree;
        // hidden content views are skipped.
        if (view.getId() == R.id.product_comment_content_tv && view.getVisibility() == View.VISIBLE) {
            // Trimmed, so whitespace around the bound text can't affect the endsWith checks.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theProductsCommentsShow() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCommentActivity.class)
                .putExtra(ProductCommentActivity.SPU_ID, "1001");
        controller = Robolectric.buildActivity(ProductCommentActivity.class, intent).setup();
        // f0 is the tag under which the first tab's fragment is found.
        Await.until(() -> shown("f0").size() == 2);

        assertEquals(2, shown("f0").size());
        // endsWith lets the same view hold other text before the comment body.
        assertTrue(shown("f0").get(0).endsWith("Tastes fresh"));
        assertTrue(shown("f0").get(1).endsWith("Good value"));
        TextView title = ((TitleBar) controller.get().findViewById(R.id.product_details_comment_titlebar)).getCenterTxt();
        assertEquals("Reviews", title.getText().toString());
        // isShown with a positive width shows the title is laid out, not only set.
        assertTrue("the title is drawn", title.isShown() && title.getWidth() > 0);
    }
}
