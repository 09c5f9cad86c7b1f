/*
 * Builds a two-column grid of recommended products from a ContainerVO's ads, one inflated row per
 * pair of ads. initViews walks the ad list in pairs and passes each pair to bindView. bindView
 * splits the row into a left and a right holder and fills each through setData. setData shows the
 * name, price and picture and, when the shared tag map has an entry for the product's pmId, loads
 * a tag image whose URL is read from JSON and then shows a savings text. Each cell gets a click
 * listener that opens product detail by pmId, and the tag map is replaced on every initViews call.
 */
package com.mivilor.main.sam.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.vo.home.BusinessTagAppVo;
import com.mivilor.main.core.vo.home.CloudSourceVO;
import com.mivilor.main.core.vo.home.ContainerVO;
import com.mivilor.main.sam.home.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders into mRoot, which is found inside the inflated cart_recommend_view layout; each
 * initViews call discards every row built before.
 */
public class CartRecommendView extends LinearLayout {

    private LinearLayout mRoot;
    public TextView priceTextView;
    public TextView shopInfor;
    public Context mContext;
    /**
     * Tag lookup keyed by product pmId; setData reads it, so the map passed to initViews decides
     * which cells show a tag.
     */
    public HashMap<Long, BusinessTagAppVo> mProductMap = new HashMap<Long, BusinessTagAppVo>();

    /**
     * Inflates the layout into this view before looking up mRoot, so the lookup finds the child;
     * the map given here is used until initViews replaces it.
     */
    public CartRecommendView(Context context, HashMap<Long, BusinessTagAppVo> mBussinessTag) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.cart_recommend_view, this);
        mRoot = (LinearLayout) this.findViewById(R.id.cart_recommend_ll);
        mContext = context;
        mProductMap = mBussinessTag;
    }

    /**
     * Walks the ads two at a time: the loop's own i++ plus the ++i inside the body advance i by
     * two per row. An empty list builds no rows.
     */
    public void initViews(ContainerVO mRecommendProductList, HashMap<Long, BusinessTagAppVo> mBussinessTag) {
        mRoot.removeAllViews();
        mProductMap = mBussinessTag;
        // With an even count every row gets two ads, so data2 is never null here; 4 ads give rows
        // (0,1) and (2,3).
        if (mRecommendProductList.getAds().size() % 2 == 0) {
            for (int i = 0; i < mRecommendProductList.getAds().size(); i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_recommend_grid_mode_item, null);
                CloudSourceVO data1 = mRecommendProductList.getAds().get(i);
                CloudSourceVO data2 = null;
                if (++i < mRecommendProductList.getAds().size())
                    data2 = mRecommendProductList.getAds().get(i);
                bindView(item, data1, data2);
                mRoot.addView(item);
            }
        } else {
            // With an odd count the loop stops at size - 1, so the last ad gets no row: 5 ads give
            // rows (0,1) and (2,3), and 1 ad gives no rows at all.
            for (int i = 0; i < mRecommendProductList.getAds().size() - 1; i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_recommend_grid_mode_item, null);
                CloudSourceVO data1 = mRecommendProductList.getAds().get(i);
                CloudSourceVO data2 = null;
                if (++i < mRecommendProductList.getAds().size()) {
                    data2 = mRecommendProductList.getAds().get(i);
                }
                bindView(item, data1, data2);
                mRoot.addView(item);
            }
        }
    }

    /**
     * Builds fresh holders for every row rather than reusing any, then binds the left cell to
     * data1 and the right cell to data2.
     */
    public void bindView(View itemView, CloudSourceVO data1, CloudSourceVO data2) {
        CloudSourceVO pmsProductVO1 = data1;
        CloudSourceVO pmsProductVO2 = data2;
        ViewHolder viewHoldersGrid[] = new ViewHolder[2];
        newGridView(viewHoldersGrid, itemView);
        bindViewData(viewHoldersGrid[0], pmsProductVO1);
        bindViewData(viewHoldersGrid[1], pmsProductVO2);
    }

    private void newGridView(ViewHolder[] viewHolders, View parentView) {
        View leftView = parentView.findViewById(R.id.cart_recommend_grid_item_left);
        View rightView = parentView.findViewById(R.id.cart_recommend_grid_item_right);
        viewHolders[0] = newView(leftView);
        viewHolders[1] = newView(rightView);
    }

    /**
     * The click listener is attached even when the ad is null; setData has already made such a
     * cell invisible.
     */
    private void bindViewData(ViewHolder viewHolder, CloudSourceVO cloudSourceVOs) {
        setData(viewHolder, cloudSourceVOs);
        if (viewHolder != null) {
            OnGridItemClickListner onGridItemClickListner = new OnGridItemClickListner(cloudSourceVOs);
            viewHolder.parentView.setOnClickListener(onGridItemClickListner);
        }
    }

    /**
     * A null ad hides the cell with INVISIBLE, so it keeps its half of the row and the left cell
     * keeps its width.
     */
    private void setData(ViewHolder viewHolder, CloudSourceVO cloudSourceVO) {
        if (viewHolder != null) {
            if (cloudSourceVO == null) {
                viewHolder.parentView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.parentView.setVisibility(View.VISIBLE);
                if (cloudSourceVO.getName() != null)
                    viewHolder.nameTextView.setText(cloudSourceVO.getName());
                // The price is shown only when both the product and its price exist, prefixed with
                // the yuan sign, e.g. 12.5 shows as ￥12.5.
                if (cloudSourceVO.getProduct() != null && cloudSourceVO.getProduct().getPrice() != null)
                    viewHolder.priceTextView.setText("￥" + cloudSourceVO.getProduct().getPrice());
                viewHolder.imageView.clearAnimation();
                viewHolder.imageView.setWidthToHeight(1);
                BitmapUtil.getInstance().display(viewHolder.imageView, cloudSourceVO.getBannerPicture());
                // Tag handling runs only with a non-empty map and a product that has a pmId;
                // otherwise the tag and remark views keep their layout defaults.
                if (mProductMap != null && mProductMap.size() > 0) {
                    if (cloudSourceVO.getProduct() != null && cloudSourceVO.getProduct().getPmId() != null) {
                        Long mPmId = cloudSourceVO.getProduct().getPmId();
                        BusinessTagAppVo businessTagAppVO = mProductMap.get(mPmId);
                        if (businessTagAppVO != null) {
                            viewHolder.shopTag.setVisibility(View.VISIBLE);
                            // String.valueOf turns a null URL into the text "null", which is not a
                            // JSON object, so the parse throws and the catch below skips the tag
                            // image.
                            String tagImageUrl = String.valueOf(businessTagAppVO.getTagImageUrl());
                            final String remarkPmInfo = businessTagAppVO.getRemarkPmInfo();
                            final String tagCode = businessTagAppVO.getTagCode();
                            try {
                                JSONObject json = new JSONObject(tagImageUrl);
                                // Expects a JSON object with a wireLessHome key; a missing key
                                // throws JSONException, which is also caught below. A value that
                                // is not text loads no image.
                                String wireLessHome = json.get("wireLessHome") instanceof String ? json.getString("wireLessHome") : null;
                                // An empty or absent wireLessHome leaves the tag view visible but
                                // loads no image into it, and the savings text is never set.
                                if (!TextUtils.isEmpty(wireLessHome))
                                    BitmapUtil.getInstance().display(viewHolder.shopTag, wireLessHome, new ImageLoadingListener() {


                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            // The savings text appears only after the tag image
                                            // finishes loading, and only when the remark is
                                            // neither null nor the literal "null" and a tag code
                                            // exists; e.g. remark 3.00 shows 已省 and ￥3.00 on two
                                            // lines.
                                            if (remarkPmInfo != null && !remarkPmInfo.equals("null") && tagCode != null) {
                                                viewHolder.remarkInfor.setVisibility(View.VISIBLE);
                                                viewHolder.remarkInfor.setText("已省\n￥" + remarkPmInfo);
                                            } else {
                                                viewHolder.remarkInfor.setText("");
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {

                                        }
                                    });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // A pmId with no map entry hides both the tag image and the savings
                            // text.
                            viewHolder.shopTag.setVisibility(View.GONE);
                            viewHolder.remarkInfor.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up every child inside the given half, so left and right cells each get their own
     * image, price, name, tag and remark views.
     */
    private ViewHolder newView(View parentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.parentView = parentView;
        viewHolder.imageView = (RectImageView) parentView.findViewById(R.id.cart_recommend_product_img);
        viewHolder.priceTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_price);
        viewHolder.nameTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_name_tv);
        viewHolder.shopTag = (ImageView) parentView.findViewById(R.id.cart_recommend_product_infor);
        viewHolder.nameTextView = (TextView) parentView.findViewById(R.id.cart_recommend_product_name_tv);
        viewHolder.remarkInfor = (TextView) parentView.findViewById(R.id.tag_remarks);
        return viewHolder;
    }

    private class ViewHolder {
        public View parentView;
        public RectImageView imageView;
        public TextView priceTextView;
        public TextView nameTextView;
        public TextView remarkInfor;
        public ImageView shopTag;
    }

    /**
     * Holds the ad it was built for, so each cell opens the detail page of its own product.
     */
    private class OnGridItemClickListner implements View.OnClickListener {
        private final CloudSourceVO pmsProductVo;

        public OnGridItemClickListner(CloudSourceVO vo) {
            pmsProductVo = vo;
        }

        @Override
        public void onClick(View arg0) {
            HashMap<String, String> param = new HashMap<String, String>();
            // Opens product detail only when the ad has a product with a pmId, passed as text,
            // e.g. pmId 1001 becomes "1001"; otherwise a toast says the pmid is missing.
            if (pmsProductVo.getProduct() != null && pmsProductVo.getProduct().getPmId() != null) {
                param.put("pmId", String.valueOf(pmsProductVo.getProduct().getPmId()));
                Intent intent = AppContext.getUrlIntent("sam://productdetail", "home", param);
                CartRecommendView.this.getContext().startActivity(intent);
            } else {
                UiUtil.showToast("pmid不存在");
            }
        }
    }
}
