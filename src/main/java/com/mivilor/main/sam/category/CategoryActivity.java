package com.mivilor.main.sam.category;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.category.controller.SearchParamController;
import com.mivilor.main.sam.category.fragment.CategoryProductsFragment;
import com.mivilor.main.sam.category.fragment.CategoryTabFragment;
import com.mivilor.main.sam.category.vo.CategoryVO;

/**
 * The category screen (sam://category): the top categories on the left (CategoryTabFragment), the
 * chosen one's sub-categories, filters and products on the right (CategoryProductsFragment). Both
 * read and change the one SearchParamController held here. A link's "reserved" parameter opens
 * that top category.
 */
public class CategoryActivity extends MainActivity {
    /** Opened for a given category: the tab list then does not select its first entry. */
    public boolean isIntent;
    /** The position of the chosen top category. */
    public int tabPosition;
    private long currentL2Category;
    private long currentL3Category;
    private final SearchParamController searchParamsControll = new SearchParamController();
    private CategoryTabFragment tabFragment;
    private CategoryProductsFragment productsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.category_activity);
        tabFragment = new CategoryTabFragment();
        productsFragment = new CategoryProductsFragment();
        initViews();
        handleIntent();
    }

    @Override
    public void initViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.category_tab_container, tabFragment)
                .replace(R.id.category_products_container, productsFragment).commitNow();
    }

    @Override
    public void handleIntent() {
        String reserved = getUrlParam().get("reserved");
        if (!TextUtils.isEmpty(reserved) && TextUtils.isDigitsOnly(reserved)) {
            isIntent = true;
            long id = Long.parseLong(reserved);
            switchL1Category(0, id, id);
        }
    }

    public SearchParamController getSearchParamsControll() {
        return searchParamsControll;
    }

    /** Shows the top category at index: its sub-categories, filters and products. */
    public void switchL1Category(int index, long categoryId, long topParentId) {
        tabPosition = index;
        currentL2Category = 0;
        currentL3Category = 0;
        searchParamsControll.setPureCategoryEntry(categoryId, topParentId);
        productsFragment.refreshWithNewCategory();
        tabFragment.update();
    }

    /** Narrows the products to a sub-category (a second level one, or a third level one under it). */
    public void switchL3Category(long categoryId) {
        currentL3Category = categoryId;
        currentL2Category = categoryId;
        for (CategoryVO second : productsFragment.categoryList) {
            if (second.getChildrens() != null) {
                for (CategoryVO third : second.getChildrens()) {
                    if (third.getId() == categoryId) {
                        currentL2Category = second.getId();
                    }
                }
            }
        }
        searchParamsControll.setPureThirdCategoryEntry(categoryId);
        productsFragment.refreshWithNewThirdCategory();
    }

    public void switchSortType(int sortType) {
        searchParamsControll.setSortType(sortType);
        productsFragment.searchWithNewFilter();
    }

    public long getCurrentL2Category() {
        return currentL2Category;
    }

    public long getCurrentL3Category() {
        return currentL3Category;
    }
}
