/*
 * Shows search history keywords as a list, one text row per keyword, cutting each keyword to at
 * most ten characters.
 */
package com.mivilor.main.sam.search.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.sam.search.R;

import java.util.List;

/**
 * 搜索 历史记录
 * 
 */
public class HistoryKeywordAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	private List<String> keywords;

	public HistoryKeywordAdapter(Context context, List<String> data) {

		mContext = context;

		mInflater = LayoutInflater.from(mContext);

		keywords = data;
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no text is left over from a reused row.
		convertView = mInflater.inflate(R.layout.search_history_item, parent,
				false);
		TextView tv_product_name =(TextView)convertView.findViewById(R.id.history_item_name);

		String key = keywords.get(position);
		// An empty or null keyword leaves the row's text unset.
		if (!TextUtils.isEmpty(key)) {
			tv_product_name.setText(subStringForKey(key));
		}
		return convertView;
	}
	
	/**
	 * 截取长度大的关键词
	 */
	public static String subStringForKey(String str){
		// For example, a 12-character keyword shows only its first 10 characters; keywords of 10
		// characters or fewer are returned unchanged.
		if (str.length()>10){
			return str.substring(0, 10);
		}
		return str;
	}
	
}
