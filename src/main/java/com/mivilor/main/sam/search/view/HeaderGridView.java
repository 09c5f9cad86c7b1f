/*
 * Makes a GridView whose added header views fill the first positions, with the adapter's items
 * after them. setAdapter wraps the given adapter and hands the wrapper to the grid. The wrapper
 * shifts each position by the number of headers before asking the wrapped adapter. The header list
 * is read on every call, so the count always includes the headers added so far.
 */
package com.mivilor.main.sam.search.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** A grid whose header views take its first cells, before the adapter's items. */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        headers.add(header);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return headers.size() + adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position < headers.size() ? headers.get(position) : adapter.getItem(position - headers.size());
            }

            @Override
            public long getItemId(int position) {
                // Ids are the shifted positions, not the wrapped adapter's own ids.
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Headers report IGNORE_ITEM_VIEW_TYPE, so the grid never recycles them as
                // convertViews for items. With 2 headers, position 2 asks the adapter for its
                // position 0.
                return position < headers.size() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headers.size());
            }

            @Override
            public int getViewTypeCount() {
                // Headers add no view type of their own, because they use IGNORE_ITEM_VIEW_TYPE.
                return adapter.getViewTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position < headers.size() ? headers.get(position)
                        : adapter.getView(position - headers.size(), convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // The observer is registered with both adapters, so a data change in the wrapped
                // adapter reaches the grid.
                super.registerDataSetObserver(observer);
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                super.unregisterDataSetObserver(observer);
                adapter.unregisterDataSetObserver(observer);
            }
        });
    }
}
