/*
 * Fills a list view from a list of PoiInfo or PoiVO items. setItems swaps the list and refreshes
 * the view. getView reads the name and address from whichever type an item is and writes them into
 * two text views of the given row layout.
 */
package com.mivilor.main.sam.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mivilor.main.sam.home.province.vo.PoiVO;

import java.util.ArrayList;
import java.util.List;

/** The rows of places on the address screen (nearby, searched or from the history): name and address. */
public class PoiAddressAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layout;
    private List<T> items = new ArrayList<>();

    public PoiAddressAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates the layout only for new
        // rows.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        T item = items.get(position);
        // Anything that is not a PoiInfo is cast to PoiVO, so an item of any third type throws
        // ClassCastException here.
        String name = item instanceof PoiInfo ? ((PoiInfo) item).name : ((PoiVO) item).getName();
        String address = item instanceof PoiInfo ? ((PoiInfo) item).address : ((PoiVO) item).getAddress();
        ((TextView) view.findViewById(R.id.address_name_tv)).setText(name);
        ((TextView) view.findViewById(R.id.address_detail_tv)).setText(address);
        return view;
    }
}
