/*
 * Builds a list footer by inflating its layout into itself and keeping references to the inner
 * content, progress and hint views. hideContent and showContent collapse or restore the content
 * height. getBottomMargin and setBottomMargin read and write the content's bottom margin. setState
 * picks between a hint text and the progress indicator from a numeric state.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.AppResources;

public class XListViewFooter extends LinearLayout {
    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        this.init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(AppResources.LayoutIds.xlistview_footer, null);
        this.addView(moreView);
        // Inflated with no parent, the root's own layout attributes were not applied. These params
        // give it match-parent width and wrap-content height.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.contentView = moreView.findViewById(AppResources.IdRes.xlistview_footer_content);
        this.progressBar = moreView.findViewById(AppResources.IdRes.xlistview_footer_progressbar);
        this.hintView = (TextView) moreView.findViewById(AppResources.IdRes.xlistview_footer_hint_textview);
    }

    public void hideContent() {
        // The cast requires contentView's parent in the inflated layout to be a LinearLayout.
        LayoutParams lp = (LayoutParams) this.contentView.getLayoutParams();
        // A height of 0 collapses the content but keeps it attached. showContent restores
        // WRAP_CONTENT, not any earlier explicit height.
        lp.height = 0;
        this.contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) this.contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        this.contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) this.contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored, and the margin keeps its old value.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) this.contentView.getLayoutParams();
        lp.bottomMargin = height;
        this.contentView.setLayoutParams(lp);
    }

    /**
     * Both views are hidden first, then one is shown. State 1 shows the ready hint, state 2 shows
     * only the progress indicator, and any other value, such as 0, shows the normal hint.
     */
    public void setState(int state) {
        this.hintView.setVisibility(INVISIBLE);
        this.progressBar.setVisibility(INVISIBLE);
        this.hintView.setVisibility(INVISIBLE);
        if (state == 1) {
            this.hintView.setVisibility(VISIBLE);
            this.hintView.setText(AppResources.StringIds.xlistview_footer_hint_ready);
        } else if (state == 2) {
            this.progressBar.setVisibility(VISIBLE);
        } else {
            this.hintView.setVisibility(VISIBLE);
            this.hintView.setText(AppResources.StringIds.xlistview_footer_hint_normal);
        }
    }
}
