/*
 * Feeds a list widget one button per category, labelled with the category name and its count, and
 * highlights the category whose top category id matches the categoryId field of the host screen.
 * Rows are inflated once and reused through a ViewHolder kept in each row's tag, so every getView
 * call sets both the selected and the unselected look.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingPriceNoticeActivity;
import com.mivilor.main.sam.myclub.vo.MyRemindCategoryVo;

import java.util.List;

public class RemindCategoryAdapter extends BaseAdapter {
    private List<MyRemindCategoryVo> mCategoryList;
    ShoppingPriceNoticeActivity mContext;

    /**
     * The activity is cast to ShoppingPriceNoticeActivity, so passing any other activity fails
     * with a ClassCastException; the list is kept by reference, so callers must call
     * notifyDataSetChanged after changing it.
     */
    public RemindCategoryAdapter(Activity context, List<MyRemindCategoryVo> categoryList) {
        mContext = (ShoppingPriceNoticeActivity) context;
        mCategoryList = categoryList;
    }

    public int getCount() {
        return mCategoryList.size();
    }

    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    /**
     * Row ids are just positions, so they shift when the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        Button mCategoryName;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_list_category_item, null);
            viewHolder.mCategoryName = (Button) convertView.findViewById(R.id.category_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyRemindCategoryVo categoryVo = mCategoryList.get(position);
        // A category named Fruit with a count of 4 shows as Fruit(4).
        viewHolder.mCategoryName.setText(categoryVo.getTopCategoryName() + "(" + categoryVo.getCategoryNum() + ")");
        // 高亮当前选中的分类
        if (mContext.categoryId == categoryVo.getTopCategoryId()) {
            viewHolder.mCategoryName.setTextColor(mContext.getResources().getColor(R.color.blue_0065));
            viewHolder.mCategoryName.setBackgroundResource(R.drawable.myclub_blue_bg_frame);
        } else {
            viewHolder.mCategoryName.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            viewHolder.mCategoryName.setBackgroundResource(R.color.color_f9f9f9);
        }
        return convertView;
    }
}
