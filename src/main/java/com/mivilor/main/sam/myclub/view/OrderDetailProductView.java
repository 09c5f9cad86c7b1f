/*
 * A LinearLayout that lists the products of an order, one inflated row per entry, inside the
 * container with id root. setData only stores the list; update clears the container and rebuilds
 * every row, showing name, unit price, count and a picture loaded through BitmapUtil. The click
 * listener is read while rows are built, so setData and setOnItemClickListener must come before
 * update for changes to show. setData and update return this, so calls can be chained.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailProductView extends LinearLayout {
    /**
     * Container found inside the inflated layout; rows go here, not directly into this view.
     */
    private LinearLayout rootView;
    /**
     * Changes to this list show only after the next update call.
     */
    private List<OnlineItemOrderVo> data;
    private OnItemClickListener onItemClickListener;

    public OrderDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout as a child of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.myclub_order_detail_product_view, this);
        rootView = (LinearLayout) UiUtil.fv(this, R.id.root);
    }

    public OrderDetailProductView setData(List<OnlineItemOrderVo> data) {
        this.data = data;
        return this;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<OnlineItemOrderVo> getData(){
        return data;
    }

    public OrderDetailProductView update() {
        // Clearing first makes repeated update calls rebuild the rows rather than append to them;
        // a null or empty list leaves the container empty.
        rootView.removeAllViews();
        if (null != data && data.size() > 0) {
            for (int i = 0, len = data.size(); i < len; i++) {
                // Inflated with a null parent, so the layout_ attributes on the item's root
                // element are not applied.
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.myclub_order_detail_product_item, null);
                TextView tvPrice = (TextView) UiUtil.fv(convertView, R.id.tv_price);// 商品价格
                TextView tvTitle = (TextView) UiUtil.fv(convertView, R.id.tv_title);// 商品标题
                TextView tvTotal = (TextView) UiUtil.fv(convertView, R.id.tv_count);// 商品数量
                ImageView ivIcon = (ImageView) UiUtil.fv(convertView, R.id.iv_pic);// 商品图片
                final OnlineItemOrderVo itemOrderVo = data.get(i);
                // A null entry gets placeholder values and its row is still added.
                // Later rows keep their own list index as position.
                if (itemOrderVo == null) {
                    tvTitle.setText("");
                    // A null entry gets blank placeholder values and still gets a row, but no
                    // click handler.
                    tvPrice.setText("￥0.00");
                    tvTotal.setText("×0");
                    ivIcon.setImageResource(R.drawable.myclub_product_default_icon);
                } else {
                    // 商品名称
                    if (!TextUtils.isEmpty(itemOrderVo.getProductCname())) {
                        tvTitle.setText(itemOrderVo.getProductCname());
                    } else {
                        tvTitle.setText("");
                    }

                    // 商品单价
                    if (itemOrderVo.getOrderItemPrice() == null
                            || itemOrderVo.getOrderItemPrice().doubleValue() == 0) {
                        tvPrice.setText("￥0.00");
                    } else {
                        // The pattern keeps at least one decimal and at most two: 12 shows as
                        // ￥12.0, 12.5 as ￥12.5 and 3.456 as ￥3.46.
                        DecimalFormat dfs = new DecimalFormat("0.0#");
                        tvPrice.setText("￥" + dfs.format(itemOrderVo.getOrderItemPrice()));
                    }

                    // 商品数量
                    if (itemOrderVo.getOrderItemNum() == null
                            || itemOrderVo.getOrderItemNum().intValue() == 0) {
                        tvTotal.setText("×0");
                    } else {
                        // For example, a count of 3 shows as ×3.
                        tvTotal.setText("×" + itemOrderVo.getOrderItemNum());
                    }

                    // 商品图片
                    final String picUrl = itemOrderVo.getProductPicPath();
                    final ImageView pic = ivIcon;
                    if (!TextUtils.isEmpty(picUrl)) {
                        // The tag records which URL this image view expects and is checked when
                        // loading completes.
                        ivIcon.setTag(picUrl);
                    } else {
                        ivIcon.setImageResource(R.drawable.myclub_product_default_icon);
                    }

                    // display is called even for an empty URL.
                    BitmapUtil.getInstance().display(ivIcon, picUrl, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null bitmap leaves whatever image is already showing.
                            if (loadedImage != null) {
                                // The bitmap is used only while the view's tag still equals this
                                // row's URL; otherwise the default icon is set. With an empty URL
                                // the tag is never set, so the default icon is set here.
                                if (view.getTag() != null && view.getTag().equals(picUrl)) {
                                    pic.setImageBitmap(loadedImage);
                                } else {
                                    pic.setImageResource(R.drawable.myclub_product_default_icon);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                    // A final copy of the loop index for the anonymous click handler.
                    final int position = i;
                    // The listener is read now; one set later affects rows only after the next
                    // update.
                    if (onItemClickListener != null) {
                        convertView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                    }
                }
                // Every entry, including a null one, adds a row, so a row's position matches its
                // list index.
                rootView.addView(convertView);
            }
        }
        return this;
    }

    public interface OnItemClickListener{
        /**
         * position is the entry's index in the data list.
         */
        void onItemClick(View convertView,int position);
    }
}
