/*
 * Lets the user pick between the "fast" and "normal" shipping split options and sends the choice
 * back to the checkout page. On creation, the split code passed in the launching intent decides
 * which of the two check images is shown as ticked. Tapping either option row puts the matching
 * code under the same extra key and redirects to CheckOutActivity.
 */
package cn.velveren.app.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.IntentUtil;

/**
* One-page checkout——ShippingSplit
*/

public class ShippingSplitActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Check image for the "fast" row; swapped between the check_box and box drawables to show the
	 * selection.
	 */
	private ImageView mSplitFastImageView ;
	private ImageView mSplitNormalImageView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState) ;	
		putContentView(R.layout.checkout_shipping_split, R.string.checkout_shipping_split_title) ;

		// Any value other than "fast" or "normal", including a missing extra (null), matches
		// neither branch below, so both images keep whatever the layout defines.
		String splitInfo = getIntent().getStringExtra("checkout shipping split code") ;
		LinearLayout splitFastLayout = (LinearLayout) findViewById(R.id.checkout_shipping_split_fast_layout) ;
		LinearLayout splitNormalLayout = (LinearLayout) findViewById(R.id.checkout_shipping_split_normal_layout) ;
		mSplitFastImageView = (ImageView) findViewById(R.id.checkout_shipping_split_fast_imageview) ;
		mSplitNormalImageView = (ImageView) findViewById(R.id.checkout_shipping_split_normal_imageview) ;
		splitFastLayout.setOnClickListener(this) ;
		splitNormalLayout.setOnClickListener(this) ;

		if ("fast".equals(splitInfo))
		{
			mSplitFastImageView.setImageResource(R.drawable.check_box) ;
			mSplitNormalImageView.setImageResource(R.drawable.box) ;
		}
		else if ("normal".equals(splitInfo))
		{
			mSplitFastImageView.setImageResource(R.drawable.box) ;
			mSplitNormalImageView.setImageResource(R.drawable.check_box) ;
		}
	}

	/**
	 * 拆分方式的点击监听事件 
	 * 点击时，返回CheckOutActivity，并将选择的拆分方式传递给checkout页面
	 */
	@Override
	public void onClick(View v)
	{
		Bundle bundle = new Bundle() ;
		switch (v.getId())
		{
		// The bundle key is the same one onCreate reads, so CheckOutActivity receives the choice
		// under the key this page was opened with.
		case R.id.checkout_shipping_split_fast_layout:
			bundle.putString("checkout shipping split code", "fast") ;
			IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, bundle, -1) ;
			break;
		case R.id.checkout_shipping_split_normal_layout:
			bundle.putString("checkout shipping split code", "normal") ;
			IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, bundle, -1) ;
			break;
		// Clicks from any other view build an empty bundle and do nothing.
		default:
			break;
		}
	}
}
