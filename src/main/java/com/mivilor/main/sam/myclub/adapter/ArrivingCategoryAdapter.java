/*
 * Lists the top categories of arrival-notice items as buttons labelled with name and count. The
 * button whose id matches the host activity's current categoryId is highlighted. That selection is
 * read from the activity on every getView, so a change of category shows only after the list is
 * redrawn.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ShoppingArriveNoticeActivity;
import com.mivilor.main.sam.myclub.vo.MyArrivingShoppingCategoryVo;

import java.util.List;

public class ArrivingCategoryAdapter extends BaseAdapter {

    ShoppingArriveNoticeActivity mContext;
    private List<MyArrivingShoppingCategoryVo> mCategoryList;

    /**
     * The context must be a ShoppingArriveNoticeActivity, or the cast throws ClassCastException.
     * The list is kept by reference, so the caller's changes appear on the next redraw.
     */
    public ArrivingCategoryAdapter(Activity context, List<MyArrivingShoppingCategoryVo> list) {
        mContext = (ShoppingArriveNoticeActivity) context;
        mCategoryList = list;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Recycled rows reuse the cached Button. Both branches below reset text color and
        // background, so a highlight never carries over from the row the view showed before.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_list_category_item, null);
            viewHolder.mCategoryName = (Button) convertView.findViewById(R.id.category_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyArrivingShoppingCategoryVo categoryVo = mCategoryList.get(position);
        // A category named "Food" with a count of 3 is labelled "Food(3)".
        viewHolder.mCategoryName.setText(categoryVo.getTopCategoryName() + "(" + categoryVo.getCategoryNum() + ")");

        if (mContext.categoryId == categoryVo.getTopCategoryId()) {
            viewHolder.mCategoryName.setTextColor(mContext.getResources().getColor(R.color.blue_0065));
            viewHolder.mCategoryName.setBackgroundResource(R.drawable.myclub_blue_bg_frame);
        } else {
            viewHolder.mCategoryName.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            viewHolder.mCategoryName.setBackgroundResource(R.color.color_f9f9f9);
        }

        return convertView;
    }

    static class ViewHolder {
        Button mCategoryName;
    }
}
