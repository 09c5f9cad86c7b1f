/*
 * Shows the user's browse history in a ListView, or an empty layout when there is none, and hides
 * the optional clear-all button in that case. setContent reads the records from
 * BrowseHistoryManager, builds the private adapter and registers this object as click and
 * long-click listener. A tap opens ProductActivity with the record's code. A long press or
 * clearAll asks for confirmation, changes the stored history, then calls setContent again so the
 * list and visibility match the stored data.
 */
package cn.velveren.app.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.product.HistoryRecord;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.BrowseHistoryManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;

import java.util.List;

public class BrowseHistoryViewModel implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private Activity mActivity;
	private ImageLoader mImageLoader;
	/**
	 * Optional: every visibility change checks it for null, so a caller without a clear-all button
	 * may pass null.
	 */
	private View mClearAllButtonView;
	private ListView mListView;
	private BrowseHistoryAdapter mBrowseHistoryAdapter;
	private LinearLayout mEmptyLayout;
	/**
	 * Overwritten by each getBrowseHistoryRecords call and holds the list the manager last
	 * returned.
	 */
	private List<HistoryRecord> mHistoryRecords;

	public BrowseHistoryViewModel(Activity activity, View clearAllButtonView,
			ListView listView, LinearLayout emptyLayout) {
		mActivity = activity;
		mImageLoader = ImageLoader.get(activity);
		mClearAllButtonView = clearAllButtonView;
		mListView = listView;
		mEmptyLayout = emptyLayout;
	}

	public void setContent() {

		// getBrowseHistoryRecords is called up to three times here, and each call builds a new
		// BrowseHistoryManager and re-reads the history; the adapter gets the list from the last
		// read. The size check never fails on a non-null result, because that method turns an
		// empty list into null.
		if (getBrowseHistoryRecords() != null
				&& getBrowseHistoryRecords().size() > 0) {
			mBrowseHistoryAdapter = new BrowseHistoryAdapter(
					getBrowseHistoryRecords(), mActivity);
			mListView.setAdapter(mBrowseHistoryAdapter);

			mListView.setOnItemClickListener(this);
			mListView.setOnItemLongClickListener(this);
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			if (mClearAllButtonView != null) {
				mClearAllButtonView.setVisibility(View.VISIBLE);
			}
		} else {
			// Only visibility changes here; any earlier adapter stays set on the hidden list.
			mListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);

			if (mClearAllButtonView != null) {
				mClearAllButtonView.setVisibility(View.GONE);
			}
		}

	}

	private List<HistoryRecord> getBrowseHistoryRecords() {
		BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(
				mActivity);
		mHistoryRecords = browseHistoryManager.getHistoryRecordList(10);
		// Maps an empty list to null, so callers need only a null check to detect that there is no
		// history.
		return (mHistoryRecords != null && mHistoryRecords.size() > 0) ? mHistoryRecords
				: null;
	}

	/**
	 * Null ImageViews are ignored, and the placeholder is set only when bind reports something
	 * other than OK; on OK the loader is left to fill the view.
	 */
	private void setImageView(ImageView imageView, String imageURL) {
		if (imageView != null) {
			ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, imageURL,
					null);
			if (!bindResult.equals(ImageLoader.BindResult.OK)) {
				imageView.setImageResource(R.drawable.loadingimg_h);
			}
		}
	}

	public void clearAll() {
		String title = mActivity
				.getString(R.string.more_browse_history_clearhistory_dialog_title);
		String msg = mActivity
				.getString(R.string.more_browse_history_clearhistory_dialog_message);
		// The history is emptied only in the confirm button's listener; setContent then re-reads
		// the empty history and switches to the empty layout.
		DialogUtil.getConfirmAlertDialog(mActivity, title, msg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(
								mActivity);
						browseHistoryManager.emptyHistory();
						setContent();
						MyToast.show(mActivity, "操作成功。");
					}
				}).show();
	}

	/**
	 * record is final so the dialog listener can read its code when the user confirms; the entry
	 * is deleted by product code and setContent then reloads the list.
	 */
	private void deleteSelectedItem(final HistoryRecord record) {
		String msg = "确认删除此商品?";
		DialogUtil.getConfirmAlertDialog(mActivity, "提示", msg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(
								mActivity);
						browseHistoryManager.deleteProduct(record.getCode());
						setContent();
						MyToast.show(mActivity, "删除成功。");
					}
				}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The record comes from the current adapter, which setContent replaces after every change,
		// so position indexes the latest list.
		IntentUtil.redirectToNextActivity(mActivity, ProductActivity.class,
				"product_code",
				((HistoryRecord) mBrowseHistoryAdapter.getItem(position))
						.getCode());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		HistoryRecord record = (HistoryRecord) parent
				.getItemAtPosition(position);
		deleteSelectedItem(record);
		// Returning true marks the long press as handled, so the ListView does not also deliver an
		// item click that would open the product.
		return true;
	}

	/**
	 * Caches the three child views of one row, so a recycled row needs no new findViewById
	 * lookups.
	 */
	private static class BroweHistoryViewHolder {
		ImageView itemImageView;
		TextView itemTitleTextView;
		TextView itemCurrentPriceTextView;
	}

	private class BrowseHistoryAdapter extends BaseAdapter {

		private List<HistoryRecord> historyRecords;
		private Context context;

		public BrowseHistoryAdapter(List<HistoryRecord> historyRecords,
				Context context) {
			this.historyRecords = historyRecords;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.historyRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return this.historyRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BroweHistoryViewHolder viewHolder;
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// A new row is inflated without a parent and stores its holder as the tag; a recycled
			// convertView already carries that holder.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.more_browse_history_list_cell, null);

				viewHolder = new BroweHistoryViewHolder();
				viewHolder.itemImageView = (ImageView) convertView
						.findViewById(R.id.more_browse_history_product_image);
				viewHolder.itemTitleTextView = (TextView) convertView
						.findViewById(R.id.more_browse_history_product_title);
				viewHolder.itemCurrentPriceTextView = (TextView) convertView
						.findViewById(R.id.more_browse_history_product_price);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BroweHistoryViewHolder) convertView.getTag();
			}
			fillData(position, viewHolder);

			return convertView;
		}

		private void fillData(int position, BroweHistoryViewHolder viewHolder) {
			HistoryRecord historyRecord = this.historyRecords.get(position);

			// Null fields clear their view, so a recycled row shows nothing from the previous record.
			viewHolder.itemImageView.setImageResource(R.drawable.loadingimg_h);
			// The stored URL first passes through ImageUrlUtil, and binding happens only if that
			// result is also non-null; otherwise the placeholder set above stays.
			if (historyRecord.getImageurl() != null) {
				String imageUrl = ImageUrlUtil.getImageUrl(historyRecord
						.getImageurl());
				if (imageUrl != null) {
					setImageView(viewHolder.itemImageView, imageUrl);
				}
			}
			if (historyRecord.getTitle() != null) {
				viewHolder.itemTitleTextView.setText(historyRecord.getTitle());
			} else {
				viewHolder.itemTitleTextView.setText("");
			}
			// A negative price clears the price text.
			if (historyRecord.getCurrentPrice() >= 0.0) {
				double price = historyRecord.getCurrentPrice();
				String postfix = "";
				// Weight-sold records show the price multiplied by 500 with a /500g suffix: a
				// stored 0.05 becomes 25.0 before StringUtil.priceToString formats it.
				if (historyRecord.getIsSellByWeight()) {
					price *= 500.00;
					postfix = "/500g";
				}
				String priceString = StringUtil.priceToString(price) + postfix;
				viewHolder.itemCurrentPriceTextView.setText(priceString);
			} else {
				viewHolder.itemCurrentPriceTextView.setText("");
			}
		}
	}
}
