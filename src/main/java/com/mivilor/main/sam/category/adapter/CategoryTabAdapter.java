/*
 * Lists the top categories as single text rows. The row at CategoryActivity.tabPosition is
 * coloured as chosen and every other row as plain. The adapter is also the list's item-click
 * listener: a tap calls switchL1Category with that row's position, categoryId and id, then scrolls
 * the list to the row. The colouring is read from the activity on each getView, so it changes only
 * when rows are bound again.
 */
package com.mivilor.main.sam.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.List;

/** The top categories of CategoryTabFragment: a tap shows that category, the chosen one is marked. */
public class CategoryTabAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final CategoryActivity activity;
    private final List<CategoryVO> categories;
    private final ListView listView;

    public CategoryTabAdapter(CategoryActivity activity, List<CategoryVO> categories, ListView listView) {
        this.activity = activity;
        this.categories = categories;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CategoryVO getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is simple_list_item_1's TextView itself, so the cast holds for recycled
        // views as long as only this adapter fills the list.
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        name.setText(getItem(position).getName());
        // The chosen row is matched by position, not by category id.
        boolean chosen = position == activity.tabPosition;
        name.setTextColor(activity.getResources().getColor(chosen ? R.color.blue_007ac5 : R.color.gray_666666));
        name.setBackgroundColor(activity.getResources().getColor(chosen ? R.color.white : R.color.gray_f4f4f4));
        return name;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryVO category = getItem(position);
        // categoryId is passed as the category and id as the top parent. getId returns a Long that
        // is unboxed here, so a null id would throw.
        activity.switchL1Category(position, category.getCategoryId(), category.getId());
        // This keeps the tapped row in view after the selection changes.
        listView.smoothScrollToPosition(position);
    }
}
