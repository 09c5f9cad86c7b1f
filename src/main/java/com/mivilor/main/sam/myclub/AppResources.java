/*
 * Gathers resource ids into nested classes by kind, each field copying the R field of the same
 * name, so callers reach them through one class. Every group lists its fields in alphabetical
 * order, so a new id goes at its sorted place.
 */
package com.mivilor.main.sam.myclub;

/**
 * The resource ids that the code names by group, each pointing at R.
 */
public final class AppResources {
	/**
	 * Private, so no instance exists; only the static fields are used.
	 */
	private AppResources() {
	}

	/**
	 * One colour, kept under the exact name R uses.
	 */
	public static final class ColorRes {
		public static final int blue_007AC5 = R.color.blue_007AC5;
	}

	/**
	 * Two drawables; each name matches its R.drawable field, so renaming the resource fails to
	 * compile here first.
	 */
	public static final class DrawableIds {
		public static final int actionbar_back_blue_icon = R.drawable.actionbar_back_blue_icon;
		public static final int myclub_product_default_icon = R.drawable.myclub_product_default_icon;
	}

	/**
	 * Nineteen view ids; a deleted or renamed id turns into a compile error on its line here.
	 */
	public static final class IdRes {
		public static final int home_service_list = R.id.home_service_list;
		public static final int im_modify_avatar_cancel = R.id.im_modify_avatar_cancel;
		public static final int im_modify_avatar_image = R.id.im_modify_avatar_image;
		public static final int im_modify_avatar_rotate_left = R.id.im_modify_avatar_rotate_left;
		public static final int im_modify_avatar_rotate_right = R.id.im_modify_avatar_rotate_right;
		public static final int im_modify_avatar_save = R.id.im_modify_avatar_save;
		public static final int iv_cart = R.id.iv_cart;
		public static final int iv_close = R.id.iv_close;
		public static final int iv_pic = R.id.iv_pic;
		public static final int ll_data_null = R.id.ll_data_null;
		public static final int lv_product_list = R.id.lv_product_list;
		public static final int msg_header_content = R.id.msg_header_content;
		public static final int my_message_null_linear = R.id.my_message_null_linear;
		public static final int tv_desc = R.id.tv_desc;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_price = R.id.tv_price;
		/**
		 * These three share the xlistview_footer prefix with the xlistview_footer layout and the
		 * two footer hint strings.
		 */
		public static final int xlistview_footer_content = R.id.xlistview_footer_content;
		public static final int xlistview_footer_hint_textview = R.id.xlistview_footer_hint_textview;
		public static final int xlistview_footer_progressbar = R.id.xlistview_footer_progressbar;
	}

	/**
	 * Seven layouts, each a copy of the R.layout field of the same name.
	 */
	public static final class LayoutIds {
		public static final int action_bar_view = R.layout.action_bar_view;
		public static final int im_modify_avatar = R.layout.im_modify_avatar;
		public static final int myclub_loading_progressbar = R.layout.myclub_loading_progressbar;
		public static final int myclub_message_service_list_layout = R.layout.myclub_message_service_list_layout;
		public static final int myclub_order_product_rebuy_dialog = R.layout.myclub_order_product_rebuy_dialog;
		public static final int myclub_order_product_rebuy_dialog_item = R.layout.myclub_order_product_rebuy_dialog_item;
		public static final int xlistview_footer = R.layout.xlistview_footer;
	}

	/**
	 * Nine strings; each value is an id, so the text must be read through the Resources of a
	 * Context.
	 */
	public static final class StringIds {
		public static final int im_prompt = R.string.im_prompt;
		public static final int myclub_del_failed = R.string.myclub_del_failed;
		public static final int myclub_del_success = R.string.myclub_del_success;
		public static final int myclub_if_delete_msg = R.string.myclub_if_delete_msg;
		public static final int myclub_no = R.string.myclub_no;
		public static final int myclub_yes = R.string.myclub_yes;
		public static final int samclub_customer_service_news = R.string.samclub_customer_service_news;
		public static final int xlistview_footer_hint_normal = R.string.xlistview_footer_hint_normal;
		public static final int xlistview_footer_hint_ready = R.string.xlistview_footer_hint_ready;
	}

	public static final class StyleIds {
		/**
		 * The only style id; its name keeps R's capitals.
		 */
		public static final int ProductListDialogStyle = R.style.ProductListDialogStyle;
	}
}
