/*
 * Gathers int constants in nested holders named after Android's resource kinds, each set from the
 * matching field of the cart module's R class, so cart code can refer to them through this class
 * instead of R. It holds no state and no logic.
 */
package com.mivilor.main.sam.cart;

/** The resource ids that the cart screens name through this class, each pointing at R. */
public final class ResIds {
    /**
     * The private constructor stops instances from being made outside the class, which only holds
     * constants.
     */
    private ResIds() {
    }

    /**
     * The lowercase nested class names mirror R's own inner classes, so ResIds.color.x reads the
     * same as R.color.x.
     */
    public static final class color {
        public static final int blue_007AC5 = R.color.blue_007AC5;
    }

    public static final class id {
        public static final int checkout_address_mgr_btn = R.id.checkout_address_mgr_btn;
        public static final int left_operation_tv = R.id.left_operation_tv;
        public static final int pay_checkout_receiver_listiview = R.id.pay_checkout_receiver_listiview;
        public static final int right_operation_tv = R.id.right_operation_tv;
    }

    public static final class layout {
        public static final int action_bar_view = R.layout.action_bar_view;
        public static final int cart_receiver_list = R.layout.cart_receiver_list;
    }

    /**
     * These are resource ids, not texts; the actual strings are looked up through a Context's
     * resources.
     */
    public static final class string {
        public static final int cart_add_address = R.string.cart_add_address;
        public static final int cart_create_address = R.string.cart_create_address;
        public static final int cart_del_failed = R.string.cart_del_failed;
        public static final int cart_del_success = R.string.cart_del_success;
        public static final int cart_interface_exception = R.string.cart_interface_exception;
        public static final int cart_manage_address = R.string.cart_manage_address;
        public static final int cart_please_del_some_address = R.string.cart_please_del_some_address;
        public static final int cart_receiver_list_choose_delivery_title = R.string.cart_receiver_list_choose_delivery_title;
        public static final int cart_title_manage_address = R.string.cart_title_manage_address;
    }
}
