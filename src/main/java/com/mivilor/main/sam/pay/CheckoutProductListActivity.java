/*
 * Lists the products of an order at checkout. handleIntent takes a serialized product list from
 * the intent, and initViews binds a ProductAdapter over it. Each row shows an image, name, price,
 * quantity and return-policy text. handleIntent runs before initViews so the adapter reads the
 * passed list rather than the empty default. onResume sends a tracking event each time the page
 * returns to the foreground.
 */
package com.mivilor.main.sam.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.ShoppingProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表页面
 */
public class CheckoutProductListActivity extends MainActivity {

    /**
     * 产品列表
     */
    private List<ShoppingProduct> productList = new ArrayList<ShoppingProduct>();

    /**
     * 商品加载适配器
     */
    private ProductAdapter productAdapter;

    /**
     * 商品列表
     */
    private ListView productListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_product_list_activity);
        setActionBar();
        mTitleName.setText(getString(R.string.checkout_product_list_title));
        setOnclickListener(mLeftOperationTv);
        handleIntent();
        // The adapter is created after productList is replaced, so its first layout already counts
        // the passed items.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        PayTracker.track_generalordersubmit_list();//提交订单-商品列表
    }

    @Override
    public void initViews() {
        productListView = (ListView) findViewById(R.id.pay_checkout_product_list);
        // The first call creates and attaches the adapter; later calls only refresh it, since the
        // adapter reads productList directly.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter();
            productListView.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleIntent() {
        // The cast is unchecked. Without the extra, the list stays empty and the page shows no
        // rows.
        if (getIntent().getSerializableExtra("productList") != null) {
            productList = (List<ShoppingProduct>) getIntent().getSerializableExtra("productList");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_operation_tv) {
            finish();
        }
    }

    /**
     * Backed by the activity's productList; positions are list indices, and each item id equals
     * its position.
     */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public ShoppingProduct getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its child views in a ViewHolder tag, while
            // a recycled row reuses that tag. For this reason the return text, color and icon are
            // set on every path below, so no stale values remain from a previous item.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(CheckoutProductListActivity.this).inflate(R.layout.pay_checkout_product_item, parent, false);
                holder.productImg = (ImageView) view.findViewById(R.id.pay_checkout_product_item_product_img);
                holder.productNameText = (TextView) view.findViewById(R.id.pay_checkout_product_item_product_name);
                holder.productSpecText = (TextView) view.findViewById(R.id.pay_checkout_product_item_product_spec);
                holder.productReturnServiceText = (TextView) view.findViewById(R.id.pay_checkout_product_item_product_return_service);
                holder.productPriceText = (TextView) view.findViewById(R.id.pay_checkout_product_item_product_price);
                holder.productNumText = (TextView) view.findViewById(R.id.pay_checkout_product_item_product_num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ShoppingProduct item = productList.get(position);
            BitmapUtil.getInstance().display(holder.productImg, item.getImgURL6060(), true, false);
            holder.productNameText.setText(item.getName());
            // Returnable items show the support-return text filled with the day count, in orange,
            // with the support icon.
            if (item.isReturn7day()) {
                int supportReturnDay = item.getSupportReturnDays();
                holder.productReturnServiceText.setText(String.format(getString(R.string.checkout_product_support_return_info), supportReturnDay));
                holder.productReturnServiceText.setTextColor(getResources().getColor(R.color.orange_ff9800));
                Drawable supportReturn = getResources().getDrawable(R.drawable.pay_checkout_support_return);
                // Both bounds use the minimum width, so the icon is square at its width. For
                // example, a 40×30 drawable is bounded to 40×40.
                supportReturn.setBounds(0, 0, supportReturn.getMinimumWidth(), supportReturn.getMinimumWidth());
                // 5dp is converted to pixels for the current screen density before it is used as
                // the gap between icon and text.
                holder.productReturnServiceText.setCompoundDrawablePadding(DensityUtil.dip2px(CheckoutProductListActivity.this, 5.0F));
                holder.productReturnServiceText.setCompoundDrawables(supportReturn, null, null, null);
            } else {
                int supportReturnDay = item.getSupportReturnDays();
                // When return is not supported, a positive day count uses the formatted
                // not-supported text (for example, 7 fills the format with 7). Zero or a negative
                // count shows the plain not-supported text.
                if (supportReturnDay > 0) {
                    holder.productReturnServiceText.setText(String.format(getString(R.string.checkout_product_not_support_return_info), supportReturnDay));
                } else {
                    holder.productReturnServiceText.setText(getString(R.string.checkout_not_support_return));
                    holder.productReturnServiceText.setTextColor(getResources().getColor(R.color.pay_checkout_not_support_return));
                }
                // Both sub-cases end with the not-supported color and icon.
                holder.productReturnServiceText.setTextColor(getResources().getColor(R.color.pay_checkout_not_support_return));
                Drawable supportReturn = getResources().getDrawable(R.drawable.pay_checkout_not_support_return);
                supportReturn.setBounds(0, 0, supportReturn.getMinimumWidth(), supportReturn.getMinimumWidth());
                holder.productReturnServiceText.setCompoundDrawables(supportReturn, null, null, null);
                holder.productReturnServiceText.setCompoundDrawablePadding(DensityUtil.dip2px(CheckoutProductListActivity.this, 5.0F));
            }
            // Price and quantity are shown as the getters return them, prefixed with a yuan sign
            // and X. For example, price 12.5 and quantity 3 display as ￥12.5 and X3.
            holder.productPriceText.setText("￥" + item.getPrice());
            holder.productNumText.setText("X" + item.getQuantity());
            return view;
        }
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById. Being static, it holds
     * no reference to the activity.
     */
    static class ViewHolder {
        /**
         * 商品图片
         */
        private ImageView productImg;

        /**
         * 商品名称
         */
        private TextView productNameText;

        /**
         * 商品规格
         */
        private TextView productSpecText;

        /**
         * 商品退换货服务信息
         */
        private TextView productReturnServiceText;

        /**
         * 商品价格
         */
        private TextView productPriceText;

        /**
         * 商品数量
         */
        private TextView productNumText;
    }
}
