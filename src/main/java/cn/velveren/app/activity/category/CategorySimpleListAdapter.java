/*
 * Feeds a list of CategoryLevelInfo to a ListView, showing only each category's name in a simple
 * cell. getView inflates a cell when none can be reused and keeps its TextView in a holder stored
 * as the view tag. Recycled cells skip the lookup, and fillData then writes the name for the
 * current position.
 */
package cn.velveren.app.activity.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.entity.product.CategoryLevelInfo;

import java.util.List;

/**
 * Adapter showing the category names as a simple list.
 */
public class CategorySimpleListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Kept as passed in, so count and items follow whatever that list holds when the ListView
	 * asks.
	 */
	private List<CategoryLevelInfo> categoryLevelInfos;

	private Context mContext;

	public CategorySimpleListAdapter(Context context,
			List<CategoryLevelInfo> categoryLevelInfos) {
		this.layoutInflater = LayoutInflater.from(context);
		this.categoryLevelInfos = categoryLevelInfos;
		mContext = context;
	}

	@Override
	public int getCount() {
		return categoryLevelInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryLevelInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryLevelInfo categoryLevelInfo = categoryLevelInfos.get(position);

		CategorySimpleListViewHolder viewHolder = null;

		// Reuse the recycled cell if it has a holder, otherwise inflate a new one
		if ((convertView == null) || (convertView.getTag() == null)) {
			viewHolder = new CategorySimpleListViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.category_list_cell_simple, null);
			viewHolder.categoryTitleTextView = (TextView) convertView
					.findViewById(R.id.category_list_cell_text);
			convertView.setTag(viewHolder);
		} else {

			// A recycled cell's tag is always a holder here, because only this adapter sets tags
			// on these cells.
			viewHolder = (CategorySimpleListViewHolder) convertView.getTag();
		}

		// Runs on both paths so a reused cell shows the current position's name, not the one it
		// was last drawn with.
		fillData(viewHolder, categoryLevelInfo);

		return convertView;
	}

	// Set the category name of the cell
	private void fillData(CategorySimpleListViewHolder viewHolder,
			CategoryLevelInfo categoryLevelInfo) {
		viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());
	}

	/**
	 * Caches the title view so recycled cells avoid findViewById.
	 */
	private class CategorySimpleListViewHolder {
		TextView categoryTitleTextView;
	}

}
