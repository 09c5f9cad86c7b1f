package cn.velveren.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.velveren.app.R;
import com.tencent.srmsdk.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page-state overlay of the program's lists: loading, error with retry, empty, then the content again. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void anErrorPageRetriesAndTheContentComesBack() {
        Utils.Companion.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView loading = new LoadingView(activity);
        TextView content = new TextView(activity);
        loading.addView(content);
        activity.setContentView(loading);
        int[] retries = {0};
        loading.setRefreshListener(() -> {
            retries[0]++;
            return kotlin.Unit.INSTANCE;
        });

        loading.showLoading();
        loading.showCommonError("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, content.getVisibility());
        activity.findViewById(R.id.loading_common_error_refresh_btn).performClick();
        assertEquals(1, retries[0]);

        loading.showNoDataContent("nothing here", R.drawable.category_product_list_empty, null);
        assertEquals("nothing here", ((TextView) activity.findViewById(R.id.loading_no_data_tv)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_no_data_btn).getVisibility());

        loading.showBaseView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, content.getVisibility());
        int shown = 0;
        for (int i = 0; i < loading.getChildCount(); i++) {
            if (loading.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        assertEquals(Integer.valueOf(0), loading.getStatus());
    }
}
