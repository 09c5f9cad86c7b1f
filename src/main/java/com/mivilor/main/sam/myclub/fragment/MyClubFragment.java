/*
 * Builds the member home screen. It shows the logged-in user's name, then inflates one tappable
 * entry for each index of two parallel arrays: a title string resource and a target activity
 * class. Tapping an entry starts its activity from the host activity. All setup happens in
 * onCreateView, and initViews and handleIntent do nothing.
 */
package com.mivilor.main.sam.myclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.HelpcenterActivity;
import com.mivilor.main.sam.myclub.activity.LanguageSettingsActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardActivity;
import com.mivilor.main.sam.myclub.activity.SettingActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingCouponActivity;
import com.mivilor.main.sam.myclub.activity.ShoppingPriceNoticeActivity;
import com.mivilor.main.sam.myclub.activity.order.OrderActivity;

/**
 * 我的会员: the member's name and the way into each my club screen.
 */
public class MyClubFragment extends AbstractFragment {
    /**
     * TITLES and SCREENS are matched by index, so entry i shows TITLES[i] and opens SCREENS[i].
     * The loop runs up to TITLES.length, so SCREENS must be at least as long. To add an entry, add
     * to both arrays at the same position.
     */
    private static final int[] TITLES = {R.string.myclub_entry_orders, R.string.myclub_entry_card,
            R.string.myclub_entry_coupons, R.string.myclub_my_msg, R.string.myclub_entry_price_notice,
            R.string.samclub_language_setting_text, R.string.myclub_entry_help, R.string.myclub_entry_settings};
    private static final Class<?>[] SCREENS = {OrderActivity.class, MyClubCardActivity.class,
            ShoppingCouponActivity.class, MessageCenterActivity.class, ShoppingPriceNoticeActivity.class,
            LanguageSettingsActivity.class, HelpcenterActivity.class, SettingActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, the name label gets the user name only when UserInfo reports a login.
        // Otherwise it is set to empty text, which replaces any text from the layout.
        View root = inflater.inflate(R.layout.myclub_fragment, container, false);
        ((TextView) root.findViewById(R.id.myclub_user_name)).setText(UserInfo.isLogin() ? UserInfo.getUserName() : "");
        LinearLayout entries = (LinearLayout) root.findViewById(R.id.myclub_entries);
        for (int i = 0; i < TITLES.length; i++) {
            // The class is copied into a final local so each anonymous listener captures the value
            // for its own row.
            final Class<?> screen = SCREENS[i];
            // Each entry is inflated against entries with attachToRoot false, so it gets that
            // parent's layout params, and it is then added explicitly below.
            TextView entry = (TextView) inflater.inflate(R.layout.myclub_fragment_entry, entries, false);
            entry.setText(TITLES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is read when the entry is clicked, not when the view is built.
                    startActivity(new Intent(getActivity(), screen));
                }
            });
            entries.addView(entry);
        }
        return root;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void handleIntent() {
    }
}
