package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingPriceNoticeActivity;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.PriceRemindVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 降价通知
 */
public class PriceNoticeAdapter extends BaseAdapter {
    /**
     * Host screen, used for resources, for starting intents, and for the select-all and delete
     * callbacks.
     */
    ShoppingPriceNoticeActivity mContext;
    private List<PriceRemindVo> mRemindList;
    /**
     * Edit mode; getView reads it to show or hide each row's checkbox.
     */
    private boolean isEdit;
    /**
     * Current selection. Entries are matched by their product_id string, so all helpers treat two
     * entries with the same product_id as the same row.
     */
    private List<Object> deleteProductIds = new ArrayList<Object>();
    private SlideListView.ListMode mListMode = SlideListView.ListMode.CHOOSER;

    public PriceNoticeAdapter(Activity context, List<PriceRemindVo> list) {
        // The activity passed in must be a ShoppingPriceNoticeActivity, or this cast throws
        // ClassCastException.
        mContext = (ShoppingPriceNoticeActivity) context;
        mRemindList = list;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // A null list is treated as zero rows here, though getItem and the other methods index the
        // list directly.
        return mRemindList != null ? mRemindList.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return mRemindList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final PriceRemindVo slVo = mRemindList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.price_notice_list_item, null);
            viewHolder.editCheckBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productFewTag = (TextView) convertView.findViewById(R.id.product_sale_notice);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.hopePrice = (TextView) convertView.findViewById(R.id.product_hope_price);
            viewHolder.productCart = (Button) convertView.findViewById(R.id.product_cart);
            viewHolder.productDelete = (Button) convertView.findViewById(R.id.single_delete_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the checked state is set on every bind from the selection list
        // rather than left from the item the row showed before.
        if (isEdit) {
            viewHolder.editCheckBox.setVisibility(View.VISIBLE);
            // Every product id must be non-null, because it is turned into a string for the
            // lookup.
            if (remindItemChecked(deleteProductIds, slVo.getProductId().toString())) {
                viewHolder.editCheckBox.setChecked(true);
            } else {
                viewHolder.editCheckBox.setChecked(false);
            }
        } else {
            viewHolder.editCheckBox.setVisibility(View.GONE);
        }
        // The box has already toggled when the click arrives. Checked adds this row's full entry;
        // unchecked removes the first entry with the same product_id. The host's select-all
        // indicator is then refreshed.
        viewHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox c = (CheckBox) v;
                if (c.isChecked()) { // 选中添加id
                    addProductByIds(slVo);
                } else { // 取消选中,删除这个id
                    delProductByIds(slVo.getProductId().toString());
                }
                syncCheckStatus();
            }
        });

        if (!TextUtils.isEmpty(slVo.getPictureUrl())) {
            BitmapUtil.getInstance().display(viewHolder.productImg, slVo.getPictureUrl(), mContext.getResources().getDrawable(R.drawable.myclub_product_default_icon), true, false);
        } else {
            BitmapUtil.getInstance().display(viewHolder.productImg, "drawable://" + R.drawable.myclub_product_default_icon, true, false);
        }

        String productName = slVo.getProductCname();
        viewHolder.productName.setText(productName);
        double dprice = slVo.getCurrentPrice();
        String price = Util.getPriceString(dprice);
        // The test looks at the raw double's string, not the formatted price. When it passes, the
        // formatted price's first character and everything from its last '.' to the end are drawn
        // at 70% of the view's text size, leaving the integer part at full size.
        if (!TextUtils.isEmpty(dprice + "") && (dprice + "").lastIndexOf('.') != -1) {
            Spannable span = new SpannableString(price);
            span.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)), price.lastIndexOf('.'), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.productPrice.setText(span);
        } else {
            viewHolder.productPrice.setText(price);
        }
        // The hope price is appended as the value's own string form, without the formatting
        // applied to the current price.
        String hopePriceStr = "￥" + slVo.getHopePrice();
        // Three cases by current price against hope price: higher shows the orange waiting style,
        // equal and lower both use white text on the reached background. For example, with a hope
        // price of 89.0, a current price of 99.0 is waiting, 89.0 is equal, and 79.0 is below.
        if(slVo.getCurrentPrice() > slVo.getHopePrice()){
            viewHolder.hopePrice.setText("降至"+hopePriceStr+"通知您");
            viewHolder.hopePrice.setTextColor(mContext.getResources().getColor(R.color.color_ff9800));
            viewHolder.hopePrice.setBackgroundResource(R.drawable.myclub_price_remind_bg);
        }else if(slVo.getCurrentPrice().doubleValue() == slVo.getHopePrice().doubleValue()){
            viewHolder.hopePrice.setText("已降至您预期的"+hopePriceStr);
            viewHolder.hopePrice.setTextColor(Color.WHITE);
            viewHolder.hopePrice.setBackgroundResource(R.drawable.myclub_price_need_remind_bg);
        }else{
            viewHolder.hopePrice.setText("已经低于您预期的"+hopePriceStr);
            viewHolder.hopePrice.setTextColor(Color.WHITE);
            viewHolder.hopePrice.setBackgroundResource(R.drawable.myclub_price_need_remind_bg);
        }
        // Opens the price-off notice screen for this product, passing the current price as
        // originalPrice along with the product and merchant ids.
        viewHolder.hopePrice.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("originalPrice", slVo.getCurrentPrice().toString());
                hashMap.put("productId", slVo.getProductId().toString());
                hashMap.put("merchantId", slVo.getMerchantId().toString());
                Intent intent = AppContext.getUrlIntent("sam://priceoffnotice",  "myinfo",hashMap);
                mContext.startActivity(intent);

            }
        });

        Button mCart = viewHolder.productCart;
        mCart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                long pmId = slVo.getPmId();
                // The add is tracked with the row position, pmId and quantity 1, then one unit is
                // added through the addcart URL intent.
                MyClubTracker.trackPricenoticelistAddcart(position,pmId+"","1");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pmId", Long.toString(pmId));
                params.put("num", "1");
                params.put("addType", "1");
                Intent intent = AppContext.getUrlIntent("sam://addcart", null, params);
                mContext.startActivity(intent);
            }
        });

        // A null canSale, like any value other than 1, disables the cart button and shows its
        // disabled background.
        if(slVo.getCanSale() != null && slVo.getCanSale() == 1){
            viewHolder.productCart.setEnabled(true);
            viewHolder.productCart.setBackgroundResource(R.drawable.cart_normal);
        }else{
            viewHolder.productCart.setEnabled(false);
            viewHolder.productCart.setBackgroundResource(R.drawable.cart_disable);
        }

        // 单个删除
        viewHolder.productDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject();
                try {
                    json.put("product_id", slVo.getProductId().toString());
                    json.put("merchant_id", slVo.getMerchantId().toString());
                } catch (JSONException e) {
                    Lg.e(e);
                }
                // Only this row's entry is passed on; the shared selection is left untouched. This
                // entry carries no "pm_id".
                List<Object> singleIds = new ArrayList<Object>();
                singleIds.add(json);
                mContext.deletePriceNoticeItem(singleIds);
            }
        });
        return convertView;
    }

    /**
     * Only stores the flag. Callers must call notifyDataSetChanged for the checkboxes to appear or
     * disappear.
     */
    public void setEditStatus(boolean status) {
        this.isEdit = status;
    }

    /**
     * Works as a toggle. If every row is already selected the selection is cleared; otherwise it
     * is rebuilt with one entry per row. For example, with 5 rows and 5 selected it clears, and
     * with 3 selected it refills all 5.
     */
    public void selectAll() {
        if (mRemindList.size() == deleteProductIds.size()) {
            deleteProductIds.clear();
        } else {
            deleteProductIds.clear();
            for (PriceRemindVo productVO : mRemindList) {
                JSONObject json = new JSONObject();
                try {
                    json.put("product_id", productVO.getProductId().toString());
                    json.put("merchant_id", productVO.getMerchantId().toString());
                    json.put("pm_id", productVO.getPmId().toString());
                } catch (JSONException e) {
                    Lg.e(e);
                }
                deleteProductIds.add(json);
            }
        }
        syncCheckStatus();
        notifyDataSetChanged();
    }

    /**
     * Compares only the counts, so an empty list with an empty selection reports all selected (0
     * == 0).
     */
    public void syncCheckStatus() {
        if (mRemindList.size() == deleteProductIds.size()) {
            mContext.setSelectAllStatus(true);
        } else {
            mContext.setSelectAllStatus(false);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller change the
     * selection directly.
     */
    public List<Object> getDeleteProductIds() {
        return deleteProductIds;
    }

    /**
     * Clears the selection without updating the host's select-all indicator or redrawing rows.
     */
    public void clearDeleteList() {
        deleteProductIds.clear();
    }

    /**
     * Stores the mode and redraws every visible row.
     */
    public void setListMode(SlideListView.ListMode mListMode) {
        this.mListMode = mListMode;
        this.notifyDataSetChanged();
    }

    /**
     * If a put fails, the exception is logged and the partly filled object is still added.
     */
    private void addProductByIds(PriceRemindVo slVo) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", slVo.getProductId().toString());
            json.put("merchant_id", slVo.getMerchantId().toString());
            json.put("pm_id", slVo.getPmId().toString());
        } catch (JSONException e) {
            Lg.e(e);
        }
        deleteProductIds.add(json);
    }

    private void delProductByIds(String pId) {
        try {
            // The JSONArray is built from the selection list in the same order, so index i points
            // at the same entry in both, and removing i drops the matched list element. Only the
            // first match is removed.
            JSONArray mArray = new JSONArray(deleteProductIds);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject obj = (JSONObject) mArray.opt(i);
                if (obj.getString("product_id").equals(pId)) {
                    deleteProductIds.remove(i);
                    break;
                }
            }
        } catch (JSONException e) {
            Lg.e(e);
        }
    }

    /**
     * Returns true as soon as any entry's product_id equals pId, and false for an empty list.
     */
    private boolean remindItemChecked(List<Object> Ids, String pId) {
        try {
            JSONArray mArray = new JSONArray(Ids);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject obj = (JSONObject) mArray.opt(i);
                if (obj.getString("product_id").equals(pId)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Lg.e(e);
        }
        return false;
    }

    static class ViewHolder {

        CheckBox editCheckBox;
        ImageView productImg;
        TextView productName;
        TextView productFewTag;
        TextView productPrice;
        TextView hopePrice;

        Button productCart;
        Button productDelete;

    }

    /**
     * Starts one add-to-cart intent per entry, each for one unit. Every entry needs a "pm_id"; a
     * missing one throws JSONException, which ends the loop at that entry after the earlier
     * intents have already started.
     */
    public void addCartByBatch(List<Object> Ids) {
        try {
            JSONArray mArray = new JSONArray(Ids);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) mArray.opt(i);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pmId", jsonObj.getString("pm_id"));
                params.put("num", "1");
                params.put("addType", "1");
                Intent intent = AppContext.getUrlIntent("sam://addcart", null, params);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            Lg.e(e);
        }
    }

}
