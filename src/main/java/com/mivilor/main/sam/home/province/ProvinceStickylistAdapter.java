/*
 * Backs a sticky-header list of address strings, keeping three parallel lists: the rows, the row
 * index where each section starts, and each section's header letter. The caller supplies all three
 * through update, and header lookups map a row to its section by scanning the start indices. Each
 * row string splits on spaces into province, city and county parts for getItem.
 */
package com.mivilor.main.sam.home.province;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivilor.main.sam.home.R;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProvinceStickylistAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private ArrayList<String> mProvinces;
	private ArrayList<Integer> mSectionIndices;
	private ArrayList<String> mSectionLetters;
	private final LayoutInflater mInflater;
	private final Context mContext;

	public ProvinceStickylistAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mProvinces = new ArrayList<String>(0);
		mSectionIndices = new ArrayList<Integer>(0);
		mSectionLetters = new ArrayList<String>(0);
	}

	/**
	 * 计算section的位置
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = mProvinces.get(0).charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < mProvinces.size(); i++) {
			if (mProvinces.get(i).charAt(0) != lastFirstChar) {
				lastFirstChar = mProvinces.get(i).charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * 添加section标签 
	 */
	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.size()];
		for (int i = 0; i < mSectionIndices.size(); i++) {
			letters[i] = mProvinces.get(mSectionIndices.get(i)).charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return mProvinces.size();
	}

	@Override
	public Object getItem(int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		// For example, "A B" yields {province=A, city=B}; a row with one word yields only a
		// province entry.
		String[] address = mProvinces.get(position).split(" ");
		for (int i = 0; i < address.length; i++) {
			String key = "";
			if (i == 0) {
				key = "province";
			} else if (i == 1) {
				key = "city";
			} else if (i == 2) {
				key = "county";
			}
			map.put(key, address[i]);
		}
		return map;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_province_list_item, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mProvinces.get(position));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.home_province_list_header,
					parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// set header text as the section letter
		String headerChar = mSectionLetters.get(getSectionForPosition(position));
		holder.text.setText(headerChar);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return mSectionLetters.get(getSectionForPosition(position)).hashCode();
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, for example: with three sections, a request for
		// section 10 returns the start of section 2, and -1 returns the start of section 0.
		if (mSectionIndices.size() == 0) {
			return 0;
		}

		if (section >= mSectionIndices.size()) {
			section = mSectionIndices.size() - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last section whose start is at or before position, for example: with starts
		// [0, 3, 7], position 5 stops at 7 and returns 1, and position 8 runs past the end and
		// returns 2; starts must be ascending and begin at 0, or early rows get -1.
		for (int i = 0; i < mSectionIndices.size(); i++) {
			if (position < mSectionIndices.get(i)) {
				return i - 1;
			}
		}
		return mSectionIndices.size() - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters.toArray();
	}

	/**
	 * Swaps in new empty lists instead of clearing the old ones, so arrays handed out earlier by
	 * getData keep their contents.
	 */
	public void clear() {
		mProvinces = new ArrayList<String>();
		mSectionIndices = new ArrayList<Integer>();
		mSectionLetters = new ArrayList<String>();
		notifyDataSetChanged();
	}

	/**
	 * 更新adapter
	 */
	public void update(ArrayList<String> provinces, ArrayList<Integer> indexes,
			ArrayList<String> letters) {
		// Keeps the caller's list objects as they are, so the three must stay aligned by index and
		// later changes to them show up in the adapter.
		mProvinces = provinces;
		mSectionIndices = indexes;
		mSectionLetters = letters;
		notifyDataSetChanged();
	}

	public ArrayList[] getData() {
		// Returns the live lists in the order rows, section starts, letters, which matches the
		// parameter order of update.
		ArrayList[] datas = new ArrayList[] { mProvinces, mSectionIndices, mSectionLetters };
		return datas;
	}
}
