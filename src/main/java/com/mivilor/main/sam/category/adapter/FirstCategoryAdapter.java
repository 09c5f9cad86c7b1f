/*
 * Feeds a list of top-level categories and handles taps on it. The activity owns the selection:
 * getView compares each row's id with activity.getSelectedFirstId() to style it, and onItemClick
 * reports the tap to the activity and then calls notifyDataSetChanged so every visible row is
 * restyled against the new selection. The category list is the one passed in, held by reference.
 * The ListView is kept only to scroll the tapped row to the top.
 */
package com.mivilor.main.sam.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.AppInfoUtil;
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.tracker.CategoryTracker;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class FirstCategoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private CategoryActivity activity;
    private ListView listView;
    private List<CategoryVO> categories = new ArrayList<CategoryVO>();

    public FirstCategoryAdapter(CategoryActivity activity, List<CategoryVO> categories, ListView listView) {
        super();
        this.activity = activity;
        this.categories = categories;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirstCategoryViewHolder holder;
        if (convertView == null) {
            holder = new FirstCategoryViewHolder();
            // Inflated with a null parent, so the root layout params of category_item are not
            // applied. The holder is cached in the tag so recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, null);
            holder.selectAnchor = convertView.findViewById(R.id.select_anchor);
            holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.first_category_layout);
            convertView.setTag(holder);
        } else {
            holder = (FirstCategoryViewHolder) convertView.getTag();
        }
        CategoryVO category = categories.get(position);
        // Outside English, names longer than four characters are cut to their first four; a
        // six-character name shows only characters 0 to 3, while an English locale shows it whole.
        if(category.getName().length()>4 && !AppInfoUtil.isEnglish()){
            holder.nameText.setText(category.getName().substring(0,4));
        }else
            holder.nameText.setText(category.getName());
        if (activity.getSelectedFirstId() == category.getId()) {
            holder.selectAnchor.setVisibility(View.VISIBLE);
            // Drawing the selected row also pushes its name to the category header, so the header
            // keyword follows whichever row is selected each time that row is drawn.
            activity.getCategoryHeader().setKeyword(categories.get(position).getName());
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.blue_007ac5));
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.selectAnchor.setVisibility(View.GONE);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray_666666));
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.gray_f4f4f4));
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        long categoryId = categories.get(pos).getCategoryId();
        // Position is sent 1-based: tapping the first row reports "1".
        CategoryTracker.trackFirstCategoryClick(String.valueOf(pos + 1), categoryId);
        activity.selectFirstCategory(pos, categoryId, categories.get(pos).getId());
        activity.getCategoryHeader().setKeyword(categories.get(pos).getName());
        // Re-runs getView on the visible rows so the anchor, colours and background move from the
        // old selection to the new one.
        notifyDataSetChanged();
        listView.smoothScrollToPositionFromTop(pos, 0);
    }

    private class FirstCategoryViewHolder {
        View selectAnchor;
        TextView nameText;
        RelativeLayout layout;
    }
}
