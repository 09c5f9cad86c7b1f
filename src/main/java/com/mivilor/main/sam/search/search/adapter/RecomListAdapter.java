/*
 * Shows a grid of recommended products, each cell with a name, a price and a picture. Tapping a
 * cell opens a product detail URL intent for that product. Cells are reused through a tag-stored
 * ViewHolder, and each bind sets both the data and a fresh click listener, so a reused cell always
 * opens the product it currently shows.
 */
package com.mivilor.main.sam.search.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：商品推荐列表adapter
 */

public class RecomListAdapter extends BaseAdapter {

    private SearchActivity mContext;

    private List<PmsProductVo> mProductList = new ArrayList<PmsProductVo>();

    public RecomListAdapter(Activity context, List<PmsProductVo> data) {
        // The activity passed in must be a SearchActivity, or this cast throws ClassCastException.
        mContext = (SearchActivity) context;
        mProductList = data;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public PmsProductVo getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Holders are made only for newly inflated cells. Recycled cells carry theirs in the view
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_recommend_grid_mode, null);
            viewHolder.parentView = convertView;
            viewHolder.imageView = (RectImageView) convertView.findViewById(R.id.cart_recommend_product_img);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.cart_recommend_product_price);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.cart_recommend_product_name_tv);
            viewHolder.shopInfor = (TextView) convertView.findViewById(R.id.cart_recommend_product_infor);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.cart_recommend_product_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, getItem(position));
        // The listener is replaced on every bind, so it always holds the product for this
        // position.
        viewHolder.parentView.setOnClickListener(new OnGridItemClickListner(getItem(position)));
        return convertView;
    }

    private void setData(ViewHolder viewHolder, PmsProductVo pmsProductOut) {
        if (viewHolder == null) {
            return;
        }
        // A null product hides the cell but keeps its space, so the grid layout does not shift.
        if (pmsProductOut == null) {
            viewHolder.parentView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.parentView.setVisibility(View.VISIBLE);
            // Missing name or price fields are set to empty text, so a reused cell never shows the
            // previous product's values.
            if (pmsProductOut.getCnName() != null)
                viewHolder.nameTextView.setText(pmsProductOut.getCnName());
            else
                viewHolder.nameTextView.setText("");
            // The price is the market price with the ￥ sign in front, for example "￥99".
            if (pmsProductOut.getMarketPrice() != null)
                viewHolder.priceTextView.setText("￥" + pmsProductOut.getMarketPrice());
            else
                viewHolder.priceTextView.setText("");
            // Stops any animation left on a recycled image view before the new picture is loaded
            // into it.
            viewHolder.imageView.clearAnimation();
            // Sets the image view's width-to-height ratio to 1.0 before the picture is loaded.
            viewHolder.imageView.setWidthToHeight(1.0f);
            BitmapUtil.getInstance().display(viewHolder.imageView, pmsProductOut.getPicUrl());
        }
    }

    /**
     * Builds a holder the same way getView does.
     */
    private ViewHolder newView(View parentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.parentView = parentView;
        viewHolder.imageView = (RectImageView) parentView.findViewById(R.id.cart_recommend_product_img);
        viewHolder.priceTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_price);
        viewHolder.nameTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_name_tv);
        viewHolder.shopInfor = (TextView) parentView.findViewById(R.id.cart_recommend_product_infor);
        viewHolder.nameTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_name_tv);

        return viewHolder;
    }

    /**
     * Stores its own product so the click does not depend on the cell's current position.
     */
    private class OnGridItemClickListner implements View.OnClickListener {
        private final PmsProductVo pmsProductVo;

        public OnGridItemClickListner(PmsProductVo vo) {
            this.pmsProductVo = vo;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> param = new HashMap<String, String>();
            // The product id is passed as the "pmid" parameter of the detail URL, converted to a
            // string.
            param.put("pmid", String.valueOf(pmsProductVo.getPmId()));
            Intent intent = AppContext.getUrlIntent("sam://productdetail", "cart", param);
            mContext.startActivity(intent);
        }

    }

    /**
     * Caches the cell's views so each bind avoids repeated findViewById lookups.
     */
    private class ViewHolder {

        public View parentView;

        public RectImageView imageView;

        public TextView priceTextView;

        public TextView nameTextView;

        /**
         * Looked up when the holder is built, but never written by setData.
         */
        public TextView shopInfor;
    }

}
