/*
 * Drives the sort bar, the advanced filter drawer and the cart badge above the search results.
 * Sort clicks and the drawer's buttons write into the shared SearchParamController, then ask the
 * fragment to rerun the search through searchWithNewFilter. The drawer edits a temporary filter:
 * opening it calls initTempFilter, Confirm copies the temp filter onto the global one with
 * tempReplaceGlobal, Clear empties the temp filter before copying it, and closing discards the
 * temp copy. After each result arrives, loadAttrsList rebuilds the drawer's rows in place from the
 * result's promotion, brand and attribute data.
 */
package com.mivilor.main.sam.search.search.component;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.controller.SearchParamController;
import com.mivilor.main.sam.search.search.adapter.FilterListAdapter;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.vo.AttrMixVO;
import com.mivilor.main.sam.search.vo.FacetValue;
import com.mivilor.main.sam.search.vo.FilterTagInfoVo;
import com.mivilor.main.sam.search.vo.SearchAttributeVO;
import com.mivilor.main.sam.search.vo.SearchBrandVO;
import com.mivilor.main.sam.search.vo.SearchFilterVO;
import com.mivilor.main.sam.search.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 主界面顶上的排序类栏
 *
 */
public class TopFilterBarComponent {
    private ViewGroup mRoot;
    private SearchResultFragment mFragment;

    private LinearLayout sortBarLayout;

    //价格(排序)
    private ImageView mPriceIcon;
    //筛选(入口)
    private View filterIcon;
    //筛选(文字)
    private TextView filterText;
    //筛选(详细)
    private RelativeLayout filterContainer;
    //筛选列表(详细)
    private ListView filterList;
    //筛选列表适配器
    private FilterListAdapter filterAdapter;

    // 购物车图标
    private View cartLayout;
    private TextView cartNum;


    private SearchParamController entryController;

    private View clearBtn;

    private View confirmBtn;

    List<List<FacetValue>> filters = new ArrayList<List<FacetValue>>();

    /**
     * Owned here but handed to FilterListAdapter at construction, so it must be changed in place
     * (cleared and refilled), never reassigned, for the adapter to see new rows.
     */
    private List<AttrMixVO> attrMixVOs = new ArrayList<AttrMixVO>();

    public TopFilterBarComponent(SearchResultFragment parent, ViewGroup root, SearchParamController entryController) {
        this.mFragment = parent;
        this.mRoot = root;
        this.entryController = entryController;
        initView();
    }

    private void initView(){
        sortBarLayout = (LinearLayout) mRoot.findViewById(R.id.search_bar);
        mPriceIcon = (ImageView) mRoot.findViewById(R.id.search_price_icon);

        filterIcon = mRoot.findViewById(R.id.search_filter_btn);
        filterText = (TextView) mRoot.findViewById(R.id.search_filter_text);

        filterContainer = (RelativeLayout) mRoot.findViewById(R.id.search_result_filter_container);
        filterList = (ListView)
                filterContainer.findViewById(R.id.search_result_filter_list);

        filterAdapter = new FilterListAdapter(mFragment, attrMixVOs);

        filterList.setAdapter(filterAdapter);

        clearBtn = filterContainer.findViewById(R.id.clear_filter_btn);
        confirmBtn = filterContainer.findViewById(R.id.confirm_filter_btn);

        clearBtn.setOnClickListener(new ClearClickListener());
        confirmBtn.setOnClickListener(new ConfirmClickListener());

        // 顶部筛选事件
        for(TextView textView : getAllTextView()){
            textView.setOnClickListener(new SortClickListener());
        }

        // 高级筛选控制事件
        filterIcon.setOnClickListener(new FilterClickListener());


        // 购物车初始化
        cartLayout = mRoot.findViewById(R.id.cart_layout);

        cartNum = (TextView) mRoot.findViewById(R.id.cart_num);

        // 购物车事件
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart through the fragment's URL routing, with "search" as the second
                // argument and null as the third.
                Intent intent = mFragment.getUrlIntent("sam://cart","search",null );
                mFragment.startActivity(intent);
            }
        });
    }

    /**
     * 根据参数重设选中状态
     */
    public void setSortItemBG() {
        // Codes match SortType: 1 multi, 2 sales, 3 price ascending, 4 price descending, 6 new.
        // Any other value leaves every label gray and the price arrow at its default.
        int sortType = entryController.getSortType();
        // All labels and the price arrow are reset first, so only the matched entry ends up
        // highlighted.
        for (TextView textView : getAllTextView()) {
            textView.setTextColor(mFragment.getResources().getColor(R.color.gray_666666));
        }
        mPriceIcon.setImageResource(R.drawable.search_arrow_default);
        switch (sortType) {
            case 1:
                //综合
                ((TextView) sortBarLayout.findViewById(R.id.search_multiple_filter)).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
                break;
            case 2:
                //销量
                ((TextView) sortBarLayout.findViewById(R.id.search_sale_filter)).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
                break;
            case 3:
                //价格
                ((TextView) sortBarLayout.findViewById(R.id.search_price_filter)).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
                mPriceIcon.setImageResource(R.drawable.search_arrow_up);
                break;
            case 4:
                //价格
                ((TextView) sortBarLayout.findViewById(R.id.search_price_filter)).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
                mPriceIcon.setImageResource(R.drawable.search_arrow_down);
                break;
            case 6:
                //新品
                ((TextView) sortBarLayout.findViewById(R.id.search_new_filter)).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
                break;
            default:
                break;
        }
    }

    private void toggleFilterContainer() {
        // Closing hides the drawer, brings the cart back and drops the temp filter; the filter
        // label stays blue only while a global filter still applies.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            filterContainer.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            if (!entryController.hasFilter()) {
                filterText.setTextColor(mFragment.getResources().getColor(R.color.gray_666666));
            }
            entryController.clearTempFilter();
        } else {
            // Opening collapses every group so the drawer starts folded, hides the cart,
            // highlights the label and seeds the temp filter via initTempFilter.
            filterAdapter.collapseAll();
            filterContainer.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            filterText.setTextColor(mFragment.getResources().getColor(R.color.blue_007ac5));
            entryController.initTempFilter();
        }
        // Runs in both branches, so the list reflects the collapsed groups or the changed temp
        // selection.
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * 返回键事件，返回 true 拦截事件； 否则不拦截
     */
    public boolean toggleFilterContainerWithBack() {
        // Only closes the drawer; it returns false when the drawer was already hidden, so the
        // caller handles the back key normally.
        boolean toggled = false;
        if (filterContainer.getVisibility() == View.VISIBLE) {
            toggleFilterContainer();
            toggled=true;
        }
        return toggled;
    }

    private List<TextView> getAllTextView(){
        List<TextView> textViews = new ArrayList<TextView>();
        // Walks the sort bar's direct children; a LinearLayout child is unwrapped to its first
        // child, and each collected view is cast to TextView.
        for (int i=0; i<sortBarLayout.getChildCount(); i++) {
            View view = sortBarLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                view = ((LinearLayout) view).getChildAt(0);
                textViews.add((TextView)view);
            }

            textViews.add((TextView) view);
        }
        return textViews;
    }
    /**
     * 每次加载结果时，都需要重新加载高级筛选选项
     */
    public void loadAttrsList(SearchResultVO searchResultVO) {
        // The order of the helper calls sets the row order in the drawer: promotion (type 3)
        // first, then brand (type 1), then one row per attribute (type 2).
        attrMixVOs.clear();
        // 筛选项: 活动 又是第一个, 单独add
        handleSearchFilter(searchResultVO);

        // 品牌
        handleSearchBrand(searchResultVO);

        // 属性
        handleSearchAttribute(searchResultVO);

        filterAdapter.notifyDataSetChanged();
    }

    private void handleSearchBrand(SearchResultVO searchResultVO){

        SearchBrandVO searchBrandVO = searchResultVO.getSearchBrandVO();
        // A missing brand block or a null child list adds no brand row, while an empty list still
        // adds one.
        if(searchBrandVO != null){
            List<FacetValue> brandChilds = searchBrandVO.getBrandChilds();
            if(brandChilds != null){
                AttrMixVO attrMixVO = new AttrMixVO();
                attrMixVO.setAttrType(1);
                attrMixVO.setAttrName(searchBrandVO.getBrandName());
                attrMixVO.setChilds(brandChilds);

                attrMixVOs.add(attrMixVO);
            }
        }
    }

    private void handleSearchAttribute(SearchResultVO searchResultVO){
        List<SearchAttributeVO> attrsVO = searchResultVO.getSearchAttributes();
        if(attrsVO != null){
            for(SearchAttributeVO searchAttributeVO  : attrsVO){
                // Null attribute entries and entries with a null child list are skipped; each
                // remaining entry becomes one row.
                if (searchAttributeVO != null) {
                    List<FacetValue> attrChilds = searchAttributeVO.getAttrChilds();
                    if(attrChilds != null){
                        AttrMixVO attrMixVO = new AttrMixVO();
                        attrMixVO.setAttrType(2);
                        attrMixVO.setAttrName(searchAttributeVO.getAttrName());
                        attrMixVO.setChilds(attrChilds);
                        attrMixVOs.add(attrMixVO);
                    }
                }
            }
        }

    }

    private void handleSearchFilter(SearchResultVO searchResultVO){
        SearchFilterVO filterVO = searchResultVO.getSearchFilterVO();

        List<FilterTagInfoVo> tags = new ArrayList<FilterTagInfoVo>();
        // Only the promotion tag is read; with no filter block or no tag, tags stays empty and no
        // row is added.
        if(filterVO!=null && filterVO.getHasPromotion()!= null){
            FilterTagInfoVo tagInfo = filterVO.getHasPromotion();
            tags.add(tagInfo);
        }
        if(tags.size() > 0){
            AttrMixVO mixVO = new AttrMixVO();
            mixVO.setAttrType(3);
            mixVO.setTagVO(tags);
            attrMixVOs.add(mixVO);
        }
    }

    /**
     * 加载购物车中商品数量
     */
    public void loadCartNum(Message msg) {
        // msg.obj must be a ResultVO of CountCartVO, or this cast throws.
        ResultVO<CountCartVO>  cartvo = (ResultVO<CountCartVO>)msg.obj;
        // The badge is hidden up front, so a failed response or a null map leaves it hidden with
        // its old text.
        cartNum.setVisibility(View.GONE);
        if (cartvo.isOKHasData()) {
            Map<String,Integer> map = cartvo.getData().getResultData();
            if (map != null) {
                Integer num = map.get("num");
                if (num == null || num == 0) {
                    cartNum.setVisibility(View.GONE);
                    cartNum.setText("");
                } else {
                    cartNum.setVisibility(View.VISIBLE);
                    // Counts cap at two digits: 42 shows "42", 99 shows "99", 150 shows "99+".
                    cartNum.setText(num<100?num.toString():"99+");
                }
            }

        }
    }

    /**
     * These are the numeric codes stored in SearchParamController; the constants are declared out
     * of numeric order, and 5 has no constant.
     */
    private enum SortType {
        Multi(1), Sales(2), Fresh(6), PriceAscend(3), PriceDescend(4);

        private int sortType;

        private SortType(int sortType) {
            this.sortType = sortType;
        }

        public int getSortType() {
            return sortType;
        }
    }

    private class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int clickedId = view.getId();
            // It starts at 1, so a click on a view whose id matches no branch falls back to the
            // multi sort.
            int sortType;
            int globalSortType = entryController.getSortType();
            sortType = 1;
            // All labels go gray and the arrow resets, then only the clicked label turns blue
            // before the search reruns.
            for(TextView textView : getAllTextView()){
                textView.setTextColor(mFragment.getResources().getColor(R.color.gray_666666));
            }
            ((TextView)view).setTextColor(mFragment.getResources().getColor(R.color.blue_007AC5));
            mPriceIcon.setImageResource(R.drawable.search_arrow_default);
            if (clickedId == R.id.search_multiple_filter) {
                // 综合
                sortType = TopFilterBarComponent.SortType.Multi.getSortType();
            } else if (clickedId == R.id.search_sale_filter) {
                // 销量
                sortType = TopFilterBarComponent.SortType.Sales.getSortType();
            } else if (clickedId == R.id.search_new_filter) {
                // 新品
                sortType = TopFilterBarComponent.SortType.Fresh.getSortType();
            } else if (clickedId == R.id.search_price_filter) {
                // 价格
                int iconId = R.drawable.search_arrow_up;
                sortType = TopFilterBarComponent.SortType.PriceAscend.getSortType();
                // Price toggles between ascending and descending: a current code of 3 gives 4 with
                // a down arrow, while 4, 1 or any other code gives 3 with an up arrow.
                if (globalSortType == sortType) {
                    // 价格 只能顺序、逆序 切换， 从默认点击时，使用顺序
                    iconId = R.drawable.search_arrow_down;
                    sortType = TopFilterBarComponent.SortType.PriceDescend.getSortType();
                }
                mPriceIcon.setImageResource(iconId);
            }

            entryController.setSortType(sortType);
            mFragment.searchWithNewFilter();
        }
    }

    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            toggleFilterContainer();
        }
    }

    private class ClearClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Emptying the temp filter and then copying it over the global one removes every
            // applied filter before the new search; the toggle then closes the drawer.
            entryController.clearTempFilter();
            entryController.tempReplaceGlobal();
            mFragment.searchWithNewFilter();
            toggleFilterContainer();
        }
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The drawer's choices are copied into the global filter before searching;
            // toggleFilterContainer then closes the drawer, and the temp filter is cleared once
            // more afterwards.
            entryController.tempReplaceGlobal();
            mFragment.searchWithNewFilter();
            toggleFilterContainer();
            entryController.clearTempFilter();
        }
    }
}
