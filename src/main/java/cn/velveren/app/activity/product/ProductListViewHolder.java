/*
 * Builds and fills the reusable row view for one product in a list. generateView inflates the row,
 * caches its child views in a holder stored as the view's tag. fillData later reads that tag to
 * bind a ProductDetailsInfo: image, title, price, one promotion tag, and badges shown or hidden
 * per flag. fillData also sets two click handlers, for the cart icon and for the whole row. Both
 * close over the info passed in, so a reused row acts on the product it was last filled with.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.entity.product.PriceInfoHelper;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.util.AddCartUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;

import com.adobe.mobile.Analytics;
import com.google.android.imageloader.ImageLoader;

import java.util.HashMap;

public class ProductListViewHolder {

    public ImageView cellImageView;

    public TextView nameTextView;

    public TextView priceTextView;

    public TextView promoTextView;

    public ImageView promoImageView;

    public ImageView zengImageView;

    public ImageView tuanImageView;

    public ImageView fanImageView;

    public ImageView jiImageView;

    public ImageView queImageView;

    public ImageView addToCartImageView;

    /**
     * Returns an unattached row; fillData needs a view made here, since it casts the tag to this
     * holder.
     */
    public static View generateView(LayoutInflater inflate) {
        ProductListViewHolder holder = new ProductListViewHolder();
        View convertView = inflate.inflate(R.layout.product_list_listview_cell, null);
        holder.cellImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_imageview);
        holder.nameTextView = (TextView) convertView.findViewById(R.id.product_list_listview_cell_product_name);
        holder.priceTextView = (TextView) convertView.findViewById(R.id.product_list_listview_cell_price);
        holder.promoTextView = (TextView) convertView.findViewById(R.id.product_list_listview_cell_promo);
        holder.promoImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_promo_imageview);
        holder.zengImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_zeng);
        holder.tuanImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_tuan);
        holder.fanImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_fan);
        holder.jiImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_ji);
        holder.queImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_que);

        holder.addToCartImageView = (ImageView) convertView.findViewById(R.id.product_list_listview_cell_btn_cart);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Starts ProductActivity with the code in a bundle under "product_code"; shared by the row tap
     * and the cart tap.
     */
    private static void redirectToProduct(Context context, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("product_code", code);
        IntentUtil.redirectToNextActivity(context, ProductActivity.class, bundle);
    }

    public static void fillData(View convertView, final ProductDetailsInfo info) {
        final ProductListViewHolder holder = (ProductListViewHolder) convertView.getTag();
        final Context context = convertView.getContext();
        // Passes 96 to ImageUrlUtil for the image address; when the loader does not report OK at
        // bind time, a placeholder drawable is set instead.
        String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 96);
        ImageLoader.BindResult bindResult = ImageLoader.get(context).bind(holder.cellImageView, imageUrl, null);
        if (bindResult != ImageLoader.BindResult.OK) {
            holder.cellImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loadingimg_m));
        }
        holder.nameTextView.setText(info.getTitle());
        // Weight-sold items get a suffix after the formatted sell price, e.g. a formatted price P
        // becomes "P/500g".
        Boolean isSellByWeight = info.getIsSellbyWeightorEA();
        String priceString = PriceInfoHelper.getSellPrice(info.getPrice(), isSellByWeight);
        if (isSellByWeight) {
            priceString = priceString + "/500g";
        }
        holder.priceTextView.setText(priceString);
        holder.promoTextView.setText(info.getPromotionTitle());

        // Only one promo tag is shown: isIsCountDown wins over isMiaoSha, which wins over isNew.
        // With none set the drawable is cleared, so a reused row drops an earlier tag.
        if (info.isIsCountDown()) {
            holder.promoImageView.setImageResource(R.drawable.tag_time);
        } else if (info.isMiaoSha()) {
            holder.promoImageView.setImageResource(R.drawable.tag_miao);
        } else if (info.isNew()) {
            holder.promoImageView.setImageResource(R.drawable.tag_new);
        } else {
            holder.promoImageView.setImageDrawable(null);
        }

        // Each badge is set explicitly to VISIBLE or GONE, because a reused row may still show the
        // previous product's badges; GONE also frees the space.
        if (info.isHaveGift()) {
            holder.zengImageView.setVisibility(View.VISIBLE);
        } else {
            holder.zengImageView.setVisibility(View.GONE);
        }

        if (info.isGroupBuy()) {
            holder.tuanImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tuanImageView.setVisibility(View.GONE);
        }

        if (info.isHasCashRebate()) {
            holder.fanImageView.setVisibility(View.VISIBLE);
        } else {
            holder.fanImageView.setVisibility(View.GONE);
        }

        if (info.isHavePoint()) {
            holder.jiImageView.setVisibility(View.VISIBLE);
        } else {
            holder.jiImageView.setVisibility(View.GONE);
        }

        if (info.isNoInventory()) {
            holder.queImageView.setVisibility(View.VISIBLE);
        } else {
            holder.queImageView.setVisibility(View.GONE);
        }

        holder.addToCartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products whose getExistPersonalProperty is 1 open the detail page instead of
                // being added directly. All others are added by code and reported to Adobe
                // Analytics.
                if (info.getExistPersonalProperty() == 1) {
                    redirectToProduct(context, info.getCode());
                } else {
                    AddCartUtil.addCart(context, info.getCode());

                    // tracking data
                    HashMap<String, Object> cdata = new HashMap<String, Object>();
                    // Packs ID, code and C3 name into a semicolon and pipe layout, e.g. ID 7, code
                    // C and name N give ";7;;;;evar21=C|evar22=N".
                    cdata.put("&&products", ";" + String.valueOf(info.getID()) + ";;;;evar21=" + info.getCode()
                            + "|evar22=" + info.getC3Name());
                    cdata.put("product", "scAdd");

                    Analytics.trackAction("shopping cart add", cdata);
                }
            }
        });

        // Tapping anywhere else on the row opens the product page for this row's code.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToProduct(context, info.getCode());
            }
        });
    }

}
