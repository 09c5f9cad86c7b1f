/*
 * Shows an order's products in a full-width dialog anchored to the bottom of the screen, with a
 * close icon and a list whose rows show an image, a name and a cart icon. Callers configure a
 * Builder with the product list and listeners, then call create or show. create inflates the
 * layout, wires the close icon, chooses between the empty view and an adapter, and sets the window
 * height. The dialog's onCreate later sets width and gravity on the same window attributes. Row
 * images load asynchronously and are matched to their row through the ImageView tag, and cart and
 * row taps pass the dialog and row position to the listeners.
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
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;

import java.util.List;

/**
 * 会员中心订单：商品列表弹窗
 */
public class ProductListDialog extends Dialog {

    private Context context;

    /**
     * Applies the ProductListDialog theme style when the dialog is constructed.
     */
    public ProductListDialog(Context context) {
        super(context, R.style.ProductListDialogStyle);
        this.context = context;
    }

    /**
     * Runs on the first show, after Builder.create has already set the height. getAttributes
     * returns the window's current params, so that height is kept while width and gravity are
     * changed here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置window属性
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.width = DensityUtil.getScreenWidthPx(); //设置宽度
        lp.gravity = Gravity.BOTTOM; //底部显示
        lp.y = 0;
        int sh = DensityUtil.getScreenHeightPx();
        int dialogHeight = (int) (2.0 / 3.0 * sh);
        // The width, gravity and y offset only take effect once they are written back here.
        window.setAttributes(lp);
    }

    /**
     * When set on the Builder, replaces the default close behaviour, so the dialog is no longer
     * dismissed automatically and the listener must dismiss it if needed.
     */
    public interface OnCloseButtonClickListener{
        public void onClick(View v);
    }

    /**
     * Fired by the cart icon in a row, with the dialog and that row's position in the product
     * list.
     */
    public interface OnShoppingCartItemClickListener {
        public void onShoppingCartItemClick(ProductListDialog dialog, int position);
    }

    /**
     * Fired by a tap anywhere on a row, with the dialog and the row's position.
     */
    public interface OnItemClickListener {
        public void onItemClick(ProductListDialog dialog, int position);
    }

    /**
     * Collects data and listeners through chainable setters. The product list, and the choice
     * between the custom close listener and the default dismiss, are fixed when create runs. The
     * cart and row listeners are read from these fields at click time, so setting them after
     * create still affects later taps.
     */
    public static class Builder{

        private Context context;
        /**
         * Created once by the first create call and reused afterwards; later create calls rebuild
         * its content view on this same instance.
         */
        private ProductListDialog plDialog;

        private OnCloseButtonClickListener onCloseButtonClickListener;

        // 数据
        private List<OnlineItemOrderVo> products;
        private OnShoppingCartItemClickListener onShoppingCartItemClickListener;
        private OnItemClickListener onItemClickListener;


        public Builder(Context context){
            this.context = context;
            initData();
        }

        private void initData() {
        }

        /**
         * Each call inflates a new root view and replaces the dialog's content, so calling it
         * again picks up a changed product list.
         */
        public ProductListDialog create(){
            if (plDialog == null) {
                plDialog = new ProductListDialog(context);
            }
            // 获取布局
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the root's own layout attributes are not applied and the
            // dialog's content view settings govern its size.
            View rootView = inflater.inflate(R.layout.myclub_order_product_rebuy_dialog, null);

            // 获取控件
            ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
            ListView lvProductList = (ListView) rootView.findViewById(R.id.lv_product_list);
            LinearLayout llDataNull = (LinearLayout) rootView.findViewById(R.id.ll_data_null);

            // 设置数据
            if(onCloseButtonClickListener != null){
                ivClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCloseButtonClickListener.onClick(v);
                    }
                });
            }else {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plDialog.dismiss();
                    }
                });
            }

            //没有数据的时候
            if(products==null||products.size()==0){
                lvProductList.setVisibility(View.GONE);
                llDataNull.setVisibility(View.VISIBLE);
            }else{
                OrderProductAdapter orderProductAdapter = new OrderProductAdapter(context,products);
                lvProductList.setAdapter(orderProductAdapter);
            }

            plDialog.setContentView(rootView);

            Window window = plDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // More than three products fixes the height at 370 dp converted to pixels, so the list
            // scrolls; for example, 4 products give 370 dp, while 3 products or an empty list wrap
            // to their content.
            if (products != null && products.size()>3) {
                params.height = DensityUtil.dp2px(370);
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
            return plDialog;
        }

        /**
         * Builds only when no dialog exists yet. Otherwise it reshows the existing dialog without
         * rebuilding, so data set after the first create is not shown until create is called
         * again.
         */
        public ProductListDialog show(){
            if (plDialog == null) {
                create().show();
            }else {
                plDialog.show();
            }
            return plDialog;
        }

        public Builder setOnCloseButtonClickListener(OnCloseButtonClickListener onCloseButtonClickListener) {
            this.onCloseButtonClickListener = onCloseButtonClickListener;
            return this;
        }

        public Builder setData(List<OnlineItemOrderVo> productVOs){
            this.products = productVOs;
            return this;
        }

        public Builder setOnShoppingCartItemClickListener(OnShoppingCartItemClickListener onShoppingCartItemClickListener) {
            this.onShoppingCartItemClickListener = onShoppingCartItemClickListener;
            return this;
        }

        public OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Created by create only for a non-empty list, and it keeps that list reference. Positions
         * passed to the listeners are indexes into it.
         */
        class OrderProductAdapter extends BaseAdapter {

            private Context mContext;
            private List<OnlineItemOrderVo> list;
            private LayoutInflater mInflater;

            public OrderProductAdapter(Context context, List<OnlineItemOrderVo> list) {
                this.mContext = context;
                this.list = list;
                this.mInflater = LayoutInflater.from(mContext);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses recycled rows through the ViewHolder stored in the row's tag, and rebinds
             * text, image and listeners on every call so a recycled row never keeps the previous
             * product's state.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.myclub_order_product_rebuy_dialog_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final OnlineItemOrderVo productVO = list.get(position);

                final ImageView ivImg = holder.pic;
                // The tag records which image path this ImageView is expected to show, so the
                // asynchronous callback below can detect that the row was rebound to another
                // product.
                ivImg.setTag(productVO.getProductPicPath());
                // Set again on each bind so the click reports the current position, not the one
                // from the row's earlier use.
                holder.cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onShoppingCartItemClickListener!=null){
                            onShoppingCartItemClickListener.onShoppingCartItemClick(plDialog, position);
                        }
                    }
                });

                if (!TextUtils.isEmpty(productVO.getProductCname())) {
                    holder.name.setText(productVO.getProductCname());
                } else {
                    holder.name.setText("");
                }
                // The price text is hidden for every row.
                holder.price.setVisibility(View.INVISIBLE);

                /**判断imgView的tag判断显示获取到的图片*/
                if (!TextUtils.isEmpty(productVO.getProductPicPath())) {
                    BitmapUtil.getInstance().display(holder.pic, productVO.getProductPicPath(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null bitmap changes nothing. For example, if a row is bound to
                            // path A, then recycled to path B before A finishes, the tag is B when
                            // A completes, so the default icon is set and B's own load replaces it
                            // later. Failed and cancelled loads also leave the ImageView
                            // unchanged.
                            if (loadedImage != null) {
                                if (view.getTag() != null && view.getTag().equals(productVO.getProductPicPath())) {
                                    ivImg.setImageBitmap(loadedImage);
                                } else {
                                    ivImg.setImageResource(R.drawable.myclub_product_default_icon);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    holder.pic.setImageResource(R.drawable.myclub_product_default_icon);
                }
                // The cart icon is shown on every row.
                holder.cart.setVisibility(View.VISIBLE);

                // A tap on the whole row goes to the item listener with the cached dialog and this
                // row's position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener!=null){
                            onItemClickListener.onItemClick(plDialog,position);
                        }
                    }
                });

                return convertView;
            }

            /**
             * Built once for each inflated row and stored as that row's tag, so recycled rows
             * reuse the same child view references.
             */
            class ViewHolder {
                private ImageView pic;
                private TextView name;
                private TextView desc;
                private TextView price;
                private ImageView cart;

                public ViewHolder(View view) {
                    pic = (ImageView) UiUtil.fv(view, R.id.iv_pic);
                    name = (TextView) UiUtil.fv(view, R.id.tv_name);
                    desc = (TextView) UiUtil.fv(view, R.id.tv_desc);
                    price = (TextView) UiUtil.fv(view, R.id.tv_price);
                    cart = (ImageView) UiUtil.fv(view, R.id.iv_cart);
                }
            }
        }

    }

}
