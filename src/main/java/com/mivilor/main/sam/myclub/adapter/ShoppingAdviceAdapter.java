/*
 * Shows ShoppingListVo items as rows with a name and a price, inflated from
 * myclub_shopping_consult_item. Callers pass data through setData. setData does not call
 * notifyDataSetChanged, so the caller must refresh the list.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.ShoppingListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物咨询列表
 */
public class ShoppingAdviceAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Never null, because it starts empty and setData swaps in an empty list for null. A non-null
	 * list is kept by reference, so later changes to the caller's list appear on the next redraw.
	 */
	private List<ShoppingListVo> list = new ArrayList<ShoppingListVo>();

	public ShoppingAdviceAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ShoppingListVo> list) {
		this.list = list == null ? new ArrayList<ShoppingListVo>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ShoppingListVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myclub_shopping_consult_item, parent, false);
		}
		// The price is formatted with two decimals after a yuan sign, so 12.5 shows as ￥12.50.
		// String.format with no locale argument uses the default locale, which can change the
		// decimal separator.
		ShoppingListVo vo = getItem(position);
		((TextView) convertView.findViewById(R.id.consult_item_name)).setText(vo.getCnName());
		((TextView) convertView.findViewById(R.id.consult_item_price)).setText(String.format("￥%.2f", vo.getPrice()));
		return convertView;
	}
}
