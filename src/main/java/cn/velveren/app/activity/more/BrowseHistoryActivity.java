/*
 * Shows the list of products the user has browsed. onCreate sets the layout, then setCustomerTitle
 * adds a delete icon to the title bar and finds the list and empty-state views. It hands all three
 * to BrowseHistoryViewModel, and setContent fills them.
 */
package cn.velveren.app.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;

/**
 * 功能：浏览过的商品
 */
public class BrowseHistoryActivity extends BaseActivity {

	BrowseHistoryViewModel mViewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_browse_history_list,
				R.string.more_browse_history);

		setCustomerTitle();
	}

	private void setCustomerTitle() {
		LinearLayout clearButton = showRightIconButton(
				R.drawable.delete, new View.OnClickListener() {
					// mViewModel is read at click time, so the listener uses the instance assigned
					// just below, even though it was created earlier.
					@Override
					public void onClick(View v) {
						mViewModel.clearAll();
					}
				});

		ListView listView = (ListView) findViewById(R.id.browse_history_listview);

		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.more_browse_history_empty_layout);

		mViewModel = new BrowseHistoryViewModel(this, clearButton, listView,
				emptyLayout);

		mViewModel.setContent();
	}
}
