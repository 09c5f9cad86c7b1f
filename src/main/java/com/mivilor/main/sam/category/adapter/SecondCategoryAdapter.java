/*
 * Shows the second level of the category tree as rows, each with a title and a grid of its
 * third-level children, and opens ResultActivity when a child in a grid is tapped. getView rebinds
 * the grid on every call with a new ThirdCategoryAdapter and a new click listener tied to that
 * row's category and position, so a recycled row never keeps another row's children. Highlighting
 * inside the grids depends on the activity's selected id and on whether it is in categoryId mode.
 */
package com.mivilor.main.sam.category.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.util.ImageLoader2;
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.ResultActivity;
import com.mivilor.main.sam.category.tracker.CategoryTracker;
import com.mivilor.main.sam.category.vo.CategoryVO;
import com.mivilor.main.sam.category.vo.CloudSourceVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondCategoryAdapter extends BaseAdapter {
    private CategoryActivity activity;
    private OnCategorySelectListener listener;
    private OnSecondCategoryClickListener itemClickListener;
    private List<CategoryVO> categories = new ArrayList<CategoryVO>();

    public interface OnCategorySelectListener {

    }

    public interface OnSecondCategoryClickListener {

    }

    public SecondCategoryAdapter(CategoryActivity activity, List<CategoryVO> categories) {
        super();
        this.activity = activity;
        this.categories = categories;
    }

    public CategoryVO getCategoryAt(int position) {
        return categories.get(position);
    }

    /**
     * Reaches the header's cloud source through the activity, so callers holding only the adapter
     * can read it.
     */
    public CloudSourceVO getCloudSource() {
        return activity.getCategoryHeader().getCloudSource();
    }

    public void setItemClickListener(OnSecondCategoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategoryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            // Inflated with the activity as context and no parent; the holder keeps the name and
            // grid views for reuse.
            convertView = LayoutInflater.from(activity).inflate(R.layout.category_sec_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
            holder.gridView = (GridView) convertView.findViewById(R.id.thrid_category);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryVO category = getCategoryAt(position);
        holder.nameText.setText(category.getName());
        ThirdCategoryAdapter thirdCategoryAdapter = new ThirdCategoryAdapter(category);
        holder.gridView.setAdapter(thirdCategoryAdapter);
        // The listener captures this row's position so a tap can report which second-level row it
        // came from.
        holder.gridView.setOnItemClickListener(new SubCategoryClickListener(category, position));
        return convertView;
    }

    /**
     * Handles taps inside one row's grid; pos indexes the parent's children list, in the same
     * order ThirdCategoryAdapter copied it.
     */
    private class SubCategoryClickListener implements AdapterView.OnItemClickListener {
        private CategoryVO parentCategory;
        private int position;

        public SubCategoryClickListener(CategoryVO thirdCategory, int position) {
            this.parentCategory = thirdCategory;
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Reads the child straight from the parent's list rather than from the grid adapter's
            // copy; both hold the same elements in the same order.
            CategoryVO third = parentCategory.getChildrens().get(pos);
            if (activity != null) {
                // Tracking uses 1-based indices at all three levels: the first top-level category,
                // the second row and the third cell give 1, 2 and 3.
                CategoryTracker.trackThirdCategoryClick(activity.firstCategoryIndex + 1, position + 1, pos + 1L);
            }
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("categoryId", third.getCategoryId());
            intent.putExtra("categoryName", third.getName());
            // The whole sibling list travels with the tapped child's id and name. The cast means
            // the runtime list must implement Serializable, or a ClassCastException is thrown
            // here.
            intent.putExtra("categoryList", (Serializable) parentCategory.getChildrens());
            activity.startActivity(intent);

        }

    }

    /**
     * Backs one grid with its own copy of a category's children; a null children list gives an
     * empty grid rather than failing.
     */
    private class ThirdCategoryAdapter extends BaseAdapter {
        private List<CategoryVO> items = new ArrayList<CategoryVO>();

        public ThirdCategoryAdapter(CategoryVO parent) {
            if (parent.getChildrens() != null) {
                items.addAll(parent.getChildrens());
            }
        }

        public CategoryVO getCategoryAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategoryAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.category_third_item, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
                holder.imageView = (RectImageView) convertView.findViewById(R.id.third_category_img);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            CategoryVO category = getCategoryAt(position);
            holder.nameText.setText(category.getName());
            // The icon is loaded only when a URL is present; with an empty URL the image view is
            // left as it is.
            if (!TextUtils.isEmpty(category.getIconPicUrl())) {
                ImageLoader2.getInstance().displayImage(holder.imageView, category.getIconPicUrl(), true, false);
            }

            // the selection is matched either by categoryId or by id, depending on the activity's mode
            if (activity.isCategoryIdMode()) {
                if (category.getCategoryId() == activity.getSelectedCategoryId()) {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.blue_007ac5));
                } else {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray_686868));
                }
            } else {
                if (category.getId() == activity.getSelectedCategoryId()) {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.blue_007ac5));
                } else {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray_686868));
                }
            }

            return convertView;
        }

    }

    /**
     * One holder type serves both levels: rows fill nameText and gridView, grid cells fill
     * nameText and imageView, and the unused field stays null.
     */
    private class CategoryViewHolder {
        TextView nameText;
        GridView gridView;
        RectImageView imageView;
    }
}
