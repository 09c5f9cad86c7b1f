/*
 * Shows recently browsed products as rows with an image, a name and a formatted price, using a
 * tagged ViewHolder so recycled rows skip the findViewById calls. The item list is the caller's
 * own list; addItems and removeAllItems change it in place and then notify the list to redraw.
 */
package com.mivilor.main.sam.im.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.im.RecentlyBrowseActivity;
import com.mivilor.main.sam.im.vo.ProductVO;
import com.mivilor.main.sam.myclub.R;

import java.util.List;

public class RecentlyBrowseListAdapter extends BaseAdapter {
	private RecentlyBrowseActivity mContext;
	private LayoutInflater mInflater;
	protected List<ProductVO> items;

	public RecentlyBrowseListAdapter(RecentlyBrowseActivity context, List<ProductVO> listProductVO) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Held by reference, so the caller's list and this adapter share the same contents.
		items = listProductVO;
	}
	
	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public ProductVO getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	public void addItems(final List<ProductVO> listProductVO){
		items.addAll(listProductVO);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// There is only one row layout, so any recycled row's tag is a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.im_recently_browse_item, null);
			holder = initViewHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ProductVO productVO = items.get(position);
		
		// A null entry skips binding, so a reused row keeps whatever it last showed.
		if (productVO != null) {
			setRecentlyBrowerData(holder, productVO);
		}
		
		return convertView;
	}

	private ViewHolder initViewHolder(View convertView, ViewHolder holder) {
		
		holder.productImageView = (ImageView) convertView.findViewById(R.id.im_recently_browse_product_imageview);
		holder.productNameTv =  (TextView) convertView.findViewById(R.id.im_recently_browse_product_name_textview);
		holder.productPriceTv = (TextView) convertView.findViewById(R.id.im_recently_browse_product_price_textview);
		return holder;
	
	}

	private void setRecentlyBrowerData(ViewHolder holder, final ProductVO productVO) {
		BitmapUtil.getInstance().display(holder.productImageView, productVO.getMiniDefaultProductUrl(), true, true);
		holder.productNameTv.setText(productVO.getCnName());
		// The price is passed to Util.setPriceSpan as its toString text.
		Util.setPriceSpan(holder.productPriceTv, productVO.getPrice().toString());
	}

	private class ViewHolder {

		public ImageView productImageView;
		public TextView productNameTv;
		public TextView productPriceTv;

	}
}
