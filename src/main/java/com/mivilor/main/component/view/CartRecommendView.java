/*
 * Shows a list of recommended products two per row. initViews throws away the old rows and
 * inflates one row layout per pair of products. bindView then builds a holder for the left and
 * right cell and fills each from its product. Clicking a filled cell opens the product detail page
 * with that product's id, and getAllRcmd lets the caller wire its own handler to the view-all
 * entry.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.framework.R;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车推荐商品视图，每行展示两个商品
 */
public class CartRecommendView extends LinearLayout {


    private TextView tvTitle;//推荐商品区的标题
    private TextView tvAllRcmd;//查看所有商品的入口
    /**
     * Container that receives the rows; initViews empties it first, so calling it again replaces
     * the rows instead of adding more.
     */
    private LinearLayout mRoot;

    public CartRecommendView(Context context) {
        super(context, null);
        init(context);
    }

    public CartRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cart_recommend_view, this);
         mRoot = (LinearLayout) findViewById(R.id.cart_recommend_ll);
        tvTitle = UiUtil.fv(this, R.id.cart_recommend_desc_tv);
        tvAllRcmd = UiUtil.fv(this, R.id.cart_all_recommend_tv);
    }

    /**
     * The index moves twice per pass, once in the body and once in the loop header. Five products
     * give rows (0,1), (2,3) and (4,null), three rows in all. An empty list leaves the container
     * empty.
     */
    public void initViews(List<PmsProductVo> mRecommendProductList){
        mRoot.removeAllViews();
        for (int i=0;i<mRecommendProductList.size();i++) {
            LinearLayout commonItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_recommend_grid_mode_item, null);
            PmsProductVo data1 = mRecommendProductList.get(i);
            PmsProductVo data2 = null;
            // Moves to the right-hand product of this pair; when it passes the end, data2 stays
            // null and that cell is hidden.
            i++;
            if (i < mRecommendProductList.size())
                data2 = mRecommendProductList.get(i);
            bindView(commonItem,data1,data2);
            mRoot.addView(commonItem);
        }
    }

    /**
     * Each row gets fresh holders, so nothing from an earlier bind carries over into the cells.
     */
    public void bindView(View commonItem, PmsProductVo data1, PmsProductVo data2) {
        ViewHolder[] mViewHolders = new ViewHolder[2];
        newGridView(mViewHolders, commonItem);
        bindViewData(mViewHolders[0], data1);
        bindViewData(mViewHolders[1], data2);
    }

    /**
     * Both cells share the same child ids, so the left and right containers are looked up first to
     * keep the two holders apart.
     */
    private void newGridView(ViewHolder[] mViewHolders, View view) {
        View grid_item_left = view.findViewById(R.id.cart_recommend_grid_item_left);
        View grid_item_right = view.findViewById(R.id.cart_recommend_grid_item_right);
        mViewHolders[0] = newView(grid_item_left);
        mViewHolders[1] = newView(grid_item_right);
    }

    /**
     * The listener holds the product of this cell and replaces any listener the cell had before.
     */
    private void bindViewData(ViewHolder holder, PmsProductVo  pmsProductVO) {
        setData(holder, pmsProductVO);
        if (holder != null) {
            holder.parentView.setOnClickListener(new OnGridItemClickListner(pmsProductVO));
        }
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    /**
     * Exposes the view-all entry so the owner can set its text or its click behaviour.
     */
    public TextView getAllRcmd(){
        return tvAllRcmd;
    }
    /**
     * A null product makes the cell INVISIBLE, not GONE, so it keeps its space in the row and a
     * lone left product keeps its width. The name and price are only set when present, so
     * otherwise the inflated layout's default text stays.
     */
    private void setData(ViewHolder mViewHolder, PmsProductVo pmsProductVO) {
        if(mViewHolder == null)
            return;
        if (pmsProductVO == null) {
            mViewHolder.parentView.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.parentView.setVisibility(View.VISIBLE);
            if (pmsProductVO.getCnName() != null)
                mViewHolder.nameTextView.setText(pmsProductVO.getCnName());
            if (pmsProductVO.getCurrentPrice() != null) 
                mViewHolder.priceTextView.setText("￥" + pmsProductVO.getCurrentPrice());
            
            // Stops any animation still running on the image view before the loader puts in the
            // new picture.
            mViewHolder.imageView.clearAnimation();
            mViewHolder.imageView.setWidthToHeight(1);
            BitmapUtil.getInstance().display(mViewHolder.imageView, pmsProductVO.getPicUrl());
        }
    }

    /**
     * Looks up the child views of one cell. The name view is looked up twice, and the second
     * lookup gives the same view.
     */
    private ViewHolder newView(View convertView) {

        ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.parentView = convertView;
        mViewHolder.imageView = (RectImageView) convertView.findViewById(R.id.cart_recommend_product_img);
        mViewHolder.priceTextView = (TextView) convertView.findViewById(R.id.cart_recommend_product_price);
        mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.cart_recommend_product_name_tv);
        mViewHolder.shopInfo = (ImageView) convertView.findViewById(R.id.cart_recommend_product_infor);
        mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.cart_recommend_product_name_tv);

        return mViewHolder;
    }

    /**
     * On click, the product's pmId goes as the "pmid" parameter into the product-detail URL intent
     * from AppContext, and the intent is started from this view's context.
     */
    private class OnGridItemClickListner implements OnClickListener {
        private final PmsProductVo pmsProductVo;
        public OnGridItemClickListner(PmsProductVo pmsProductVO) {
            this.pmsProductVo = pmsProductVO;
        }
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pmid", String.valueOf(pmsProductVo.getPmId()));
            Intent intent = AppContext.getUrlIntent("sam://productdetail","cart",map);
            getContext().startActivity(intent);
        }
    }

    /**
     * Child views of one product cell, filled by newView and read by setData and bindViewData.
     */
    private class ViewHolder {
        public View parentView;
        public RectImageView imageView;
        public TextView priceTextView;
        public TextView nameTextView;
        public ImageView shopInfo;
    }
}
