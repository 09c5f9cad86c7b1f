/*
 * Shows a titled section of extended-warranty options and tracks at most one chosen option.
 * setData rebuilds the section from a list, keeps a map from each option view to its item, and
 * gives every view a click handler that toggles the shared selectedService. resetService then
 * repaints every view's selected state by comparing pmInfoId with the selection. Callers read the
 * result through getSelectedService.
 */
package com.mivilor.main.sam.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.view.AutoLineLayout;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.ExtendedWarrantyVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseExtendedServiceView extends LinearLayout {
    /**
     * Maps each option view to its warranty item so resetService can repaint all of them at once;
     * it is cleared and refilled by every setData call.
     */
    private HashMap<View, ExtendedWarrantyVo> allServiceView = new HashMap<View, ExtendedWarrantyVo>();
    /**
     * The single chosen item, or null when nothing is chosen; views are matched to it by pmInfoId,
     * not by reference.
     */
    private ExtendedWarrantyVo selectedService = null;
    private Context mContext;

    public ChooseExtendedServiceView(Context context) {
        super(context);
        mContext = context;
    }

    public ChooseExtendedServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setData(List<ExtendedWarrantyVo> ExtendedWarrantyVOList) {
        // Drops the previously built section and its mappings so that calling setData again does
        // not stack duplicate rows.
        removeAllViews();
        allServiceView.clear();

        LinearLayout serailLinear = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.product_detail_serial_item_view, null);
        TextView serailName = (TextView) serailLinear.findViewById(R.id.serail_name);
        AutoLineLayout serviceContainer = (AutoLineLayout) serailLinear.findViewById(R.id.serail_container);
        serailName.setText("可选延保服务");

        serviceContainer.removeAllViews();

        // An empty list still adds the section, showing the title over an empty container.
        for (int i = 0; i < ExtendedWarrantyVOList.size(); i++) {

            ExtendedWarrantyVo extendedWarrantyVo = ExtendedWarrantyVOList.get(i);
            // The label is the prefix, then the product name, then the price; a name X priced 99
            // gives "延保X ￥99".
            StringBuffer sbName=new StringBuffer();
            sbName.append("延保");
            sbName.append(extendedWarrantyVo.getProductCname());
            sbName.append(" ￥");
            sbName.append(extendedWarrantyVo.getSalePrice());

            View serviceView = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_serial_item, null);
            TextView serviceText = (TextView) serviceView.findViewById(R.id.attribute_text);
            // LayoutParams resolves to LinearLayout's inner class because this view extends
            // LinearLayout; each option gets a fixed 32dp height and a 10dp gap to the right and
            // below.
            LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(32));
            textParam.setMargins(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(10));
            serviceText.setLayoutParams(textParam);
            serviceText.setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0);
            serviceText.setText(sbName);
            serviceView.setTag(extendedWarrantyVo);
            serviceView.setSelected(false);

            serviceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicking an unselected option selects its item and replaces any earlier
                    // choice; clicking the selected option clears the choice, so at most one stays
                    // selected.
                    if (!v.isSelected()) {
                        selectedService=(ExtendedWarrantyVo)v.getTag();
                    }else{
                        selectedService=null;
                    }
                    // All views are repainted because changing the choice also turns off the
                    // previously selected view.
                    resetService();
                }
            });

            serviceContainer.addView(serviceView);
            allServiceView.put(serviceView, extendedWarrantyVo);
        }
        // selectedService is not cleared by setData, so a choice made earlier, for example through
        // setSelectedService, shows on the new views when its pmInfoId matches.
        resetService();
        addView(serailLinear);

    }

    private void resetService(){
        if (allServiceView.size() > 0) {
            Iterator<Map.Entry<View, ExtendedWarrantyVo>> iter = allServiceView.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<View, ExtendedWarrantyVo> entry = iter.next();
                View serviceView = entry.getKey();
                ExtendedWarrantyVo currentService = entry.getValue();

                // An item whose pmInfoId is null never compares equal, so it is never drawn
                // selected.
                if (selectedService!=null&&currentService!=null&&currentService.getPmInfoId()!=null&&currentService.getPmInfoId().equals(selectedService.getPmInfoId())) {
                    serviceView.setSelected(true);
                } else {
                    serviceView.setSelected(false);
                }

            }
        }
    }

    public ExtendedWarrantyVo getSelectedService(){
        return selectedService;
    }

    /**
     * Only stores the item; the views show it after the next setData call or option click.
     */
    public void setSelectedService(ExtendedWarrantyVo extendedWarrantyVo){
        selectedService=extendedWarrantyVo;
    }

}
