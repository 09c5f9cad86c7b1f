/*
 * Hosts the product comment list. The activity sets up a titled action bar and a fragment
 * container, and places a CommentListFragment there on first creation or looks up the restored one
 * after recreation. It reports a comment view to ProductDetailTracker and forwards activity
 * results to that fragment.
 */
package com.mivilor.main.sam.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.api.ProductDetailTracker;

/**
 * 商品评论列表界面
 */
public class CommentListActivity extends MainActivity {
    private Fragment commentListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.res_main_fragment_container);
        setActionBar();
        mTitleName.setText("商品评论");

        // After recreation the fragment manager restores the fragment itself, so the existing one
        // is only looked up; that keeps the field used by onActivityResult pointing at it.
        if (savedInstanceState == null) {
            handleIntent();
        } else {
            commentListFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        ProductDetailTracker.trackComment();

    }

    @Override
    public void initViews() {
        commentListFragment = new CommentListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, commentListFragment).commit();
    }

    @Override
    public void handleIntent() {
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentListFragment != null) {
            commentListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
