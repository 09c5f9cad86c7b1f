/*
 * Backs the arrival-notice product list. Each row shows a picture, name, stock state and price,
 * plus add-to-cart and single-delete buttons and, in edit mode, a selection checkbox. A row can
 * stand for several ids, so selection is kept as a flat list of ids in deleteProductIds rather
 * than by row. Checkbox clicks, selectAll and syncCheckStatus keep that list in step with the host
 * activity's select-all state, and the activity reads it via getDeleteProductIds. Single deletes
 * go straight to delMyArrivingShoppingItems instead.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingArriveNoticeActivity;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.MyArrivingShoppingListVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ArrivingNoticeListAdapter extends BaseAdapter {

    ShoppingArriveNoticeActivity mContext;
    List<MyArrivingShoppingListVo> list;
    /**
     * Holds the views of the row bound last and is reassigned on every getView. The listeners
     * below therefore capture the row object myArrivingShoppingVo, not this field.
     */
    ViewHolder viewHolder = null;
    private boolean isEdit;
    /**
     * Ids selected across all rows, possibly several per row. getDeleteProductIds returns this
     * live list itself.
     */
    private List<Long> deleteProductIds = new ArrayList<Long>();
    /**
     * Reused buffer for a single-row delete. It is cleared and refilled on each delete tap before
     * being handed to the activity.
     */
    private List<Long> delSingleProduct = new ArrayList<Long>();
    private SlideListView.ListMode mListMode = SlideListView.ListMode.CHOOSER;

    public ArrivingNoticeListAdapter(Activity context, List<MyArrivingShoppingListVo> list) {
        mContext = (ShoppingArriveNoticeActivity) context;
        this.list = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_arriving_list_item, null);
            viewHolder.productFullItem = (LinearLayout) convertView.findViewById(R.id.layout_shopping_list_item);
            viewHolder.leftRoot = (ViewGroup) convertView.findViewById(R.id.product_full_item);
            viewHolder.editCheckBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productFewTag = (TextView) convertView.findViewById(R.id.product_few_tag);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.productCart = (Button) convertView.findViewById(R.id.product_cart);
            viewHolder.productDelete = (Button) convertView.findViewById(R.id.single_delete_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyArrivingShoppingListVo myArrivingShoppingVo = list.get(position);

        // In edit mode, each of the row's ids sets the checked state in turn, so after the loop
        // the box reflects the row's last id. Outside edit mode the box is hidden.
        if (isEdit) {
            viewHolder.editCheckBox.setVisibility(View.VISIBLE);
            for (Long id : myArrivingShoppingVo.getIds()) {
                if (deleteProductIds.contains(id)) {
                    viewHolder.editCheckBox.setChecked(true);
                } else {
                    viewHolder.editCheckBox.setChecked(false);
                }
            }
        } else {
            viewHolder.editCheckBox.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that it refers to the row now shown, not the one
        // the recycled view held before. Checking adds all of the row's ids, unchecking removes
        // them, and then the select-all state is recomputed.
        viewHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox) v;
                if (box.isChecked()) {
                    deleteProductIds.addAll(Arrays.asList(myArrivingShoppingVo.getIds()));
                } else {
                    deleteProductIds.removeAll(Arrays.asList(myArrivingShoppingVo.getIds()));
                }
                syncCheckStatus();
            }
        });

        if (!TextUtils.isEmpty(myArrivingShoppingVo.getPictureUrl())) {
            BitmapUtil.getInstance().display(viewHolder.productImg, myArrivingShoppingVo.getPictureUrl(),
                    mContext.getResources().getDrawable(R.drawable.myclub_product_default_icon), true, false);
        } else {
            BitmapUtil.getInstance().display(viewHolder.productImg, "drawable://" + R.drawable.myclub_product_default_icon, true, false);
        }

        String productName = myArrivingShoppingVo.getProductCname();
        viewHolder.productName.setText(productName);

        // A current stock of exactly 0 greys out the name, tag and price. Any other value,
        // negatives included, gets the in-stock styling.
        long productState = myArrivingShoppingVo.getCurrentStockNum();
        if (productState == 0) {
            viewHolder.productFewTag.setText("商品缺货");
            viewHolder.productName.setTextColor(Color.GRAY);
            viewHolder.productFewTag.setTextColor(Color.GRAY);
            viewHolder.productPrice.setTextColor(Color.GRAY);
        } else {
            viewHolder.productFewTag.setText("有库存");
            viewHolder.productName.setTextColor(Color.parseColor("#333333"));
            viewHolder.productFewTag.setTextColor(Color.parseColor("#333333"));
            viewHolder.productPrice.setTextColor(Color.parseColor("#007ac5"));
        }

        // A null price clears the price text.
        if (myArrivingShoppingVo.getCurrentPrice() != null) {
            double price = myArrivingShoppingVo.getCurrentPrice();
            String text = Util.getPriceString(price);
            // Shrinks the first character of the formatted price, and everything from its last '.'
            // to the end, to 70% of the price text size. For a 20px price, both spans are 14px.
            if (!TextUtils.isEmpty("" + price) && ("" + price).lastIndexOf('.') != -1) {
                Spannable s = new SpannableString(text);
                s.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)), text.lastIndexOf('.'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.productPrice.setText(s);
            } else {
                viewHolder.productPrice.setText(text);
            }
        } else {
            viewHolder.productPrice.setText("");
        }

        Button mCart = viewHolder.productCart;
        // A cart tap records the row position and pmId for tracking. It then starts the add-cart
        // URL intent with quantity 1, built by AppContext.getUrlIntent.
        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long pmId = myArrivingShoppingVo.getPmId();
                MyClubTracker.trackArrivalnoticeAddcart(position, "" + pmId, "1");
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pmId", Long.toString(pmId));
                hashMap.put("num", "1");
                hashMap.put("addType", "1");
                Intent intent = AppContext.getUrlIntent("sam://addcart", "myclub", hashMap);
                mContext.startActivity(intent);
            }
        });

        // The cart button is enabled only when canSale is null or 1 and stock is non-zero. The
        // click listener stays attached either way, but a disabled button receives no clicks.
        if ((myArrivingShoppingVo.getCanSale() == null || myArrivingShoppingVo.getCanSale() == 1) && (productState != 0)) {
            viewHolder.productCart.setEnabled(true);
            viewHolder.productCart.setBackgroundResource(R.drawable.cart_normal);
        } else {
            viewHolder.productCart.setEnabled(false);
            viewHolder.productCart.setBackgroundResource(R.drawable.cart_disable);
        }

        viewHolder.productDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes only this row's ids and leaves the multi-selection in deleteProductIds
                // untouched.
                delSingleProduct.clear();
                delSingleProduct.addAll(Arrays.asList(myArrivingShoppingVo.getIds()));
                mContext.delMyArrivingShoppingItems(delSingleProduct);
            }
        });
        return convertView;
    }

    /**
     * Only stores the flag. Checkboxes appear or disappear when the rows are next redrawn, for
     * example after notifyDataSetChanged.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Acts as a toggle. When the id count equals the total id count of all rows, everything is deselected.
     * Otherwise all ids of all rows are selected.
     */
    public void selectAll() {

        // Example: rows with ids {1,2} and {3} give a total of 3. With 3 ids selected, a call
        // clears them all; with 0 to 2 selected, it selects 1, 2 and 3. syncCheckStatus then
        // updates the activity, and the redraw updates the row checkboxes.
        if (totalIdCount() == deleteProductIds.size()) {
            deleteProductIds.clear();
        } else {
            deleteProductIds.clear();
            for (MyArrivingShoppingListVo productVO : list) {
                deleteProductIds.addAll(Arrays.asList(productVO.getIds()));
            }
        }
        syncCheckStatus();
        notifyDataSetChanged();

    }

    /**
     * Called after every checkbox change and by selectAll. An empty list with nothing selected
     * counts as all selected, since both counts are 0.
     */
    public void syncCheckStatus() {
        // Compares the number of selected ids with the total number of ids of all rows.
        if (totalIdCount() == deleteProductIds.size()) {
            mContext.setSelectAllStatus(true);
        } else {
            mContext.setSelectAllStatus(false);
        }
    }

    /**
     * Sums the ids of all rows, so a row with two ids counts twice, matching how deleteProductIds
     * stores them.
     */
    private int totalIdCount() {
        int count = 0;
        for (MyArrivingShoppingListVo vo : list) {
            count += vo.getIds().length;
        }
        return count;
    }

    public List<Long> getDeleteProductIds() {
        return deleteProductIds;
    }

    /**
     * Clears the selection without redrawing the rows or updating the activity's select-all state.
     */
    public void clearDeleteList() {
        deleteProductIds.clear();
    }

    public SlideListView.ListMode getListMode() {
        return mListMode;
    }

    /**
     * Stores the mode and always triggers a full redraw of the rows.
     */
    public void setListMode(SlideListView.ListMode mListMode) {
        this.mListMode = mListMode;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views after the one-time lookups in getView.
     */
    static class ViewHolder {
        LinearLayout productFullItem;
        ViewGroup leftRoot;
        CheckBox editCheckBox;
        ImageView productImg;
        TextView productName;
        TextView productFewTag;
        TextView productPrice;
        Button productCart;
        Button productDelete;
    }
}
