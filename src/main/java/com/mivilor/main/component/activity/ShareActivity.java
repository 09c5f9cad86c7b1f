package com.mivilor.main.component.activity;

import android.os.Bundle;

import com.mivilor.main.component.fragment.dialog.ShareDialogFragment;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.framework.R;

/**
 * The screen of the sam://share link (AppModule.HOST_SHARE): the share panel, ShareDialogFragment,
 * handed the link's parameters (style, title, text, picture, targetUrl, ...) as its "data".
 */
public class ShareActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_main_fragment_container);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("data", getUrlParam());
            ShareDialogFragment fragment = ShareDialogFragment.newInstance();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
