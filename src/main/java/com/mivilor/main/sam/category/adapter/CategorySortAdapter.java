/*
 * Shows a fixed set of sort options taken from the SortType enum and underlines the one whose code
 * matches the search controller's sort type. Tapping an option records a tracking event, tells
 * CategoryActivity to switch the sort, and redraws the rows so the highlight moves. It then passes
 * the numeric code to the listener, which must be set before any tap.
 */
package com.mivilor.main.sam.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.controller.SearchParamController;
import com.mivilor.main.sam.category.tracker.categoryTracker;

public class CategorySortAdapter extends BaseAdapter {

    private CategoryActivity mContext;

    // 用来标记高亮
    private SearchParamController entryController;

    private OnSortChangeListener mListener;

    public CategorySortAdapter(CategoryActivity context) {
        mContext = context;
        // The controller is fetched once here, so highlighting always compares against this
        // instance.
        entryController = mContext.getSearchParamsControll();
    }

    @Override
    public int getCount() {

        // Row count and order come from the enum's declaration order; for example, position 4 maps
        // to Fresh with code 6.
        return SortType.values().length;
    }

    @Override
    public SortType getItem(int position) {
        return SortType.values()[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_sort_item, null);

            viewHolder.categorySortName = (TextView) convertView.findViewById(R.id.category_sort_name);
            viewHolder.underLine = convertView.findViewById(R.id.under_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.categorySortName.setText(getItem(position).getSortName());
        // Compares numeric sort codes, not enum values. Both underline and text color are set in
        // each branch so a recycled row drops its old highlight.
        if (entryController.getSortType() == getItem(position).getSortType()) {
            viewHolder.underLine.setBackgroundResource(R.color.blue_85c6ee);
            viewHolder.categorySortName.setTextColor(mContext.getResources().getColor(R.color.blue_007ac5));
        } else {
            viewHolder.underLine.setBackgroundResource(R.color.gray_e0e0e0);
            viewHolder.categorySortName.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // A new listener is bound on each bind, since a recycled view may now stand for a
        // different option.
        convertView.setOnClickListener(new SortClickListener(getItem(position)));

        return convertView;
    }

    public void setOnSortChangeListener(OnSortChangeListener onSortChangeListener) {
        mListener = onSortChangeListener;
    }

    private class ViewHolder {

        TextView categorySortName;

        View underLine;
    }

    /**
     * Each constant pairs the numeric code sent to the activity, tracker and listener with the
     * label shown in the row. The codes are not contiguous, so use getSortType rather than the
     * ordinal.
     */
    private enum SortType {

        Multi(1, "综合排序"),
        Sales(2, "销量从高到低"),
        PriceAscend(3, "价格从低到高"),
        PriceDescend(4, "价格从高到低"),
        Fresh(6, "最近发布商品");

        private int sortType;

        private String name;

        private SortType(int sortType, String name) {
            this.sortType = sortType;
            this.name = name;
        }

        public int getSortType() {
            return sortType;
        }

        public String getSortName() {
            return name;
        }
    }

    private class SortClickListener implements View.OnClickListener {
        private SortType sortType;

        public SortClickListener(SortType type) {
            sortType = type;
        }

        @Override
        public void onClick(View v) {
            categoryTracker.track_rootCategory_Sort(sortType.sortType);
            // The sort is switched before notifyDataSetChanged so the rebind highlights the new
            // choice.
            mContext.switchSortType(sortType.getSortType());
            notifyDataSetChanged();
            mListener.OnSortChange(sortType.sortType);
        }
    }

    public interface OnSortChangeListener {
        void OnSortChange(int type);
    }
}
