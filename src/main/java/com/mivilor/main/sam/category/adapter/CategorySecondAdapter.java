/*
 * Builds the second level of a category list, where each row shows a second-level category name
 * above a grid of its third-level children. Each bind reads the current selection from
 * CategoryActivity. Both click paths therefore call the activity's switchL3Category first, then
 * call notifyDataSetChanged to repaint the highlights, and finally report the tapped name to a
 * listener. Both listeners must be set before the user taps, because the click handlers call them
 * without a null check.
 */
package com.mivilor.main.sam.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class CategorySecondAdapter extends BaseAdapter {

    private CategoryActivity mContext;

    /**
     * Holds the list passed to the constructor itself, not a copy, so changes made to the caller's
     * list show up after notifyDataSetChanged.
     */
    private List<CategoryVO> mCategoryList = new ArrayList<CategoryVO>();

    private OnChildClickListener mListener;

    private OnTitleClickListener mOnTitleListener;

    public CategorySecondAdapter(CategoryActivity context, List<CategoryVO> data) {
        mContext = context;
        mCategoryList = data;
    }

    public String getCategoryName() {
        // The name returned is the search keyword held by the activity's search-parameter
        // controller, not the name of any row.
        return mContext.getSearchParamsControll().getKeyWord();
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public CategoryVO getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Holder pattern: the child views are inflated and looked up once, then taken from the tag
        // when the list recycles a row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_sec_item, null);

            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            viewHolder.thridCategories = (GridView) convertView.findViewById(R.id.thrid_category);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CategoryVO categoryVO = getItem(position);
        viewHolder.categoryName.setText(categoryVO.getName());
        // The title is blue only when its id equals the activity's current second-level id. Every
        // other row is reset to gray, which a recycled view needs so it does not keep an old
        // highlight.
        if (categoryVO.getId() == mContext.getCurrentL2Category()) {
            viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.blue_007ac5));
        } else {
            viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }

        viewHolder.categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the selection is switched before notifyDataSetChanged so the
                // rebind sees the new id, and the listener fires last with this row's name.
                mContext.switchL3Category(categoryVO.getId());
                notifyDataSetChanged();
                mOnTitleListener.OnTitleClickListener(categoryVO.getName());
            }
        });

        // 三级
        ThirdCategoryAdapter adapter = new ThirdCategoryAdapter(categoryVO);
        // A fresh grid adapter and click listener are built on every bind, because a recycled row
        // may now show a different category and its children.
        viewHolder.thridCategories.setAdapter(adapter);
        viewHolder.thridCategories.setOnItemClickListener(new ThirdItemClickListener(categoryVO));
        return convertView;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleListener = onTitleClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mListener = onChildClickListener;
    }

    private class ViewHolder {

        TextView categoryName;

        GridView thridCategories;
    }

    private class ThirdCategoryAdapter extends BaseAdapter {

        private List<CategoryVO> children = new ArrayList<CategoryVO>();

        public ThirdCategoryAdapter(CategoryVO categoryVO) {
            // A null child list gives an empty grid instead of failing.
            if (categoryVO.getChildrens() != null) {
                children.addAll(categoryVO.getChildrens());
            }
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public CategoryVO getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.category_third_item, null);
                viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CategoryVO categoryVO = getItem(position);
            viewHolder.categoryName.setText(categoryVO.getName());

            // A child is highlighted when its id equals the activity's current third-level id.
            // Both background and text color are set in each branch so recycled cells are reset.
            if (categoryVO.getId() == mContext.getCurrentL3Category()) {
                viewHolder.categoryName.setBackgroundResource(R.drawable.category_third_bg);
                viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.blue_007ac5));
            } else {
                viewHolder.categoryName.setBackgroundResource(R.drawable.category_third_bg_normal);
                viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }

            return convertView;
        }

    }

    private class ThirdItemClickListener implements AdapterView.OnItemClickListener {

        private CategoryVO categoryVO;

        public ThirdItemClickListener(CategoryVO categoryVO) {
            this.categoryVO = categoryVO;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reads the child from the category's own list rather than from the grid adapter's
            // copy. Positions match because the copy keeps the same order.
            CategoryVO childVO = categoryVO.getChildrens().get(position);
            mContext.switchL3Category(childVO.getId());
            notifyDataSetChanged();
            mListener.OnChildClick(childVO.getName());

        }
    }

    public interface OnChildClickListener {
        void OnChildClick(String name);
    }

    public interface OnTitleClickListener {
        void OnTitleClickListener(String name);
    }

}
