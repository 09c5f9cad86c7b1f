/*
 * Drives the filter panel of CategoryProductsFragment. The fragment owns all selection state:
 * facet ids by type, tag filter params, and start and end price. This adapter only reads that
 * state to draw the panel and calls the fragment's add, remove and setPrice methods on taps and
 * edits. Every bind of a group row builds a new FilterChildAdapter for its grid. Tapping a value
 * toggles it in the fragment and refreshes the outer list, which rebuilds each grid and its
 * summary of selected values. Attribute type 3 groups are tags matched by filter-param strings;
 * other types are matched by type and facet id.
 */
package com.mivilor.main.sam.category.adapter;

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

import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.fragment.CategoryProductsFragment;
import com.mivilor.main.sam.category.vo.AttrMixVO;
import com.mivilor.main.sam.category.vo.FacetValue;
import com.mivilor.main.sam.category.vo.FilterTagInfoVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter panel with one row per attribute group followed by a single price row. Every group starts
 * collapsed and then keeps its own collapsed state.
 */
public class FilterListAdapter extends BaseAdapter {

    private CategoryProductsFragment mFragment;

    /**
     * This is the list object the caller passed in, not a copy.
     */
    private List<AttrMixVO> attrMixVOs = new ArrayList<AttrMixVO>();

    /**
     * Membership means the group is expanded. The set lives here rather than in FilterChildAdapter
     * because that adapter is recreated on every bind and would lose the state.
     */
    private final Set<AttrMixVO> expandedGroups = new HashSet<AttrMixVO>();

    public FilterListAdapter(CategoryProductsFragment context, List<AttrMixVO> data) {
        mFragment = context;
        attrMixVOs = data;
    }

    @Override
    public int getCount() {
        // The row after the last group is the price row; for example, 3 groups give a count of 4,
        // and position 3 is the price row and never reaches getItem.
        return attrMixVOs.size() + 1;// 添加价格item
    }

    @Override
    public AttrMixVO getItem(int position) {
        return attrMixVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The price row is inflated fresh on every bind and tagged null. The null tag makes the
        // group branch refuse to reuse it as a group row. Because the view is always fresh, price
        // watchers never pile up on one EditText.
        if (position == getCount() - 1) {
            convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.category_filter_price_item, null);
            convertView.setTag(null);
            setPriceItem(convertView);
        } else {

            ViewHolder viewHolder = null;

            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.category_filter_item, null);

                viewHolder.filterTitle = (LinearLayout) convertView.findViewById(R.id.filter_title);
                viewHolder.filterName = (TextView) convertView.findViewById(R.id.filter_name);
                viewHolder.filterText = (TextView) convertView.findViewById(R.id.filter_text);
                viewHolder.filterChild = (GridView) convertView.findViewById(R.id.filter_child);
                viewHolder.filterlcon = (ImageView) convertView.findViewById(R.id.filter_hide);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final AttrMixVO attrVO = getItem(position);

            // A group with an empty attribute name hides its title bar, leaving only the grid.
            if (TextUtils.isEmpty(attrVO.getAttrName())) {
                viewHolder.filterTitle.setVisibility(View.GONE);
            } else {
                viewHolder.filterTitle.setVisibility(View.VISIBLE);
                viewHolder.filterName.setText(attrVO.getAttrName());
            }

            // Copied into a final local so the anonymous arrow listener can use it.
            final ViewHolder holder = viewHolder;
            final FilterChildAdapter adapter = new FilterChildAdapter(attrVO, attrVO.getAttrType());
            viewHolder.filterChild.setAdapter(adapter);
            viewHolder.filterChild.setOnItemClickListener(new ChildClickListener(attrVO, attrVO.getAttrType()));
            // The summary text and arrow icon come from the new child adapter, so they reflect the
            // fragment's selection and expandedGroups as of this bind.
            viewHolder.filterText.setText(adapter.getSelectedText());
            viewHolder.filterlcon.setImageResource(adapter.getHide() ? R.drawable.category_arrow_down3 : R.drawable.category_arrow_up2);
            viewHolder.filterlcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only groups with more than two facet children can toggle. getChildSize
                    // counts facet children only, so a type 3 group, which fills tags instead,
                    // reports zero and its arrow does nothing. A toggle updates the icon and
                    // expandedGroups directly and redraws only this grid.
                    if (adapter.getChildSize() > 2) {
                        if (adapter.getHide()) {
                            holder.filterlcon.setImageResource(R.drawable.category_arrow_up2);
                            adapter.setHide(false);
                        } else {
                            holder.filterlcon.setImageResource(R.drawable.category_arrow_down3);
                            adapter.setHide(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        return convertView;
    }

    private void setPriceItem(View convertView) {

        EditText startPrice = (EditText) convertView.findViewById(R.id.start_price);
        EditText endPrice = (EditText) convertView.findViewById(R.id.end_price);
        String startPriceText = "";
        // A price of zero means no bound and shows as an empty field; PriceWatcher stores 0 back
        // when a field is emptied.
        if (mFragment.getStartPrice() == 0) {
            startPriceText = "";
        } else {
            startPriceText = Long.toString(mFragment.getStartPrice());
        }
        String endPriceText = "";
        if (mFragment.getEndPrice() == 0) {
            endPriceText = "";
        } else {
            endPriceText = Long.toString(mFragment.getEndPrice());
        }
        startPrice.setText(startPriceText);
        endPrice.setText(endPriceText);

        // The watchers are added after setText, so filling the fields from the fragment does not
        // echo back through setPrice.
        startPrice.addTextChangedListener(new PriceWatcher(startPrice, 1));
        endPrice.addTextChangedListener(new PriceWatcher(endPrice, 2));
    }

    private class ViewHolder {

        LinearLayout filterTitle;

        TextView filterName;

        TextView filterText;

        ImageView filterlcon;

        GridView filterChild;

    }

    private class ChildClickListener implements AdapterView.OnItemClickListener {

        private AttrMixVO attrVO;

        private int type;

        public ChildClickListener(AttrMixVO attrVO, int type) {
            this.attrVO = attrVO;
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Type 3 toggles the tag's filter-param string in the fragment; other types toggle the
            // pair of type and facet id.
            if (type == 3) {
                FilterTagInfoVo tagVO = attrVO.getTagVO().get(position);
                if (mFragment.isFilterParamContain(tagVO.getFilterDetailParam())) {
                    mFragment.removeFilterParam(tagVO.getFilterDetailParam());
                } else {
                    mFragment.addNewFilterParam(tagVO.getFilterDetailParam());
                }
            } else {
                FacetValue facetValue = attrVO.getChilds().get(position);
                if (mFragment.isSelected(type, facetValue.getId())) {
                    mFragment.removeFilter(type, facetValue.getId());
                } else {
                    mFragment.addNewFilter(type, facetValue.getId());
                }

            }

            // Refreshes the outer list rather than only this grid, so the group's summary text is
            // recomputed with the new selection.
            notifyDataSetChanged();
        }

    }

    private class FilterChildAdapter extends BaseAdapter {

        private List<FacetValue> children = new ArrayList<FacetValue>();

        private List<FilterTagInfoVo> tags = new ArrayList<FilterTagInfoVo>();

        private int type;

        private int count;

        private AttrMixVO attrMixVO;

        public FilterChildAdapter(AttrMixVO attrMixVO, int type) {
            this.attrMixVO = attrMixVO;
            // Chooses the source list from the group's own attribute type, while the other methods
            // use the type argument; FilterListAdapter passes the same value for both.
            if (attrMixVO.getAttrType() == 3) {
                if (attrMixVO.getTagVO() != null) {
                    tags.addAll(attrMixVO.getTagVO());
                }
            } else {
                if (attrMixVO.getChilds() != null) {
                    children.addAll(attrMixVO.getChilds());
                }
            }

            this.type = type;
        }

        public boolean getHide() {
            // A group is collapsed unless the outer set holds it, so a new group starts collapsed.
            return !expandedGroups.contains(attrMixVO);
        }

        public void setHide(boolean hide) {
            if (hide) {
                expandedGroups.remove(attrMixVO);
            } else {
                expandedGroups.add(attrMixVO);
            }
        }

        public int getChildSize() {
            return children.size();
        }

        /**
         * Joins the names of selected facet children in list order with commas. For example,
         * children A, B and C with A and C selected give "A,C", and no selection gives an empty
         * string. Tags are never included.
         */
        public String getSelectedText() {
            StringBuffer text = new StringBuffer();
            for (FacetValue fv : children) {
                if (mFragment.isSelected(type, fv.getId())) {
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
            // 默认展示2条也就是两行
            if (getHide()) {
                // Collapsed shows at most two children: 5 children give 2 and 1 child gives 1.
                // Expanded shows all 5. Type 3 ignores this and always shows every tag.
                if (children.size() <= 2) {
                    count = children.size();
                } else {
                    count = 2;
                }
            } else {
                count = children.size();
            }

            return type == 3 ? tags.size() : count;
        }

        @Override
        public Object getItem(int position) {
            return type == 3 ? tags.get(position) : children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.category_filter_child_item, null);
                viewHolder.filterName = (TextView) convertView.findViewById(R.id.filter_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // For custom type
            if (type == 3) {
                FilterTagInfoVo tagVO = (FilterTagInfoVo) getItem(position);
                viewHolder.filterName.setText(tagVO.getTagName());
                // A tag counts as selected when the fragment holds its filter-param string.
                // Unselected tags get a plain white background, while unselected facets get their
                // own normal drawable.
                if (mFragment.isFilterParamContain(tagVO.getFilterDetailParam())) {
                    viewHolder.filterName.setBackgroundResource(R.drawable.category_filter_child_bg);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.white));
                } else {
                    viewHolder.filterName.setBackgroundResource(R.color.white);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.gray_333333));
                }
            } else {
                FacetValue facetValue = (FacetValue) getItem(position);
                viewHolder.filterName.setText(facetValue.getName());
                if (mFragment.isSelected(type, facetValue.getId())) {
                    viewHolder.filterName.setBackgroundResource(R.drawable.category_filter_child_bg);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.white));
                } else {
                    viewHolder.filterName.setBackgroundResource(R.drawable.category_filter_child_bg_normal);
                    viewHolder.filterName.setTextColor(mFragment.getResources().getColor(R.color.gray_333333));
                }
            }

            return convertView;
        }

    }

    private class PriceWatcher implements TextWatcher {

        private EditText editText;

        /**
         * 1 marks the start price and 2 the end price; the value is passed straight to the
         * fragment's setPrice.
         */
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
            // An emptied field stores 0, meaning no bound; otherwise the text is parsed as a long,
            // so "150" stores 150.
            if (editText.getText().length() > 0) {
                mFragment.setPrice(index, Long.valueOf(editText.getText().toString()));
            } else {
                mFragment.setPrice(index, 0l);
            }

        }
    }
}
