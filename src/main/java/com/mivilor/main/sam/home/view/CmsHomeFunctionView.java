/*
 * Lays CMS entries out as rows of four equal-width cells, capped at a single row, so only the
 * first four entries appear. updateModules rebuilds the layout from scratch on each call, and
 * addColum inflates one cell per slot. Each filled cell carries its CloudSourceVO as its tag and
 * is handed to the callback fragment for click handling. setCallback must be called first whenever
 * the list holds any entry.
 */
package com.mivilor.main.sam.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.vo.home.CloudSourceVO;
import com.mivilor.main.sam.home.R;

import java.util.List;

/**
 * CMS4个分类的View
 */
public class CmsHomeFunctionView extends LinearLayout {

    // 每行列数
    private final static int CLUMS = 4;
    /**
     * Receives each filled cell through setOnclickListener; addColum calls it without a null
     * check.
     */
    private AbstractFragment callback;

    public CmsHomeFunctionView(Context context) {
        super(context);
    }

    public CmsHomeFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(final AbstractFragment callback) {
        this.callback = callback;
    }

    /**
     * Row count is the ceiling of size / 4, then capped at 1; e.g. 6 entries give 2 rows, cut to
     * 1, showing entries 0 to 3. An empty list gives 0 rows and an empty view.
     */
    public void updateModules(final List<CloudSourceVO> list, final int floorIndex) {
        removeAllViews();

        int size;
        if (list.size() % CLUMS == 0) {
            size = list.size() / CLUMS;
        } else {
            size = list.size() / CLUMS + 1;
        }
        // 只显示一行
        if (size > 1)
            size = 1;
        for (int i = 0; i < size; i++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int j = 0; j < CLUMS; j++) {
                CloudSourceVO data = null;
                // Slots past the end of the list get null, so 3 entries fill three cells and leave
                // the fourth empty.
                if (i * CLUMS + j < list.size()) {
                    data = list.get(i * CLUMS + j);
                }
                addColum(row, data);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(row, lp);
        }
    }

    /**
     * Each cell gets weight 1, so the four cells of a row share its width evenly.
     */
    private void addColum(LinearLayout row, CloudSourceVO data) {
        ViewGroup item = (ViewGroup) inflate(getContext(), R.layout.home_cms_card_fuctions_item, null).findViewById(R.id.module_item);
        if (data != null) {
            ImageView moduleIcon = (ImageView) item.findViewById(R.id.module_icon);
            BitmapUtil.getInstance().display(moduleIcon, data.getBannerPicture());
            ((TextView) item.findViewById(R.id.module_text)).setText(data.getName());
            item.setTag(data);
            // The callback sets up clicks on the cell; it can find the entry again through the tag
            // set just above.
            callback.setOnclickListener(item);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so filled cells stay a
            // quarter of the row wide.
            item.setVisibility(INVISIBLE);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        row.addView(item, lp);
    }
}
