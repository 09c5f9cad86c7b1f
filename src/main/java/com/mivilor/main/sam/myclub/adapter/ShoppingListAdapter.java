/*
 * Binds favorite products to rows showing image, name, price, an add-to-cart button, a delete
 * button and, in edit mode, a checkbox for batch deletion. The checked ids live in
 * deleteProductIds: checkbox clicks and selectAll change it, syncCheckStatus tells the
 * ShoppingListActivity whether every row is checked, and the activity reads or empties it through
 * getDeleteProductIds and clearDeleteList. Cart and delete taps hand the tapped product straight
 * to the activity. setEditStatus only flips a flag, so the caller must refresh the list for
 * checkboxes to show or hide.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingListActivity;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.MyFavoriteListVo;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListAdapter extends BaseAdapter {
    List<MyFavoriteListVo> list;
    ShoppingListActivity mContext;
    Long pmId;
    /**
     * Overwritten on every getView call, so it only refers to the row currently being bound; the
     * click listeners capture the product instead of this field.
     */
    ViewHolder viewHolder = null;
    private boolean isEdit;
    /**
     * Ids checked for batch deletion; getDeleteProductIds returns this same list, so the activity
     * sees later changes.
     */
    private List<Long> deleteProductIds = new ArrayList<Long>();
    private List<Long> delSingleProduct = new ArrayList<Long>();

    private SlideListView.ListMode mListMode = SlideListView.ListMode.CHOOSER;

    public ShoppingListAdapter(Activity context, List<MyFavoriteListVo> list) {
        // Cast to ShoppingListActivity, so any other activity type throws ClassCastException here.
        mContext = (ShoppingListActivity) context;
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout productFullItem;
        TextView productName, productPrice, productFewTag;
        ImageView productImg;
        Button productCart, productDelete;
        ViewGroup leftRoot;
        CheckBox editCheckBox;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_list_item, null);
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

        final MyFavoriteListVo myFavouriteVo = list.get(position);

        // The tick comes from deleteProductIds rather than from the recycled view, so a reused row
        // never keeps the previous product's check.
        if (isEdit) {
            viewHolder.editCheckBox.setVisibility(View.VISIBLE);
            if (deleteProductIds.contains(myFavouriteVo.getId())) {
                viewHolder.editCheckBox.setChecked(true);
            } else {
                viewHolder.editCheckBox.setChecked(false);
            }
        } else {
            viewHolder.editCheckBox.setVisibility(View.GONE);
        }

        // Set again on every call because a recycled row would otherwise still act on the product
        // it showed before.
        viewHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox) v;
                long productId = myFavouriteVo.getId();
                if (box.isChecked()) {
                    deleteProductIds.add(productId);
                } else {
                    // The cast makes the call remove(Object), taking out the id by value rather
                    // than by index.
                    deleteProductIds.remove((Long) productId);
                }
                syncCheckStatus();
            }
        });

        if (!TextUtils.isEmpty(myFavouriteVo.getProductUrl())) {
            BitmapUtil.getInstance().display(viewHolder.productImg, myFavouriteVo.getProductUrl(),
                    mContext.getResources().getDrawable(R.drawable.myclub_product_default_icon), true,
                    false);
        } else {
            BitmapUtil.getInstance().display(viewHolder.productImg,
                    "drawable://" + R.drawable.myclub_product_default_icon, true, false);
        }

        String productName = myFavouriteVo.getProductCname();
        viewHolder.productName.setText(productName);

        if (myFavouriteVo.getFavoritePrice() != null) {
            double price = myFavouriteVo.getFavoritePrice();
            String text = Util.getPriceString(price);
            // 货币符号和小数部分使用较小字号
            if (TextUtils.isEmpty(price + "") || (price + "").lastIndexOf('.') == -1) {
                viewHolder.productPrice.setText(text);
            } else {
                Spannable s = new SpannableString(text);
                s.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new AbsoluteSizeSpan((int) (viewHolder.productPrice.getTextSize() * 0.7)),
                        text.lastIndexOf('.'), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.productPrice.setText(s);
            }
        } else {
            // A missing price blanks the field so a recycled row does not show the previous
            // product's price.
            viewHolder.productPrice.setText("");
        }

        Button mCart = viewHolder.productCart;

        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClubTracker.trackOftenpurchaselistAddcart(position,myFavouriteVo.getPmInfoId()+"","1");
                // Stores the chosen pmInfoId for later reads through getPmId, then asks the
                // activity to act on it.
                setPmId(myFavouriteVo.getPmInfoId());
                mContext.getsamSwitchPmid(myFavouriteVo.getPmInfoId());
            }
        });
        viewHolder.productDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracked only in edit mode, but the deletion below runs in both modes.
                if(isEdit)
                 MyClubTracker.trackOftenpurchaselistDellist(position);

                // Cleared first so the activity receives exactly the tapped product's id; the same
                // list instance is passed on every tap.
                delSingleProduct.clear();
                delSingleProduct.add(myFavouriteVo.getId());

                mContext.delMyFavoriteItems(delSingleProduct);
            }
        });

        return convertView;
    }

    public Long getPmId() {
        return pmId;
    }

    public void setPmId(Long pmId) {
        this.pmId = pmId;
    }

    /** 设置编辑状态 */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /** 全选 */
    public void selectAll() {
        // Works as a toggle: with 5 rows and 5 ids checked it clears the selection, while with 3
        // of 5 checked it refills the list with all 5 ids.
        if (list.size() == deleteProductIds.size()) {
            deleteProductIds.clear();
        } else {
            deleteProductIds.clear();
            for (MyFavoriteListVo productVO : list) {
                deleteProductIds.add(productVO.getId());
            }
        }
        syncCheckStatus();
        notifyDataSetChanged();
    }

    public void syncCheckStatus() {
        // Only the counts are compared, so an empty list with nothing checked also reports
        // select-all as true.
        if (list.size() == deleteProductIds.size()) {
            mContext.setSelectAllStatus(true);
        } else {
            mContext.setSelectAllStatus(false);
        }
    }

    /** 获取待删除的商品ID列表 */
    public List<Long> getDeleteProductIds() {
        return deleteProductIds;
    }

    /** 清空待删除的商品ID列表 */
    public void clearDeleteList() {
        // Does not redraw rows; call notifyDataSetChanged if checkboxes are showing.
        deleteProductIds.clear();
    }

    public SlideListView.ListMode getListMode() {
        return mListMode;
    }

    public void setListMode(SlideListView.ListMode mListMode) {
        this.mListMode = mListMode;
        notifyDataSetChanged();
    }
}
