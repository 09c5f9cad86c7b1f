package com.mivilor.main.sam.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.tracker.CartTracker;

import java.util.HashMap;
import java.util.List;

/**
 * 凑单页面ListView适配器
 */
public class CartCouDanAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The list is stored as given, not copied, so changes the caller makes to it are seen by the
     * next getCount and getView.
     */
    private List<PmsProductVo> pmsProducts;
    private Context mContext ;
    /**
     * Holds the four child views, found once when a row is inflated, so a recycled row is rebound
     * without calling findViewById again.
     */
    static class ViewHolder{
        ImageView coudanProductPicIv;
        TextView coudanProductNameTV;
        TextView coudanProductPriceTv;
        ImageView coudanCartAddIv;
    }

    public CartCouDanAdapter(Context context, List<PmsProductVo> pmsProducts) {
        mInflater = LayoutInflater.from(context);
        this.pmsProducts = pmsProducts;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return pmsProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return pmsProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so a given product's id changes if rows are inserted
        // or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.cart_coudan_item, null);
            holder = new ViewHolder();
            holder.coudanProductPicIv = (ImageView) convertView.findViewById(R.id.cart_coudan_item_img);
            holder.coudanProductNameTV = (TextView) convertView.findViewById(R.id.cart_coudan_item_name);
            holder.coudanProductPriceTv = (TextView) convertView.findViewById(R.id.cart_coudan_item_price);
            holder.coudanCartAddIv = (ImageView) convertView.findViewById(R.id.cart_coudan_item_addcart);
            convertView.setTag(holder);
        }
        final PmsProductVo pmsProduct = (PmsProductVo) getItem(position);
        if (pmsProduct != null) {
            String picUrl = pmsProduct.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                BitmapUtil.getInstance().display(holder.coudanProductPicIv, picUrl);
            } else {
                // Clearing the image stops a recycled row from still showing the previous
                // product's picture when this product has no URL.
                holder.coudanProductPicIv.setImageDrawable(null);
            }
            String productName = pmsProduct.getCnName();
            if (!TextUtils.isEmpty(productName)) {
                holder.coudanProductNameTV.setText(productName);
            } else {
                holder.coudanProductNameTV.setText("");
            }
            Double price = pmsProduct.getCurrentPriceWithoutBadge();
            // Only a non-null price above zero is formatted, so a null or 0 price shows a single
            // space instead of a stale or zero value.
            if (price != null && price > 0) {
                Util.setPriceSpan(holder.coudanProductPriceTv, String.valueOf(Util.getDecimalPoint(price)));
            } else {
                holder.coudanProductPriceTv.setText(" ");
            }

            // A new listener is set on every bind, replacing the one from the product this
            // recycled row showed before; it captures the final position and product.
            holder.coudanCartAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zero-based position is passed as is, and trackScrapeupAddcart adds one,
                    // so the first row is logged as "1".
                    CartTracker.trackScrapeupAddcart(position, pmsProduct.getPmId().toString(), 1);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("pmId", pmsProduct.getPmId().toString());
                    hashMap.put("num","1");
                    hashMap.put("addType","1");
                    // pmId, num=1 and addType=1 are passed as URL parameters to
                    // AppContext.getUrlIntent along with the two scheme strings.
                    Intent intent = AppContext.getUrlIntent("sam://addcart", "sam://search", hashMap);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
