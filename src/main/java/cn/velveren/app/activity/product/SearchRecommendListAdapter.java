/*
 * Backs a list with one plain TextView row per recommended product, showing its title and, when it
 * has a price, the current price.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.util.StringUtil;

import java.util.List;

/**
 * The products recommended when a search finds nothing: each row its title and price.
 */
public class SearchRecommendListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<ProductDetailsInfo> mList;

	public SearchRecommendListAdapter(Context context, List<ProductDetailsInfo> list) {
		mContext = context;
		mList = list;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; any other view passed in is
		// replaced by a new one.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		ProductDetailsInfo info = mList.get(position);
		// A product without a price object shows only its title; otherwise two spaces and
		// StringUtil.priceToString's text of the current price follow it.
		String price = info.getPrice() == null ? "" : "  " + StringUtil.priceToString(info.getPrice().getCurrentPrice());
		row.setText(info.getTitle() + price);
		row.setPadding(24, 24, 24, 24);
		return row;
	}
}
