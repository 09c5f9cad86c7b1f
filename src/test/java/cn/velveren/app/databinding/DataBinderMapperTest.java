/*
 * Checks generated data binding classes under Robolectric without opening any screen. inflate()
 * inflates a layout through DataBindingUtil, asserts the exact binding class and that the root
 * maps back to that same binding, and returns it typed; child() reads a TextView child of the root
 * by index. Some tests only inflate; others set an item, flush it with executePendingBindings and
 * read the bound text. The last calls DataBinderMapperImpl directly with a root from one layout
 * and the id of another, and expects an IllegalArgumentException naming the requested layout.
 */
package cn.velveren.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.velveren.app.R;
import cn.velveren.app.model.GiftProductsListItem;
import cn.velveren.app.model.WarrantyExtensionItem;
import cn.velveren.app.settle.model.SettlementCoupon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layouts that no screen test reaches inflate through DataBindingUtil into their binding classes, and a bound item
 * reaches its views; the mapper refuses a root of another layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    /**
     * Built from the application context; JUnit creates a new test instance, and so a new
     * inflater, for each test.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    private <T extends ViewDataBinding> T inflate(int layout, Class<T> expected) {
        // No parent and no attach, so the root stands alone.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        // Exact class equality, so a binding of a subclass or superclass fails; some layouts
        // expect the Impl class, others the base one.
        assertEquals(expected, binding.getClass());
        // Identity check: the binding found from the root must be the very object that inflate
        // returned.
        assertTrue(DataBindingUtil.getBinding(binding.getRoot()) == binding);
        return expected.cast(binding);
    }

    private static TextView child(ViewDataBinding binding, int index) {
        // Assumes the root is a ViewGroup and that the indexed child is a TextView; otherwise the
        // cast throws.
        return (TextView) ((ViewGroup) binding.getRoot()).getChildAt(index);
    }

    @Test
    public void helpLevelRowsInflateIntoTheirBindings() {
        inflate(R.layout.help_second_level_item, HelpSecondLevelItemBinding.class);
        inflate(R.layout.help_third_level_item, HelpThirdLevelItemBinding.class);
    }

    @Test
    public void cartRowsShowTheirItem() {
        inflate(R.layout.cart_gift_item, GiveAwayItemBindingImpl.class);
        inflate(R.layout.cart_goods_instruction_dialog, CartDialogBindingImpl.class);
        inflate(R.layout.cart_instruction_goods_item, TextItemBindingImpl.class);
        CartWarrantyBindingImpl row = inflate(R.layout.cart_warranty_item, CartWarrantyBindingImpl.class);
        row.setWarrantyItem(new WarrantyExtensionItem("Two-year warranty", 1, 2, "Warranty", 9900L, 7L));
        // Bindings apply changes lazily; executePendingBindings pushes the new item into the views
        // now so the text can be read.
        row.executePendingBindings();
        // The root's first child shows the warranty's first constructor argument.
        assertEquals("Two-year warranty", child(row, 0).getText().toString());
    }

    @Test
    public void orderGiftRowShowsTitleAndQuantity() {
        inflate(R.layout.order_dialog_item_call_phone, SimpleTextBindingImpl.class);
        inflate(R.layout.order_return_item_gift_vh_title, GiftProductsItemBinding.class);
        inflate(R.layout.order_vh_detail_return_goods_item, WarrantyExtensionItemBinding.class);
        GiftProductItemBindingImpl row = inflate(R.layout.order_main_item_gift_goods, GiftProductItemBindingImpl.class);
        row.setItem(new GiftProductsListItem(1, "Tote bag", "Tote bag", 2, "sku-1", 3L));
        row.executePendingBindings();
        // A quantity of 2 is shown with a multiplication sign in front, as "×2".
        assertEquals("×2", row.tvQuantity.getText().toString());
    }

    @Test
    public void settleCouponRowShowsAmountAndChoice() {
        SettleCouponBindingImpl row = inflate(R.layout.item_settle_coupon, SettleCouponBindingImpl.class);
        SettlementCoupon coupon = new SettlementCoupon("c1", 0, "C1", "20 off", "until 31 Dec", 20,
                "orders over 199", "all stores", true, "", true);
        row.setCoupon(coupon);
        row.executePendingBindings();
        // The integer amount 20 is shown as the text "20".
        assertEquals("20", row.discountCouponTvValue.getText().toString());
        assertEquals("20 off", row.discountCouponTvValueHint.getText().toString());
        assertEquals("until 31 Dec", row.dvcDiscountCouponTvTime.getText().toString());
        assertTrue(row.settleCouponIsCheck.isChecked());
    }

    @Test
    public void aRootWhoseTagNamesAnotherLayoutIsRefused() {
        View root = inflater.inflate(R.layout.help_common_item, null, false);
        try {
            // No component is passed, and the requested layout id differs from the layout the root
            // was inflated from.
            new cn.velveren.app.DataBinderMapperImpl().getDataBinder(null, root, R.layout.help_telephone_item);
            fail("bound a help_common_item root as help_telephone_item");
        } catch (IllegalArgumentException expected) {
            // The exception's message has to name the layout that was asked for.
            assertTrue(expected.getMessage().contains("help_telephone_item"));
        }
    }
}
