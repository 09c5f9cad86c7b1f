/*
 * Groups int constants into nested id, layout and string classes so callers write
 * ResIds.layout.name. The outer class is final and its constructor private, so it cannot be
 * instantiated or subclassed and serves only as a namespace.
 */
package com.mivilor.main.sam.pay;

/** The resource ids that the pay screens name through this class, each pointing at R. */
public final class ResIds {
    private ResIds() {
    }

    /**
     * Each constant is static final and takes its value once, when this nested class is first
     * initialized, then never changes.
     */
    public static final class id {
        public static final int actionbar_title_tv = R.id.actionbar_title_tv;
        public static final int choose_bank_listview = R.id.choose_bank_listview;
        public static final int left_operation_tv = R.id.left_operation_tv;
    }

    /**
     * Two layout constants, assigned the same way as those in id.
     */
    public static final class layout {
        public static final int pay_checkout_choose_pay_method = R.layout.pay_checkout_choose_pay_method;
        public static final int pay_choose_bank_footer_layout = R.layout.pay_choose_bank_footer_layout;
    }

    /**
     * Three string constants, assigned the same way as those in id.
     */
    public static final class string {
        public static final int checkout_load_payment_error = R.string.checkout_load_payment_error;
        public static final int checkout_payment_method = R.string.checkout_payment_method;
        public static final int checkout_to_pay = R.string.checkout_to_pay;
    }
}
