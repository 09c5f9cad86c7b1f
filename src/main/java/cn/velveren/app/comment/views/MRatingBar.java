package cn.velveren.app.comment.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars: tapping a star selects it and the ones before it, unless stars are
 * disabled; the selected count is reported to the listener on each tap.
 */
public class MRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int count);
    }

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener listener;
    private boolean starEnabled = true;
    private int selectedCount;

    public MRatingBar(Context context) {
        this(context, null);
    }

    public MRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(20f);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(v -> {
                if (starEnabled) {
                    setSelectedCount(count);
                    if (listener != null) listener.onChange(count);
                }
            });
            addView(star);
        }
        setSelectedCount(0);
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int count) {
        selectedCount = Math.max(0, Math.min(STAR_COUNT, count));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < selectedCount ? Color.parseColor("#FFB400") : Color.LTGRAY);
        }
    }

    public void setStarEnabled(boolean enabled) {
        starEnabled = enabled;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
