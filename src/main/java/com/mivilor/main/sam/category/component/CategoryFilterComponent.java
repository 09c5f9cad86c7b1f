/*
 * Drives the filter bar above a category product list. Each of the three selectors (category, sort
 * and attribute filter) toggles its own drop-down panel, and opening one first collapses all of
 * them through closeAllContainer. Label colour shows state: blue while a panel is open or a
 * non-default choice is active, grey otherwise. The attribute panel lists AttrMixVO groups that
 * loadAttrsList rebuilds from each search result, and its clear and confirm buttons drive the
 * fragment's temp-filter calls before a new search. update refreshes the category and sort lists
 * after the fragment's data changes.
 */
package com.mivilor.main.sam.category.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.adapter.CategorySecondAdapter;
import com.mivilor.main.sam.category.adapter.CategorySortAdapter;
import com.mivilor.main.sam.category.adapter.FilterListAdapter;
import com.mivilor.main.sam.category.fragment.CategoryProductsFragment;
import com.mivilor.main.sam.category.vo.AttrMixVO;
import com.mivilor.main.sam.category.vo.FacetValue;
import com.mivilor.main.sam.category.vo.FilterTagInfoVo;
import com.mivilor.main.sam.category.vo.SearchAttributeVO;
import com.mivilor.main.sam.category.vo.SearchBrandVO;
import com.mivilor.main.sam.category.vo.SearchFilterVO;
import com.mivilor.main.sam.category.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterComponent implements View.OnClickListener {

	/**
	 * Root view that holds the filter bar and all three drop-down panels; every view lookup in
	 * initView starts from it, directly or through a child.
	 */
	private ViewGroup mRoot;

	private LinearLayout categorySelectorContainer;
	private LinearLayout sortSelectorContainer;

	private CategoryActivity mParent;
	private CategoryProductsFragment mFragment;

	private RelativeLayout categorySelector;
	private RelativeLayout sortSelector;
	private RelativeLayout promotionSelector;

	private TextView categoryText;
	private TextView sortText;
	private TextView promotionText;

	private ImageView categoryArrow;
	private ImageView sortArrow;

	private LinearLayout filterBar;

	private RelativeLayout filterContainer;

	private ListView categorySecondList;
	private FilterListAdapter filterAdapter;
	private ListView sortList;

	private CategorySecondAdapter categorySecondAdapter;
	private CategorySortAdapter sortAdapter;

	private ListView filterList;

	/**
	 * Handed to filterAdapter at construction; loadAttrsList clears and refills this same list
	 * instead of replacing it, then notifies the adapter.
	 */
	private List<AttrMixVO> attrMixVOs = new ArrayList<AttrMixVO>();

	private View clearBtn;
	private View confirmBtn;

	/**
	 * Header row for the second-level category list, inflated once; update removes and re-adds it,
	 * and tapping its name re-selects the current category through the activity.
	 */
	private View mHeadView;

    private TextView mCategoryName;


    /**
     * The fragment, root and activity must be non-null here, because initView immediately reads
     * views from root and uses the fragment's activity, resources and categoryList.
     */
    public CategoryFilterComponent(CategoryProductsFragment fragment,
			ViewGroup root, CategoryActivity parent) {
		mFragment = fragment;
		mRoot = root;
		mParent = parent;

		initView();

	}

	private void initView() {
		filterBar = (LinearLayout) mRoot.findViewById(R.id.category_filter_bar);

        // Inflated with no parent so that update can attach it later as a list header.
        mHeadView = View.inflate(mFragment.getActivity(), R.layout.category_head_item, null);
        mCategoryName = (TextView)mHeadView.findViewById(R.id.category_name);
        mCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the category and top parent ids from the current search params, with 0 as
                // the first argument, so the activity switches back to the category already being
                // shown.
                long categoryID = mParent.getSearchParamsControll().getCategoryID();
                long topParentId = mParent.getSearchParamsControll()
                        .getTopParentId();
                mParent.switchL1Category(0, categoryID, topParentId);
            }
        });

		// Category Filter
		categorySelector = (RelativeLayout) filterBar
				.findViewById(R.id.category_filter_item);
		categoryText = (TextView) categorySelector
				.findViewById(R.id.category_text);
		categoryArrow = (ImageView) categorySelector
				.findViewById(R.id.category_arrow);

		// Sort Filter
		sortSelector = (RelativeLayout) filterBar
				.findViewById(R.id.sort_filter_item);
		sortText = (TextView) sortSelector.findViewById(R.id.sort_text);
		sortArrow = (ImageView) sortSelector.findViewById(R.id.sort_arrow);

		// Promotion Filter
		promotionSelector = (RelativeLayout) filterBar
				.findViewById(R.id.promotion_filter_item);
		promotionText = (TextView) filterBar
				.findViewById(R.id.promotion_filter_text);

		categorySelectorContainer = (LinearLayout) mRoot
				.findViewById(R.id.category_selector_container);
		categorySecondList = (ListView) categorySelectorContainer
				.findViewById(R.id.category_second_list);
		// The adapter gets the fragment's categoryList as it is when this component is built;
		// later changes reach the screen only through update.
		categorySecondAdapter = new CategorySecondAdapter(
				(CategoryActivity) mFragment.getActivity(),
				mFragment.categoryList);
		// Title taps and child taps behave the same: the picked name goes on the category label in
		// blue, and the sort label is recoloured to match its own state.
		categorySecondAdapter
				.setOnTitleClickListener(new CategorySecondAdapter.OnTitleClickListener() {

					@Override
					public void OnTitleClickListener(String TitleName) {
						categoryText.setText(TitleName);
						categoryText.setTextColor(mFragment.getResources()
								.getColor(R.color.blue_007ac5));
						setSortColor();
					}
				});
		categorySecondAdapter
				.setOnChildClickListener(new CategorySecondAdapter.OnChildClickListener() {

					@Override
					public void OnChildClick(String TitleName) {
						categoryText.setText(TitleName);
						categoryText.setTextColor(mFragment.getResources()
								.getColor(R.color.blue_007ac5));
						setSortColor();
					}
				});

		categorySecondList.setAdapter(categorySecondAdapter);

		sortSelectorContainer = (LinearLayout) mRoot
				.findViewById(R.id.sort_selector_container);
		sortList = (ListView) mRoot.findViewById(R.id.sort_list);
		sortAdapter = new CategorySortAdapter(
				(CategoryActivity) mFragment.getActivity());
		// A sort change first recolours the category label and then maps the sort id to a label;
		// ids that are not listed leave the sort label unchanged.
		sortAdapter.setOnSortChangeListener(new CategorySortAdapter.OnSortChangeListener() {
			@Override
			public void OnSortChange(int id) {
				setCategoryColor();
				switch (id) {
				case 1:
					sortText.setText("综合排序");
					break;
				case 2:
					sortText.setText("销量优先");
					break;
				case 3:
					sortText.setText("价格升序");
					break;
				case 4:
					sortText.setText("价格降序");
					break;
				case 6:
					sortText.setText("最新上架");
					break;
				default:
					break;
				}
			}
		});
		sortList.setAdapter(sortAdapter);

		// All three selectors share this object's onClick, which dispatches on the view id.
		categorySelector.setOnClickListener(this);
		sortSelector.setOnClickListener(this);
		promotionSelector.setOnClickListener(this);

		filterContainer = (RelativeLayout) mRoot
				.findViewById(R.id.search_result_filter_container);
		filterList = (ListView) filterContainer
				.findViewById(R.id.search_result_filter_list);
		filterAdapter = new FilterListAdapter(mFragment, attrMixVOs);
		filterList.setAdapter(filterAdapter);

		// Clear & Confirm Btn
		clearBtn = filterContainer.findViewById(R.id.clear_filter_btn);
		confirmBtn = filterContainer.findViewById(R.id.confirm_filter_btn);

		clearBtn.setOnClickListener(new ClearClickListener());
		confirmBtn.setOnClickListener(new ConfirmClickListener());

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.category_filter_item) {
			toggleCategoryContainer();
		} else if (viewId == R.id.sort_filter_item) {
			toggleSortContainer();
		} else if (viewId == R.id.promotion_filter_item) {
			togglePromotionContainer();
		}

	}

	/**
	 * Clears the temp filter, copies that cleared state into the global filter and searches again,
	 * then recolours both labels and refreshes the filter rows.
	 */
	private class ClearClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mFragment.clearTempFilter();
			mFragment.tempReplaceGlobal();
			mFragment.searchWithNewFilter();
			setSortColor();
			setCategoryColor();
			filterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies the temp selection to the global filter and searches before clearing the temp copy;
	 * if the temp filter were cleared first, the user's picks would be lost before they were
	 * applied.
	 */
	private class ConfirmClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mFragment.tempReplaceGlobal();
			mFragment.searchWithNewFilter();
			setSortColor();
			setCategoryColor();
			mFragment.clearTempFilter();
		}
	}

	/**
	 * Puts the category label back to its default text, which setCategoryColor treats as grey, and
	 * recolours the sort label; the text is set only when it differs.
	 */
	public void SetTitle() {
		if (!categoryText.getText().equals("分类筛选")) {
			categoryText.setText("分类筛选");
		}
		setSortColor();
	}

	/**
	 * The open branch calls closeAllContainer first, and that call greys the category label, so
	 * the blue colour and up arrow must be set after it.
	 */
	private void toggleCategoryContainer() {
		if (categorySelectorContainer.getVisibility() == View.VISIBLE) {// 在显示中
			categorySelectorContainer.setVisibility(View.GONE);
			setCategoryColor();// 修改标题的颜色

			categoryArrow.setImageResource(R.drawable.arrow_dpwn);
		} else {// 不显示
			closeAllContainer();// 顶部的选择框关闭；
			setSortColor();

			categorySelectorContainer.setVisibility(View.VISIBLE);
			categoryText.setTextColor(mFragment.getResources().getColor(
					R.color.blue_007ac5));
			categoryArrow.setImageResource(R.drawable.arrow_up);
		}
	}

	/**
	 * Grey only while the label shows the text that sort id 1 sets; any other sort label is blue.
	 */
	private void setSortColor() {
		if (sortText.getText().equals("综合排序"))
			sortText.setTextColor(mFragment.getResources().getColor(
					R.color.gray_666666));
		else
			sortText.setTextColor(mFragment.getResources().getColor(
					R.color.blue_007ac5));
	}

	/**
	 * Grey only while the label shows the default text that SetTitle sets; any picked category
	 * name is blue.
	 */
	private void setCategoryColor() {
		if (categoryText.getText().equals("分类筛选"))
			categoryText.setTextColor(mFragment.getResources().getColor(
					R.color.gray_666666));
		else
			categoryText.setTextColor(mFragment.getResources().getColor(
					R.color.blue_007ac5));
	}

	/**
	 * Closing greys the sort label only when the fragment reports no sort type, so an active sort
	 * stays blue. Opening collapses the other panels and recolours the category label before
	 * turning the sort label blue.
	 */
	private void toggleSortContainer() {
		if (sortSelectorContainer.getVisibility() == View.VISIBLE) {
			sortSelectorContainer.setVisibility(View.GONE);

			if (!mFragment.hasSortType()) {
				sortText.setTextColor(mFragment.getResources().getColor(
						R.color.gray_666666));
			}
			sortArrow.setImageResource(R.drawable.arrow_dpwn);
		} else {
			closeAllContainer();
			setCategoryColor();

			sortSelectorContainer.setVisibility(View.VISIBLE);
			sortText.setTextColor(mFragment.getResources().getColor(
					R.color.blue_007ac5));
			sortArrow.setImageResource(R.drawable.arrow_up);
		}
	}

	/**
	 * Opening calls initTempFilter and closing calls clearTempFilter, tying the fragment's temp
	 * filter to whether the panel is shown. The adapter is notified in both branches so the rows
	 * follow that change.
	 */
	private void togglePromotionContainer() {
		if (filterContainer.getVisibility() == View.VISIBLE) {
			filterContainer.setVisibility(View.GONE);

			if (!mFragment.hasFilter()) {
				promotionText.setTextColor(mFragment.getResources().getColor(
						R.color.gray_666666));
			}
			mFragment.clearTempFilter();
		} else {
			closeAllContainer();// 显示的时候要关闭其他的筛选框
			setCategoryColor();// 更新分类和排序文字的颜色
			setSortColor();
			filterContainer.setVisibility(View.VISIBLE);
			promotionText.setTextColor(mFragment.getResources().getColor(
					R.color.blue_007ac5));
			mFragment.initTempFilter();
		}
		filterAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides all three panels and points both arrows down. The category label is always greyed
	 * here, while the sort and promotion labels are greyed only when the fragment has no sort type
	 * or no filter.
	 */
	public void closeAllContainer() {
		sortSelectorContainer.setVisibility(View.GONE);
		if (mFragment != null && !mFragment.hasSortType()) {
			sortText.setTextColor(mFragment.getResources().getColor(
					R.color.gray_666666));
		}
		sortArrow.setImageResource(R.drawable.arrow_dpwn);

		categorySelectorContainer.setVisibility(View.GONE);
		categoryText.setTextColor(mFragment.getResources().getColor(
				R.color.gray_666666));
		categoryArrow.setImageResource(R.drawable.arrow_dpwn);

		filterContainer.setVisibility(View.GONE);
		if (!mFragment.hasFilter()) {
			promotionText.setTextColor(mFragment.getResources().getColor(
					R.color.gray_666666));
		}
	}

	/**
	 * Rebuilds the groups in a fixed order: promotion tag (type 3), then brand (type 1), then one
	 * group per attribute (type 2). For example, a result with a promotion tag, a brand with
	 * values and two attributes with values gives four groups in that order. The result must be
	 * non-null, because every handler dereferences it.
	 */
	public void loadAttrsList(SearchResultVO searchResultVO) {
		attrMixVOs.clear();
		handleSearchFilter(searchResultVO);
		handleSearchBrand(searchResultVO);
		handleSearchAttribute(searchResultVO);
		filterAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds at most one brand group, and only when both the brand VO and its child list are
	 * non-null; an empty child list still produces a group.
	 */
	private void handleSearchBrand(SearchResultVO searchResultVO) {
		SearchBrandVO brandVO = searchResultVO.getSearchBrandVO();

		if (brandVO != null) {
			List<FacetValue> brandChilds = brandVO.getBrandChilds();
			if (brandChilds != null) {
				AttrMixVO mixVO = new AttrMixVO();
				mixVO.setAttrType(1);
				mixVO.setAttrName(brandVO.getBrandName());
				mixVO.setChilds(brandChilds);
				attrMixVOs.add(mixVO);
			}
		}

	}

	/**
	 * Skips null attribute entries and attributes whose child list is null; each remaining
	 * attribute becomes its own type-2 group named after it.
	 */
	private void handleSearchAttribute(SearchResultVO searchResultVO) {
		List<SearchAttributeVO> attrsVO = searchResultVO.getSearchAttributes();
		if (attrsVO != null) {
			for (SearchAttributeVO searchAttributeVO : attrsVO) {
				if (searchAttributeVO != null) {
					List<FacetValue> attrChilds = searchAttributeVO
							.getAttrChilds();
					if (attrChilds != null) {
						AttrMixVO mixVO = new AttrMixVO();
						mixVO.setAttrType(2);
						mixVO.setAttrName(searchAttributeVO.getAttrName());
						mixVO.setChilds(attrChilds);
						attrMixVOs.add(mixVO);
					}
				}
			}
		}
	}

	/**
	 * The list holds at most the one promotion tag, so a type-3 group is added only when the
	 * filter VO and its tag are both present; otherwise nothing is added.
	 */
	private void handleSearchFilter(SearchResultVO searchResultVO) {
		SearchFilterVO filterVO = searchResultVO.getSearchFilterVO();
		List<FilterTagInfoVo> tags = new ArrayList<FilterTagInfoVo>();
		if (filterVO != null) {
			if (filterVO.getHasPromotion() != null) {
				FilterTagInfoVo tagInfo = filterVO.getHasPromotion();
				tags.add(tagInfo);
			}
		}
		if (tags.size() > 0) {
			AttrMixVO mixVO = new AttrMixVO();
			mixVO.setAttrType(3);
			mixVO.setTagVO(tags);
			attrMixVOs.add(mixVO);
		}
	}

	/**
	 * Removing the header before adding it back keeps repeated calls from stacking headers. The
	 * header text, a fixed prefix plus the adapter's category name, changes only when that name is
	 * non-empty, and the header is skipped entirely while the fragment's categoryList is null.
	 */
	public void update() {
        if (mFragment.categoryList != null) {
            categorySecondList.removeHeaderView(mHeadView);
            if (!TextUtils.isEmpty(categorySecondAdapter.getCategoryName())) {
                mCategoryName.setText("全部"+categorySecondAdapter.getCategoryName());
            }
			categorySecondList.addHeaderView(mHeadView);
		}
		categorySecondAdapter.notifyDataSetChanged();
		sortAdapter.notifyDataSetChanged();
	}

}
