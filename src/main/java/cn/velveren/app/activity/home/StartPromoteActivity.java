package cn.velveren.app.activity.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.velveren.app.entity.product.BannerInfo;
import cn.velveren.app.entity.product.StartPromote;
import cn.velveren.app.util.BitmapCacheUtil;
import cn.velveren.app.util.IntentUtil;

/**
 * The start promotion (START_PROMOTE_DATA): the first valid banner's image from the banner cache; a
 * tap goes on to the home screen, and the banners not on file yet are fetched for the next start.
 */
public class StartPromoteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(image);
		StartPromote promote = (StartPromote) getIntent().getSerializableExtra("START_PROMOTE_DATA");
		if (promote != null && promote.getValidBannerInfos() != null && !promote.getValidBannerInfos().isEmpty()) {
			BannerInfo banner = promote.getValidBannerInfos().get(0);
			Bitmap bitmap = BitmapCacheUtil.getInstance().getBitmap(banner.getBannerResourceUrl());
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
		if (promote != null) {
			BitmapCacheUtil.getInstance().executeBanner(promote.getBannerInfos());
		}
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(StartPromoteActivity.this, HomeActivity.class);
				finish();
			}
		});
	}
}
