/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists orders, each row with
 * a picture, a name and a cart icon. A Builder collects the orders and listeners. Its build()
 * inflates the layout, wires the close icon, and fills a ListView through ProductAdapter or shows
 * an empty-state view. It then sets the window height from the order count. Row and cart clicks
 * hand the Builder's single dialog instance and the row position back to the listeners.
 */
package com.mivilor.main.sam.myclub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.AppResources;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;

import java.util.List;

public class ProductRebuyDialog extends Dialog {

    private Context context;

    public ProductRebuyDialog(Context context) {
        super(context, AppResources.StyleIds.ProductListDialogStyle);
        this.context = context;
    }


    /**
     * Runs when the dialog is first shown, after build() has set the height. It stretches the
     * window to the full screen width and pins it to the bottom edge with no vertical offset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidthPx();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 0;
        int h = (int) (DensityUtil.getScreenHeightPx() * (2.0 / 3.0));
        dialogWindow.setAttributes(lp);
    }


    /**
     * The setters return this for chaining, and they take effect only when build() or show2() runs
     * afterwards.
     */
    public static class Builder {

        private Context context;

        private List<OnlineItemOrderVo> orders;

        private OnRowClickListener rowClickListener;

        private OnProductClickListener productClickListener;

        /**
         * Created on the first build() and reused afterwards, so repeated build() calls replace
         * one dialog's content rather than making new dialogs. Every click handler reports this
         * instance.
         */
        private ProductRebuyDialog dialog;

        /**
         * When null, the close icon simply dismisses the dialog; otherwise this listener alone
         * handles the click.
         */
        private OnCloseListener closeListener;

        public Builder(Context context) {
            this.context = context;
            init();
        }

        private void init() {

        }


        public Builder setRowClickListener(OnRowClickListener rowClickListener) {
            this.rowClickListener = rowClickListener;
            return this;
        }

        public Builder setProductClickListener(OnProductClickListener productClickListener) {
            this.productClickListener = productClickListener;
            return this;
        }

        public Builder setOrders(List<OnlineItemOrderVo> orders) {
            this.orders = orders;
            return this;
        }

        /**
         * Inflates a fresh layout on every call and installs it as the content, so calling it
         * after changing orders or listeners rebuilds the list. It does not show the dialog.
         */
        public ProductRebuyDialog build() {
            if (dialog == null) {
                dialog = new ProductRebuyDialog(context);
            }
            final View layout = LayoutInflater.from(context).inflate(AppResources.LayoutIds.myclub_order_product_rebuy_dialog, null);
            ImageView iv_close = (ImageView) layout.findViewById(AppResources.IdRes.iv_close);
            ListView listView = (ListView) layout.findViewById(AppResources.IdRes.lv_product_list);
            LinearLayout ll_data_null = (LinearLayout) layout.findViewById(AppResources.IdRes.ll_data_null);

            if (closeListener != null) {
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeListener.onClose(view);
                    }
                });
            } else {
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            // A null or empty list hides the ListView, shows the empty-state layout instead, and
            // sets no adapter.
            if (orders == null || orders.size() == 0) {
                listView.setVisibility(View.GONE);
                ll_data_null.setVisibility(View.VISIBLE);
            } else {
                ProductAdapter pa = new ProductAdapter(context, orders);
                listView.setAdapter(pa);

            }
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // More than three orders fix the height at 370dp; three or fewer take the layout's
            // height.
            if (orders != null && orders.size()>3){
                lp.height = DensityUtil.dp2px(370.0F);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            dialogWindow.setAttributes(lp);

            return dialog;
        }

        /**
         * The first call builds and shows. Later calls only reshow the existing dialog, so orders
         * or listeners changed since then appear only if build() is called first.
         */
        public ProductRebuyDialog show2() {
            if (dialog == null) {
                build().show();
            } else {
                dialog.show();
            }
            return dialog;
        }

        /**
         * getCount and getItem read the list given at construction. That list is non-empty here,
         * because build() creates the adapter only in that case.
         */
        class ProductAdapter extends BaseAdapter {
            private Context context;

            private List<OnlineItemOrderVo> orders;

            private LayoutInflater inflater;

            public ProductAdapter(Context context, List<OnlineItemOrderVo> orders) {
                this.context = context;
                this.orders = orders;
                this.inflater = LayoutInflater.from(this.context);
            }

            @Override
            public int getCount() {
                return this.orders.size();
            }

            @Override
            public Object getItem(int i) {
                return this.orders.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            /**
             * Reuses a recycled row when the ListView supplies one, taking its ViewHolder from the
             * tag, so inflation and view lookups happen only for new rows. Every listener, text
             * and image is set again because a recycled row still holds the previous position's
             * state.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.LayoutIds.myclub_order_product_rebuy_dialog_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final OnlineItemOrderVo vo = this.orders.get(position);
                final ImageView pic = holder.picView;
                // Tags the image view with this row's picture path, so the load callback can check
                // that the view still belongs to this row when the bitmap arrives.
                pic.setTag(vo.getProductPicPath());
                //加入购物车
                holder.cartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is this row's index into the orders list, reported together
                        // with the Builder's dialog.
                        if (productClickListener != null)
                            productClickListener.onProductClick(dialog, position);
                    }
                });
                // A missing name sets empty text, so a recycled row does not keep the previous
                // product's name.
                if (!TextUtils.isEmpty(vo.getProductCname())) {
                    holder.nameView.setText(vo.getProductCname());
                } else {
                    holder.nameView.setText("");
                }

                // INVISIBLE rather than GONE keeps the price view's space in the row layout.
                holder.priceView.setVisibility(View.INVISIBLE);
                //load image
                if (!TextUtils.isEmpty(vo.getProductPicPath())) {
                    BitmapUtil.getInstance().display(holder.picView,
                            vo.getProductPicPath(), new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    if (arg2 != null) {
                                        // Sets the bitmap only if the view's tag still equals this
                                        // row's path; if the row has since been bound to another
                                        // product, the default icon is set instead. A null bitmap
                                        // leaves the view unchanged.
                                        if (arg1.getTag() != null && arg1.getTag().equals(vo.getProductPicPath()))
                                            pic.setImageBitmap(arg2);
                                        else
                                            pic.setImageResource(AppResources.DrawableIds.myclub_product_default_icon);

                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }
                            });
                } else {
                    // Rows without a picture path get the default icon, which replaces any image
                    // left from a recycled row.
                    holder.picView.setImageResource(AppResources.DrawableIds.myclub_product_default_icon);
                }

                holder.cartView.setVisibility(View.VISIBLE);

                // A tap anywhere on the row goes to the row listener, while taps on the cart icon
                // go to its own handler.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rowClickListener != null) {
                            rowClickListener.onRowClick(dialog, position);
                        }
                    }
                });
                return convertView;
            }

            /**
             * Caches a row's child views so they are looked up once per inflated row.
             */
            class ViewHolder {
                private ImageView picView;

                private TextView nameView;

                private TextView descView;

                private TextView priceView;

                private ImageView cartView;

                public ViewHolder(View convertView) {
                    picView = (ImageView) UiUtil.fv(convertView, AppResources.IdRes.iv_pic);
                    nameView = (TextView) UiUtil.fv(convertView, AppResources.IdRes.tv_name);
                    descView = (TextView) UiUtil.fv(convertView, AppResources.IdRes.tv_desc);
                    priceView = (TextView) UiUtil.fv(convertView, AppResources.IdRes.tv_price);
                    cartView = (ImageView) UiUtil.fv(convertView, AppResources.IdRes.iv_cart);
                }
            }
        }
    }

    public static interface OnRowClickListener {

        public void onRowClick(ProductRebuyDialog dialog, int position);
    }

    public static interface OnProductClickListener {
        public void onProductClick(ProductRebuyDialog dialog, int position);
    }

    public static interface OnCloseListener {
        public void onClose(View v);
    }
}
