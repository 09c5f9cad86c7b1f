/*
 * Feeds suggested keywords to a list, one text row each, with the shown text cut to seven
 * characters.
 */
package com.mivilor.main.sam.search.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivilor.main.sam.search.R;

import java.util.List;

public class SmartBoxAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> keywords;
    private Context mContext;

    public SmartBoxAdapter(Context context, List<String> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        keywords = data;
    }

    public int getCount() {
        return keywords.size();
    }

    public Object getItem(int position) {
        return keywords.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = mInflater.inflate(R.layout.search_keyword_list_item, parent, false);
        TextView skuName = (TextView) view.findViewById(R.id.search_keyword_name);
        String key = keywords.get(position);
        skuName.setText(subStringForKey(key));
        return view;
    }

    /**
     * Keeps the first seven characters; "abcdefghij" becomes "abcdefg", and keys of seven or fewer
     * characters pass unchanged. Only the shown text is cut, since getItem still returns the full
     * keyword.
     */
    public static String subStringForKey(String key){
        if(key.length() > 7 ){
            key = key.substring(0,7);
            return key;
        }else {
            return key;
        }
    }
}
