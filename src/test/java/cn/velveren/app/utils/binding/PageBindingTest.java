package cn.velveren.app.utils.binding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import cn.velveren.app.R;
import cn.velveren.app.databinding.PriceDepreciateBinding;
import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.view.LoadingView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PageBindingKt through a real binding and layout: the view model's page state drives the loading view, and its retry reloads. */
@RunWith(RobolectricTestRunner.class)
public class PageBindingTest {

    @Test
    public void pageStateReachesTheLoadingViewAndRetryReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriceDepreciateBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.depreciate_notification_activity, null, false);
        activity.setContentView(binding.getRoot());
        LoadingView loading = (LoadingView) ((ViewGroup) binding.getRoot()).getChildAt(0);
        ProductDetailsViewModel vm = new ProductDetailsViewModel();
        boolean[] reset = {true};
        int[] loads = {0};
        binding.setDepreciateViewModel(vm);
        binding.setBindingHandler(r -> { loads[0]++; reset[0] = r; });
        binding.executePendingBindings();

        vm.getPageState().setValue(new PageState.Loading());
        assertEquals(Integer.valueOf(6), loading.getStatus());
        // an auth failure is an Error too, but shows the login page, not the generic error
        vm.getPageState().setValue(new PageState.ErrorAuth());
        assertEquals(Integer.valueOf(4), loading.getStatus());
        vm.getPageState().setValue(new PageState.Error("E1", "failed"));
        assertEquals(Integer.valueOf(7), loading.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.loading_common_error_refresh_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);
        assertEquals(false, reset[0]);
        vm.getPageState().setValue(new PageState.Empty(""));
        assertEquals(Integer.valueOf(2), loading.getStatus());
        vm.getPageState().setValue(new PageState.Content());
        assertEquals(Integer.valueOf(0), loading.getStatus());
    }
}
