/*
 * Builds the rows of a filter panel for search results: one row per attribute group, with a grid
 * of options, and then a final row for a price range. Each group row gets a fresh
 * FilterChildAdapter and ChildClickListener on every bind. Selection state is read from and
 * written to the owning SearchResultFragment. Whether a group is expanded is kept in the shared
 * expandedGroups set, so it survives rows being rebuilt. Tapping an option updates the fragment
 * and then redraws the whole list, so the option highlights and each group's summary text stay in
 * step.
 */
package com.mivilor.main.sam.search.search.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.vo.AttrMixVO;
import com.mivilor.main.sam.search.vo.FacetValue;
import com.mivilor.main.sam.search.vo.FilterTagInfoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // One extra row for the price range. Positions 0 to size-1 map to attrMixVOs at the same
        // index, and the last position is the price row.
        return attrMixVOs.size() + 1;
    }

    @Override
    public AttrMixVO getItem(int position) {
        return attrMixVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The constructor replaces this with the caller's list, so changes the caller makes to that
     * list show up after the next notifyDataSetChanged.
     */
    private List<AttrMixVO> attrMixVOs = new ArrayList<AttrMixVO>();

    private SearchResultFragment mFragment;

    public FilterListAdapter(SearchResultFragment context, List<AttrMixVO> data) {
        mFragment = context;
        attrMixVOs = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // The price row is always inflated fresh and tagged null. When it is recycled for a group
        // row, the null-tag check below sends it down the inflate path instead of reading a holder
        // from it.
        if (position == getCount() - 1) {
            view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.search_filter_price_item, null);
            view.setTag(null);
            setPriceItem(view);
        } else {
            if (view == null || view.getTag() == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.search_filter_item, null);
                holder.filterTitle = (LinearLayout)view.findViewById(R.id.filter_title);
                holder.filterName = (TextView)view.findViewById(R.id.filter_name);
                holder.filterText = (TextView)view.findViewById(R.id.filter_text);
                holder.filterChild = (GridView)view.findViewById(R.id.filter_child);
                holder.filterlcon = (ImageView)view.findViewById(R.id.filter_hide);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final AttrMixVO attrVO = getItem(position);
            // A group with an empty name shows its options with no title bar.
            if(TextUtils.isEmpty(attrVO.getAttrName())) {
                holder.filterTitle.setVisibility(View.GONE);
            } else {
                holder.filterTitle.setVisibility(View.VISIBLE);
                holder.filterName.setText(attrVO.getAttrName());
            }
            // The child adapter is rebuilt on every bind. Its collapsed or expanded state comes
            // from expandedGroups, not from the adapter itself.
            final FilterChildAdapter adapter = new FilterChildAdapter(attrVO, attrVO.getAttrType());
            holder.filterChild.setAdapter(adapter);
            holder.filterChild.setOnItemClickListener(new ChildClickListener(attrVO,attrVO.getAttrType())); // 设置项的点击监听器

            // For example, if options "A" and "C" are selected, the summary reads "A,C".
            holder.filterText.setText(adapter.getSelectedText());
            // The arrow matters only when there are more than three options, because a collapsed
            // grid shows at most three.
            if (adapter.getChildSize() > 3) {
                holder.filterlcon.setImageResource(adapter.getHide() ? R.drawable.search_arrow_down3 : R.drawable.search_arrow_up2);
            }
            // Toggling only refreshes this group's grid. For example, five options collapsed show
            // three, and one tap expands the grid to all five.
            holder.filterlcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getChildSize() > 3) {
                        if (adapter.getHide()) {
                            holder.filterlcon.setImageResource(R.drawable.search_arrow_up2);
                            adapter.setHide(false);
                        } else {
                            holder.filterlcon.setImageResource(R.drawable.search_arrow_down3);
                            adapter.setHide(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        return view;
    }

    /**
     * 设置价格
     */
    private void setPriceItem(View view) {
        EditText startPrice = (EditText)view.findViewById(R.id.start_price);
        EditText endPrice = (EditText)view.findViewById(R.id.end_price);

        String start = "";
        String end = "";
        // Zero means no bound is set, so the field is left empty rather than showing "0".
        if (mFragment.getStartPrice() != 0)
            start = Long.toString(mFragment.getStartPrice());
        if (mFragment.getEndPrice() != 0)
            end = Long.toString(mFragment.getEndPrice());

        startPrice.setText(start);
        endPrice.setText(end);
        // Index 1 reports the lower bound to the fragment and index 2 the upper bound.
        startPrice.addTextChangedListener(new PriceWatcher(startPrice, 1));
        endPrice.addTextChangedListener(new PriceWatcher(endPrice, 2));

    }

    private class PriceWatcher implements TextWatcher {
        private EditText editText;

        private int index = 1;

        public PriceWatcher(EditText editText, int index) {
            this.editText = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field resets that bound to 0. Otherwise the whole text is parsed as a
            // long.
            if (editText.getText().length() > 0)
                mFragment.setPrice(index, Long.valueOf(editText.getText().toString()));
            else
                mFragment.setPrice(index, 0L);
        }
    }

    /**
     * Feeds one group's option grid. Type 3 groups list tags; every other type lists facet values.
     */
    private class FilterChildAdapter extends BaseAdapter {

        private List<FacetValue> children = new ArrayList<FacetValue>();

        private List<FilterTagInfoVo> tags = new ArrayList<FilterTagInfoVo>();

        private int count;

        private int type;

        private AttrMixVO attrMixVO;

        public FilterChildAdapter(AttrMixVO attrMixVO,int type) {
            this.attrMixVO = attrMixVO;

            // Only one of the two lists is ever filled. For type 3 the children list stays empty,
            // so getChildSize returns 0 and getSelectedText returns "".
            if (attrMixVO.getAttrType() == 3) {
                if (null != attrMixVO.getTagVO()) {
                    tags.addAll(attrMixVO.getTagVO());
                }
            } else {
                if (null != attrMixVO.getChilds())
                    children.addAll(attrMixVO.getChilds());
            }
            this.type = type;
        }

        /**
         * A group is collapsed unless it is in expandedGroups, so every group starts collapsed.
         */
        public boolean getHide() {
            return !expandedGroups.contains(attrMixVO);
        }

        public void setHide(boolean hide) {
            if (hide) {
                expandedGroups.remove(attrMixVO);
            } else {
                expandedGroups.add(attrMixVO);
            }
        }

        public int getChildSize(){
            return children.size();
        }

        public String getSelectedText() {
            // Names of the selected options, in list order, joined by commas with no spaces.
            StringBuffer text = new StringBuffer();
            for (FacetValue fv:  children) {
                if (mFragment.isSelected(this.type, fv.getId())) {
                    if (text.length() == 0) {
                        text.append(fv.getName());
                    } else {
                        text.append(",").append(fv.getName());
                    }
                }
            }
            return text.toString();
        }

        @Override
        public int getCount() {
            // Collapsed groups show at most three options. For example, eight options give 3
            // collapsed and 8 expanded, and two options give 2 either way.
            if(getHide()) {
                if (children.size() <= 3) {
                    count = children.size();
                } else {
                    count = 3;
                }
            } else {
                count = children.size();
            }
            // Tag groups ignore collapsing and always show every tag.
            return this.type == 3 ? tags.size() : count;
        }

        @Override
        public Object getItem(int position) {
            return this.type == 3 ? (Serializable) tags.get(position) : (Serializable) children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Reuses the holder stored on a recycled cell, so findViewById runs only when a cell
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.search_filter_child_item, null);
                viewHolder.filterName = (TextView)convertView.findViewById(R.id.filter_name);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder)convertView.getTag();
            if (this.type == 3) {
                FilterTagInfoVo tagVO = (FilterTagInfoVo)getItem(position);
                viewHolder.filterName.setText(tagVO.getTagName());
                // A tag counts as selected when the fragment already holds its filter detail
                // parameter. Selected tags get the filled background and white text.
                if (mFragment.isFilterParamContain(tagVO.getFilterDetailParam())) {
                    viewHolder.filterName.setBackgroundResource(R.drawable.search_filter_child_bg);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.white));
                } else {
                    viewHolder.filterName.setBackgroundResource(R.drawable.search_filter_child_bg_normal);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.gray_333333));
                }
            } else {
                FacetValue facetValue = (FacetValue)getItem(position);
                viewHolder.filterName.setText(facetValue.getName());
                // Facet options are checked by group type and facet id together.
                if (mFragment.isSelected(this.type, facetValue.getId())) {
                    viewHolder.filterName.setBackgroundResource(R.drawable.search_filter_child_bg);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.white));
                } else {
                    viewHolder.filterName.setBackgroundResource(R.drawable.search_filter_child_bg_normal);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.gray_333333));
                }
            }
            return convertView;
        }
    }

    /**
     * Expanded groups, keyed by their AttrMixVO. Because this set lives on the outer adapter, the
     * expanded state outlasts the short-lived child adapters.
     */
    private final Set<AttrMixVO> expandedGroups = new HashSet<AttrMixVO>();

    /**
     * Every group starts collapsed again, as when the panel opens.
     */
    public void collapseAll() {
        // This only clears the set. Rows already on screen keep their arrows and option counts
        // until the list is next redrawn.
        expandedGroups.clear();
    }

    /**
     * Only group rows use this holder. Child cells use the same class but fill only filterName.
     */
    private class ViewHolder {
        LinearLayout filterTitle;

        ImageView filterlcon;

        TextView filterName;

        TextView filterText;

        GridView filterChild;
    }

    private class ChildClickListener implements AdapterView.OnItemClickListener {
        private AttrMixVO attrVO = null;

        private int type;

        public ChildClickListener(AttrMixVO attrVO, int type) {
            this.attrVO = attrVO;
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each tap toggles the selection: a tag already in the fragment's filter parameters is
            // removed, and otherwise it is added.
            if(type == 3) {
                FilterTagInfoVo tagVO = attrVO.getTagVO().get(
                        position);
                if (mFragment.isFilterParamContain(tagVO.getFilterDetailParam()))
                    mFragment.removeFilterParam(tagVO.getFilterDetailParam());// 取消选择
                else
                    mFragment.addNewFilterParam(tagVO.getFilterDetailParam());// 选择
            } else {
                // The position indexes straight into getChilds. This holds because the child
                // adapter copies that list in the same order and starts at index 0.
                FacetValue facetValue = attrVO.getChilds().get(
                        position);
                if (mFragment.isSelected(this.type, facetValue.getId())) {
                    mFragment.removeFilter(this.type, facetValue.getId());
                } else {
                    mFragment.addNewFilter(this.type, facetValue.getId());
                }
            }
            // Redraws the outer list, so both the option highlights and the group's summary text
            // pick up the new selection.
            notifyDataSetChanged();
        }

    }
}
