/*
 * Builds one titled row per product attribute, with one selectable view per attribute value, and
 * maps the chosen value combination back to a series product id. setData seeds selectedSerailAttr
 * (attribute id to value id) from the series entry whose pmId equals the current product's. It
 * then builds the rows through addChildView and lets setChildViewStatus highlight and wire every
 * value view. A click on an unselected value updates the map, notifies the listener and repaints.
 * getSelectedSerailPmid finds the series entry whose values all match the map, and resetSelected
 * restores the map from lastPmid.
 */
package com.mivilor.main.sam.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.view.AutoLineLayout;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributeValueVO;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailSeriesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseSerailView extends LinearLayout {
    /**
     * Maps each value view to its attribute id; the value id itself is kept in the view's tag.
     */
    private HashMap<View, Long> allAttrView = new HashMap<View, Long>();
    private List<ProductDetailSeriesVO> productDetailSeriesList;
    /**
     * Attribute id to chosen value id; holds one value per attribute, so picking another value of
     * the same attribute overwrites the entry.
     */
    private HashMap<Long, Long> selectedSerailAttr = new HashMap<Long, Long>();
    private ProductDetailSeriesVO selectedSerailProduct;
    /**
     * pmId of the last resolved series product; seeded in setData, updated by
     * getSelectedSerailPmid, and used by resetSelected to roll back.
     */
    private Long        lastPmid;
    /**
     * Called on every accepted value click, so it must be set before the user can click a value.
     */
    private OnSeriesProductChangedListener mSeriesProductChangedListener = null;
	private Context mContext;


    public ChooseSerailView(Context context) {
		super(context);
		mContext = context;
	}

	public ChooseSerailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

    public void setData(final ProductDetailVO mProductDetailVO) {
        setOrientation(LinearLayout.VERTICAL);
        productDetailSeriesList = mProductDetailVO.getSeriesProductVOList();
        // Cleared so that choices from a previous product cannot take part in matching.
        selectedSerailAttr.clear();
        if (productDetailSeriesList != null && productDetailSeriesList.size() > 0) {
            lastPmid=mProductDetailVO.getPmId();
            for (ProductDetailSeriesVO productDetailSerie : productDetailSeriesList) {
                // Seeds the map from the entry describing the product being shown, so its own
                // values start out selected.
                if (mProductDetailVO.getPmId().equals(productDetailSerie.getPmId())) {
                    List<ProductDetailAttributeValueVO> attrValues = productDetailSerie.getSeriesAttributeVOList();

                    if (CollectionUtils.isNotEmpty(attrValues)) {
                        for (ProductDetailAttributeValueVO attrValue : attrValues) {
                            selectedSerailAttr.put(attrValue.getAttributeId(), attrValue.getAttributeValueId());
                        }
                    }
                    selectedSerailProduct = productDetailSerie;
                }
            }

            // Rows are rebuilt only once a matching series entry has set selectedSerailProduct.
            if (productDetailSeriesList != null && selectedSerailProduct != null) {
                removeAllViews();
                allAttrView.clear();

                List<ProductDetailAttributesVO> attributeVOList = mProductDetailVO.getAttributeVOList();
                if (attributeVOList != null && attributeVOList.size() > 0) {

                    for (ProductDetailAttributesVO attributeVO : attributeVOList) {
                        long attributeId = attributeVO.getAttributeId();
                        String attributeName = attributeVO.getAttributeName();
                        List<ProductDetailAttributeValueVO> AttributeValueVOs = attributeVO.getAttributeValueVOList();

                        addChildView(attributeId, attributeName, AttributeValueVOs);
                    }
                }
                // Runs after every row exists so that each value view gets its highlight and click
                // handler.
                setChildViewStatus();
            }
        }
    }

    public void addChildView(final long attributeId, String attributeName, List<ProductDetailAttributeValueVO> AttributeValueVOs) {
        LinearLayout serailLinear = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.product_detail_serial_item_view, null);
        serailLinear.setTag(attributeId);
        TextView serailName = (TextView) serailLinear.findViewById(R.id.serail_name);
        AutoLineLayout serailContainer = (AutoLineLayout) serailLinear.findViewById(R.id.serail_container);
        serailName.setText(attributeName);
        serailContainer.removeAllViews();

        for (ProductDetailAttributeValueVO AttributeValue : AttributeValueVOs) {
            final long attributeValueId = AttributeValue.getAttributeValueId();

            // Inflating against the container without attaching lets the container supply the
            // layout params while addView controls insertion.
            View attrLinear = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_serial_item, serailContainer, false);
            TextView attrText = (TextView) attrLinear.findViewById(R.id.attribute_text);
            attrText.setText(AttributeValue.getAttributeValueAlias());
            // The value id is stored as a boxed Long tag, which setChildViewStatus reads back.
            attrLinear.setTag(attributeValueId);

            serailContainer.addView(attrLinear);
            allAttrView.put(attrLinear, attributeId);
        }
        addView(serailLinear);
    }

    private void setChildViewStatus() {
        if (allAttrView.size() > 0) {
            Iterator<Map.Entry<View, Long>> iter = allAttrView.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<View, Long> entry = iter.next();
                final Long attributeId = entry.getValue();
                final View attrView = entry.getKey();

                // The Long tag is unboxed to long for isSelectedAttr.
                if (isSelectedAttr(attributeId, (Long) attrView.getTag())) {
                    attrView.setSelected(true);
                } else {
                    attrView.setSelected(false);
                }

                // A new listener is set on each repaint, replacing the previous one.
                attrView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clicking the value that is already selected does nothing, so a value can
                        // be changed but not deselected.
                        if (!attrView.isSelected()) {
                            selectedSerailAttr.put(attributeId, (Long)(attrView.getTag()));
                            // The listener runs before the repaint, so it sees the updated map
                            // while the views still show the old highlight.
                            mSeriesProductChangedListener.onSeriesProductChanged();
                            setChildViewStatus();
                        }
                    }
                });
            }

        }
    }

    private boolean isSelectedAttr(long attributeId, long attributeValueId) {
        // Long.equals compares by value after boxing; with the map {5→12}, attribute 5 and value
        // 12 give true, and value 13 gives false.
        if (selectedSerailAttr.get(attributeId) != null && selectedSerailAttr.get(attributeId).equals(attributeValueId)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the pmId of the first series entry whose attribute values all equal the map's
     * choices; entries with no values are skipped, and null is returned when nothing matches.
     */
    public Long getSelectedSerailPmid() {
        if (productDetailSeriesList != null) {
            for (ProductDetailSeriesVO productDetailSerie : productDetailSeriesList) {

                List<ProductDetailAttributeValueVO> attrValues = productDetailSerie.getSeriesAttributeVOList();

                if (CollectionUtils.isNotEmpty(attrValues)) {
                    // Declared outside the loop so that reaching the list size afterwards means no
                    // mismatch; for entry values {1→10, 2→20} and map {1→10, 2→21}, the loop
                    // breaks at index 1 and the entry is rejected.
                    int attrIndex = 0;
                    for (; attrIndex < attrValues.size(); attrIndex++) {
                        ProductDetailAttributeValueVO attrValue = attrValues.get(attrIndex);
                        if (!selectedSerailAttr.get(attrValue.getAttributeId()).equals(attrValue.getAttributeValueId())) {
                            break;
                        }
                    }

                    if (attrIndex>=attrValues.size()) {
                        // Remembered so that resetSelected can return to this product later.
                        lastPmid=productDetailSerie.getPmId();
                        return  productDetailSerie.getPmId();
                    }
                }

            }
        }
        return null;
    }

    /**
     * Throws away the user's picks and reloads the values of the entry whose pmId is lastPmid; it
     * does not repaint the views.
     */
    public void resetSelected(){
        selectedSerailAttr.clear();

        if (productDetailSeriesList != null && productDetailSeriesList.size() > 0) {
            for (ProductDetailSeriesVO productDetailSerie :productDetailSeriesList) {
                if (lastPmid.equals(productDetailSerie.getPmId())) {
                    List<ProductDetailAttributeValueVO> attrValues=productDetailSerie.getSeriesAttributeVOList();

                    if (CollectionUtils.isNotEmpty(attrValues)) {
                        for (ProductDetailAttributeValueVO attrValue : attrValues) {
                            selectedSerailAttr.put(attrValue.getAttributeId(), attrValue.getAttributeValueId());
                        }
                    }
                    selectedSerailProduct = productDetailSerie;
                }
            }
        }
    }


    public void setOnSeriesProductChangedListener(OnSeriesProductChangedListener onSeriesProductChangedListener) {
        this.mSeriesProductChangedListener = onSeriesProductChangedListener;
    }

    public interface OnSeriesProductChangedListener {
        public void onSeriesProductChanged();
    }
}
