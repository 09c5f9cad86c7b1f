/*
 * Lets the user pick one value per product filter group and hands the edited filter list back to
 * the caller. onCreate reads the list from the launching intent. renderData then builds one
 * collapsible group row per filter, inserting an "all" item where one is missing. Tapping a group
 * toggles it and rebuilds its radio items through generateSubItems and fillChildItem. Every choice
 * is written straight into the shared mDefaultFilters objects, so the right button returns that
 * same list and the reset handler only clears each selection and re-renders.
 */
package cn.velveren.app.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.ProductFilter;
import cn.velveren.app.entity.product.ProductFilterItem;

import java.io.Serializable;
import java.util.List;

public class ProductFilterActivity extends BaseActivity {

    /**
     * Result extra key under which the edited filter list is returned, together with result code
     * 1.
     */
    public static final String FILTERS_SELECTED_LIST_FILTER = "FILTERS_SELECTED_LIST_FILTER";

    /**
     * Intent extra key the caller fills with a serializable List of ProductFilter; when it is
     * absent or empty, renderData shows nothing.
     */
    public static final String FILTERS_DEFAULT_LIST_FILTER = "FILTERS_DEFAULT_LIST_FILTER";

    /**
     * Localized label for the "all" choice; it names the inserted all item and is the name a reset
     * restores.
     */
    private String mAllString;

    /**
     * Filter list from the caller, mutated in place by each selection, reset and all-item
     * insertion; this same list is the returned result.
     */
    private List<ProductFilter> mDefaultFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        putContentView(R.layout.product_filter, getResources().getString(R.string.product_filter_title));
        // The right button sends back the mutated list, so the caller sees every selection made on
        // this screen.
        showRightNormalButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(FILTERS_SELECTED_LIST_FILTER, (Serializable) mDefaultFilters);
                ProductFilterActivity.this.setResult(1, intent);
                ProductFilterActivity.this.finish();
            }
        });

        // 获得all字符串的值
        mAllString = getResources().getString(R.string.product_filter_all);
        // 获得传递过来的过滤条件
        mDefaultFilters = (List<ProductFilter>) getIntent().getSerializableExtra(FILTERS_DEFAULT_LIST_FILTER);
        // Must run after mAllString is set, because addAllIfNeeded both matches and builds the all
        // item with that string.
        renderData();
    }

    /**
     * Clears the selection of every filter, including groups that are never shown. The null
     * selected id then matches the inserted all item (whose id is null) in fillChildItem.
     */
    public void onClickReset(View v) {
        for (int index = 0; index < mDefaultFilters.size(); index++) {
            mDefaultFilters.get(index).setSelectedEnID(null);
            mDefaultFilters.get(index).setSelectedName(mAllString);
        }
        renderData();
    }

    /**
     * Rebuilds all group rows from scratch; with a null or empty list it returns early and leaves
     * the container untouched.
     */
    private void renderData() {
        if (mDefaultFilters == null || mDefaultFilters.size() <= 0) {
            return;
        }
        // 顺序显示分组信息
        LinearLayout containerLinearLayout = (LinearLayout) findViewById(R.id.product_filer_container);
        // Cleared first so a re-render after reset does not append a second copy of every group.
        containerLinearLayout.removeAllViews();
        for (final ProductFilter filter : mDefaultFilters) {
            String filterNameString = filter.getName();
            // Groups named with the literal "null" or with these two fixed names are never shown,
            // but they stay in the returned list.
            if ("null".equals(filterNameString) || "促销类型".equals(filterNameString) || "类别".equals(filterNameString)) {
                continue;
            }
            // Changes the filter's own item list, so the inserted all item also ends up in the
            // result.
            addAllIfNeeded(filter);
            View groupView = getLayoutInflater().inflate(R.layout.product_filter_group_cell, null);
            final GroupViewHolder holder = new GroupViewHolder();
            holder.groupLabelTextView = (TextView) groupView.findViewById(R.id.product_filter_group_label);
            holder.groupValueTextView = (TextView) groupView.findViewById(R.id.product_filter_group_value);
            holder.groupImageImageView = (ImageView) groupView.findViewById(R.id.product_filter_group_expandStatus);
            holder.itemsLinearLayout = (RadioGroup) groupView.findViewById(R.id.product_filter_group_itemList);
            groupView.setTag(holder);
            fillGroupItem(holder, filter);
            containerLinearLayout.addView(groupView);
            // Each group toggles its own holder.expanded flag, which starts false, so the first
            // tap expands. Collapsing refreshes the value text from the filter so a choice made
            // while open is shown; expanding hides that text but keeps its space (INVISIBLE).
            groupView.findViewById(R.id.product_filter_group_itemLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.expanded) {
                        holder.itemsLinearLayout.setVisibility(View.GONE);
                        holder.groupValueTextView.setVisibility(View.VISIBLE);
                        holder.groupImageImageView.setImageResource(R.drawable.arrow_down);
                        holder.groupValueTextView.setText(filter.getSelectedName());
                        holder.expanded = false;
                    } else {
                        holder.itemsLinearLayout.setVisibility(View.VISIBLE);
                        holder.groupValueTextView.setVisibility(View.INVISIBLE);
                        holder.groupImageImageView.setImageResource(R.drawable.arrow_up);
                        holder.expanded = true;
                    }
                    // Items are regenerated on every toggle, collapse included, so an expanded
                    // list always reflects the current selection.
                    generateSubItems(filter, holder.itemsLinearLayout);
                }
            });
        }
    }

    /**
     * Per-group view references plus the expanded state that the toggle listener reads and flips.
     */
    private class GroupViewHolder {

        public TextView groupLabelTextView;

        public TextView groupValueTextView;

        public ImageView groupImageImageView;

        public RadioGroup itemsLinearLayout;

        public boolean expanded;

    }

    /**
     * Rebuilds one group's radio buttons from the filter's items. Each click stores the item's id
     * and name on the filter and re-runs this method, so checked state and colours are recomputed
     * from the new selection rather than kept from the old views.
     */
    private void generateSubItems(final ProductFilter filter, final RadioGroup containerLayout) {
        containerLayout.removeAllViews();

        // 再放子元素
        List<ProductFilterItem> filterItems = filter.getItems();
        if (filterItems == null || filterItems.size() <= 0) {
            return;
        }
        for (final ProductFilterItem filterItem : filterItems) {
            View childView = getLayoutInflater().inflate(R.layout.product_filter_child_cell, null);
            final ChildViewHoler holder = new ChildViewHoler();
            holder.childValueImageView = (RadioButton) childView.findViewById(R.id.product_filter_child_radioButton);
            childView.setTag(holder);
            fillChildItem(holder, filter, filterItem);
            containerLayout.addView(childView);

            holder.childValueImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter.setSelectedEnID(filterItem.getEnId());
                    filter.setSelectedName(filterItem.getName());
                    generateSubItems(filter, containerLayout);
                }
            });
        }
    }

    private class ChildViewHoler {

        public RadioButton childValueImageView;

    }

    /**
     * The label gets a trailing colon; a null selected name falls back to the all label, e.g. a
     * fresh filter named Brand shows "Brand:" and the all label.
     */
    private void fillGroupItem(GroupViewHolder holder, ProductFilter filter) {
        holder.groupLabelTextView.setText(filter.getName() + ":");
        String selectedName = filter.getSelectedName();
        if (selectedName != null) {
            holder.groupValueTextView.setText(selectedName);
        } else {
            holder.groupValueTextView.setText(getResources().getString(R.string.product_filter_all));
        }
    }

    /**
     * An item counts as chosen when its id equals the selected id, or when both are null; the
     * second case picks the all item after a reset. Example: a null selected id and an item id "a"
     * match neither case, so that item gets the product_black colour.
     */
    private void fillChildItem(ChildViewHoler holder, ProductFilter filter, ProductFilterItem filterItem) {
        String filterName = filterItem.getName();
        String chooseEnid = filter.getSelectedEnID();
        Boolean isTheEnId = (chooseEnid != null && chooseEnid.equals(filterItem.getEnId()));
        Boolean isAllNullBoolean = (chooseEnid == null && filterItem.getEnId() == null);
        if (isTheEnId || isAllNullBoolean) {
            holder.childValueImageView.setChecked(true);
            holder.childValueImageView.setTextColor(getResources().getColor(R.color.home_blue));
        } else {
            holder.childValueImageView.setTextColor(getResources().getColor(R.color.product_black));
        }
        String suffix = "";
        // Every item except the one with this literal name gets its product count appended, e.g.
        // name X with count 12 shows "X(12)".
        if (!"全部".equals(filterName)) {
            suffix = "(" + String.valueOf(filterItem.getProductCount()) + ")";
        }
        holder.childValueImageView.setText(filterName + suffix);
    }

    /**
     * Prepends an item named mAllString with a null id unless an item of that name already exists;
     * the match is by name only. Null or empty item lists are left alone, so such groups get no
     * all item.
     */
    private void addAllIfNeeded(ProductFilter filter) {
        List<ProductFilterItem> filterItems = filter.getItems();
        if (filterItems == null || filterItems.size() <= 0) {
            return;
        }
        Boolean foundAll = false;
        for (ProductFilterItem filterItem : filterItems) {
            if (filterItem.getName().equals(mAllString)) {
                foundAll = true;
                break;
            }
        }
        if (!foundAll) {
            ProductFilterItem allItem = buildProductFilterItem();
            filterItems.add(0, allItem);
        }
    }

    /**
     * The null id lets fillChildItem match this item against a cleared selection.
     */
    private ProductFilterItem buildProductFilterItem() {
        ProductFilterItem allItem = new ProductFilterItem();
        allItem.setEnId(null);
        allItem.setName(mAllString);
        return allItem;
    }

}
