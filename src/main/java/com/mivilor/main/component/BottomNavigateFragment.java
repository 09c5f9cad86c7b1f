/*
 * For each tab, the view id and the link at the same index of the two arrays are paired. The tab
 * is marked selected when the activity was opened by that link, and a click opens the link.
 * updateBottomBarCartNum rewrites the cart tab's label once the view exists.
 */
package com.mivilor.main.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.framework.R;

/**
 * The tabs at the bottom of the main screens: home, category, cart and my club, each opening its
 * sam:// link.
 */
public class BottomNavigateFragment extends AbstractFragment {
    /**
     * TABS and LINKS are read by the same index, so they must keep the same length and order.
     */
    private static final int[] TABS = {R.id.bottom_tab_home, R.id.bottom_tab_category, R.id.bottom_tab_cart, R.id.bottom_tab_myclub};
    private static final String[] LINKS = {"sam://home", "sam://category", "sam://cart", "sam://myinfo"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_navigate_fragment, container, false);
        for (int i = 0; i < TABS.length; i++) {
            final String link = LINKS[i];
            View tab = view.findViewById(TABS[i]);
            // Selection compares the link with the intent's whole data string, so a data string
            // with extra parameters does not select the tab.
            tab.setSelected(getActivity() != null && link.equals(getActivity().getIntent().getDataString()));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts the link's screen through getUrlIntent, even for the tab
                    // already selected.
                    startActivity(getUrlIntent(link, "bottom", null));
                }
            });
        }
        return view;
    }

    /** Shows the cart's item count on the cart tab. */
    public void updateBottomBarCartNum(Integer num) {
        // Does nothing until the fragment's view exists.
        TextView cart = getView() == null ? null : (TextView) getView().findViewById(R.id.bottom_tab_cart);
        if (cart != null) {
            // A count of 3 gives the label followed by " 3"; null, zero or a negative count shows
            // the label alone.
            cart.setText(getString(R.string.bottom_tab_cart) + (num != null && num > 0 ? " " + num : ""));
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void handleIntent() {
    }
}
