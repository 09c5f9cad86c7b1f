/*
 * Drives the sort dropdown and the filter panel of a search result screen, each with a shadow view
 * behind it. Views come from the fragment's container and from the ResultActivity title view, so
 * both must be inflated before the constructor runs initViews. bindResult rebuilds the filter
 * groups in items, which FilterAdapter draws. The clear and confirm buttons push changes into
 * ResultFragment's filter state before calling refreshWithoutAttrs. Opening either panel first
 * calls hidePanels, so at most one panel shows at a time.
 */
package com.mivilor.main.sam.category.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.ResultActivity;
import com.mivilor.main.sam.category.adapter.CategorySortAdapter;
import com.mivilor.main.sam.category.adapter.FilterAdapter;
import com.mivilor.main.sam.category.fragment.ResultFragment;
import com.mivilor.main.sam.category.tracker.CategoryTracker;
import com.mivilor.main.sam.category.vo.FacetValue;
import com.mivilor.main.sam.category.vo.FilterTagInfoVo;
import com.mivilor.main.sam.category.vo.SearchAttributeVO;
import com.mivilor.main.sam.category.vo.SearchBrandVO;
import com.mivilor.main.sam.category.vo.SearchFacetGroupVO;
import com.mivilor.main.sam.category.vo.SearchFilterVO;
import com.mivilor.main.sam.category.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.List;

public class FilterBarController implements View.OnClickListener {
    private ViewGroup container;
    private LinearLayout filterBar;
    
    private View searchTitleView;
    private RelativeLayout sortFilterItem;
    private TextView sortText;
    private ImageView sortArrow;
    private LinearLayout promotionFilterItem;
    private TextView promotionFilterText;

    private View sortShadowView;
    private View filterShadowView;
    private LinearLayout sortSelectorContainer;
    private ListView sortList;
    private CategorySortAdapter sortAdapter;
    private RelativeLayout filterContainer;
    private ListView filterList;
    private FilterAdapter filterAdapter;
    private View clearFilterBtn;
    private View confirmFilterBtn;

    /**
     * Shared by reference with filterAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current groups.
     */
    private List<SearchFacetGroupVO> items = new ArrayList<SearchFacetGroupVO>();
    /**
     * Used only to look up sort label strings.
     */
    private ResultActivity activity;
    private ResultFragment fragment;

    public FilterBarController(ResultFragment fragment, ViewGroup container, ResultActivity activity) {
        super();
        this.fragment = fragment;
        this.container = container;
        this.activity = activity;
        initViews();
    }

    /**
     * Adds one group with id 1 for brands when the result has a brand block with a non-null child
     * list; the group takes the brand block's name.
     */
    private void addBrandSection(SearchResultVO searchResultVO) {
        SearchBrandVO brand = searchResultVO.getSearchBrandVO();
        if (brand != null) {
            List<FacetValue> brandChilds = brand.getBrandChilds();
            if (brandChilds != null) {
                SearchFacetGroupVO branditems = new SearchFacetGroupVO();
                branditems.setGroupId(1);
                branditems.setGroupName(brand.getBrandName());
                branditems.setFacetValues(brandChilds);
                items.add(branditems);
            }
        }
    }

    private void initViews() {
        filterBar = (LinearLayout) container.findViewById(R.id.category_filter_bar);
        // The sort and promotion controls live in the activity's title bar, not in container, so
        // they are found through the fragment's activity. The back button there finishes that
        // activity.
        searchTitleView = ((ResultActivity)fragment.getActivity()).getTitleView().findViewById(R.id.cate_search_title_view);
        searchTitleView.findViewById(R.id.cate_result_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fragment.getActivity().finish();
                    }
                });
        sortFilterItem = (RelativeLayout) searchTitleView.findViewById(R.id.cate_sort_filter_item);
        sortText = (TextView) searchTitleView.findViewById(R.id.cate_sort_text);
        sortArrow = (ImageView) searchTitleView.findViewById(R.id.cate_sort_arrow);
        promotionFilterItem = (LinearLayout) searchTitleView.findViewById(R.id.cate_promotion_filter_item);
        promotionFilterText = (TextView) searchTitleView.findViewById(R.id.cate_promotion_filter_text);

        sortShadowView = container.findViewById(R.id.sort_shadow_view);
        filterShadowView = container.findViewById(R.id.filter_shadow_view);
        sortSelectorContainer = (LinearLayout) container.findViewById(R.id.sort_selector_container);
        sortList = (ListView) container.findViewById(R.id.sort_list);
        sortAdapter = new CategorySortAdapter((ResultActivity) fragment.getActivity());
        sortAdapter.setSortListener(new CategorySortAdapter.OnSortSelectedListener() {

            @Override
            public void onSortSelected(int sortType) {
                // Maps the chosen sort type to its label: 1 to category_synthetic_sort, 2 to
                // category_synthetic_sale, 3 to category_synthetic_price_up, 4 to
                // category_synthetic_price_down, 6 to category_synthetic_new. Any other value,
                // such as 5, leaves the label unchanged.
                switch (sortType) {
                case 1:
                    sortText.setText(activity.getString(R.string.category_synthetic_sort));
                    break;
                case 2:
                    sortText.setText(activity.getString(R.string.category_synthetic_sale));
                    break;
                case 3:
                    sortText.setText(activity.getString(R.string.category_synthetic_price_up));
                    break;
                case 4:
                    sortText.setText(activity.getString(R.string.category_synthetic_price_down));
                    break;

                case 6:
                    sortText.setText(activity.getString(R.string.category_synthetic_new));
                    break;

                default:
                    break;
                }

                if (fragment != null) {
                    // The tracked tab index is 1-based, so the first tab reports 1.
                    CategoryTracker.trackSortSelected(fragment.getSelectedTab() + 1, sortType);
                }
            }
        });
        sortList.setAdapter(sortAdapter);

        // The title controls and the shadow views all route through this class's onClick, which
        // dispatches on view id.
        sortShadowView.setOnClickListener(this);
        filterShadowView.setOnClickListener(this);
        sortFilterItem.setOnClickListener(this);
        promotionFilterItem.setOnClickListener(this);

        filterContainer = (RelativeLayout) container.findViewById(R.id.search_result_filter_container);
        filterList = (ListView) filterContainer.findViewById(R.id.search_result_filter_list);
        filterAdapter = new FilterAdapter(fragment, items);
        filterList.setAdapter(filterAdapter);

        clearFilterBtn = filterContainer.findViewById(R.id.clear_filter_btn);
        confirmFilterBtn = filterContainer.findViewById(R.id.confirm_filter_btn);
        clearFilterBtn.setOnClickListener(new ClearFilterListener());
        confirmFilterBtn.setOnClickListener(new ConfirmFilterListener());
    }

    /**
     * Adds one group with id 2 per attribute whose child list is non-null, in the order the result
     * lists them. Null attributes and attributes without children are skipped.
     */
    private void addAttributeSections(SearchResultVO searchResultVO) {
        List<SearchAttributeVO> attributes = searchResultVO.getSearchAttributes();
        if (attributes != null) {
            for (SearchAttributeVO attr : attributes) {
                if (attr != null) {
                    List<FacetValue> values = attr.getAttrChilds();
                    if (values != null) {

                        SearchFacetGroupVO groupItems = new SearchFacetGroupVO();
                        groupItems.setGroupId(2);
                        groupItems.setGroupName(attr.getAttrName());
                        groupItems.setFacetValues(values);

                        items.add(groupItems);
                    }
                }
            }
        }
    }

    private void updateSortTextColor() {
        if (sortText.getText().equals(activity.getString(R.string.category_synthetic_sort))) {
            sortText.setTextColor(fragment.getResources().getColor(R.color.white));
        } else {
            sortText.setTextColor(fragment.getResources().getColor(R.color.white));
        }
    }

    /**
     * Adds a group with id 3 that holds at most one filter tag, the promotion tag, when the result
     * has a search filter carrying one. This group carries tags, not facet values.
     */
    private void addPromotionSection(SearchResultVO searchResultVO) {
        SearchFilterVO searchFilter = searchResultVO.getSearchFilterVO();

        List<FilterTagInfoVo> filterTagInfos = new ArrayList<FilterTagInfoVo>();
        if (searchFilter != null && searchFilter.getHasPromotion() != null) {
            filterTagInfos.add(searchFilter.getHasPromotion());
        }

        if (filterTagInfos.size() > 0) {
            SearchFacetGroupVO groupItems = new SearchFacetGroupVO();
            groupItems.setGroupId(3);
            groupItems.setFilterTags(filterTagInfos);
            items.add(groupItems);
        }
    }

    /**
     * Closing restores the down arrow and sets the label white only when the fragment reports no
     * search ready. Opening hides both panels first, dims the shadow to alpha 80 of 255 and flips
     * the arrow up.
     */
    private void toggleSortPanel() {
        if (sortSelectorContainer.getVisibility() == View.VISIBLE) {
            sortSelectorContainer.setVisibility(View.GONE);
            if (!fragment.isSearchReady())
                sortText.setTextColor(fragment.getResources().getColor(R.color.white));
            sortArrow.setImageResource(R.drawable.cate_arrow_down);
        } else {
            hidePanels();
            sortShadowView.getBackground().setAlpha(80);
            sortSelectorContainer.setVisibility(View.VISIBLE);
            sortText.setTextColor(fragment.getResources().getColor(R.color.white));
            sortArrow.setImageResource(R.drawable.cate_arrow_up);
        }
    }

    /**
     * Closing drops the fragment's price filter, while opening clears its category filter.
     * notifyDataSetChanged runs in both cases so the list matches the fragment's filter state
     * after either change.
     */
    private void toggleFilterPanel() {
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            if (!fragment.hasActiveFilters())
                promotionFilterText.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.clearPriceFilter();
        } else {
            hidePanels();
            updateSortTextColor();
            filterShadowView.getBackground().setAlpha(80);
            filterContainer.setVisibility(View.VISIBLE);
            promotionFilterText.setTextColor(fragment.getResources().getColor(R.color.white));

            fragment.clearCategoryFilter();
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Closes both panels without touching filter state; the promotion label is reset only when the
     * fragment has no active filters.
     */
    public void hidePanels() {
        sortSelectorContainer.setVisibility(View.GONE);
        if (fragment != null && !fragment.isSearchReady()) {
            sortText.setTextColor(fragment.getResources().getColor(R.color.white));
        }
        sortArrow.setImageResource(R.drawable.cate_arrow_down);

        filterContainer.setVisibility(View.GONE);
        if (!fragment.hasActiveFilters())
            promotionFilterText.setTextColor(fragment.getResources().getColor(R.color.white));
    }

    /**
     * Groups are ordered promotion, then brand, then attributes. A result with a promotion tag, a
     * brand block and two attributes gives four groups with ids 3, 1, 2, 2.
     */
    public void bindResult(SearchResultVO searchResultVO) {
        items.clear();
        addPromotionSection(searchResultVO);
        addBrandSection(searchResultVO);
        addAttributeSections(searchResultVO);

        filterAdapter.notifyDataSetChanged();
    }

    public void refreshSortAdapter() {
        sortAdapter.notifyDataSetChanged();
    }

    private class ClearFilterListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Tracked as filter button 3. The price filter and then all filters are cleared before
            // refreshWithoutAttrs is called, so the refresh sees the cleared state.
            CategoryTracker.trackFilterButton(3);
            fragment.clearPriceFilter();
            fragment.clearAllFilters();
            fragment.refreshWithoutAttrs();
            updateSortTextColor();

            // repaint filter adapter
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tracked as filter button 4. It returns to page 1, copies the panel's selections into the
     * search, refreshes, and clears the panel's selections last, because the copy reads them.
     */
    private class ConfirmFilterListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            CategoryTracker.trackFilterButton(4);
            fragment.clearBrandFilter();
            fragment.searchParams.applyToParams();
            fragment.refreshWithoutAttrs();
            updateSortTextColor();
            fragment.clearPriceFilter();
        }
    }

    @Override
    public void onClick(View v) {
        // The title control and the shadow behind each panel map to the same toggle, so a tap on a
        // shadow toggles the panel it belongs to.
        int id = v.getId();
        if (id == R.id.category_filter_item) {

        } else if (id == R.id.cate_sort_filter_item) {
            toggleSortPanel();

        } else if (id == R.id.cate_promotion_filter_item) {
            toggleFilterPanel();

        } else if (id == R.id.sort_shadow_view) {
            toggleSortPanel();

        } else if (id == R.id.filter_shadow_view) {
            toggleFilterPanel();

        }
    }

}
