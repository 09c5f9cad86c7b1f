/*
 * Shows InsertOrUpdateAddressInputVo items as rows of name plus mobile, with the address below. A
 * selected icon is visible only on the row at checkedPosition. Neither setItems nor
 * setCheckedPosition refreshes the list, so the caller calls notifyDataSetChanged after them for
 * the change to show.
 */
package com.mivilor.main.sam.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.sam.home.R;
import com.mivilor.main.sam.myclub.vo.InsertOrUpdateAddressInputVo;

import java.util.ArrayList;
import java.util.List;

/** The member's receiver addresses on the address screen; the chosen one is marked. */
public class ReceiverAddressAdapter extends BaseAdapter {
    private final Context context;
    private List<InsertOrUpdateAddressInputVo> items = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is marked until a position is set.
     */
    private int checkedPosition = -1;

    public ReceiverAddressAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<InsertOrUpdateAddressInputVo> items) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<InsertOrUpdateAddressInputVo>() : items;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InsertOrUpdateAddressInputVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.receiver_address_item, parent, false);
        InsertOrUpdateAddressInputVo item = items.get(position);
        ((TextView) view.findViewById(R.id.address_name_tv)).setText(item.getReceiveName() + " " + item.getReceiverMobile());
        ((TextView) view.findViewById(R.id.address_detail_tv)).setText(item.getAddress1());
        // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows share one
        // layout. A recycled row is reset here on each bind.
        view.findViewById(R.id.selected_icon).setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
