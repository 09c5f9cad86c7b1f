/*
 * Shows the ImageView held in the static field imageView as the whole content of a title-less
 * activity and closes on any touch. The caller must set that field before launching, or the
 * activity finishes at once.
 */
package cn.velveren.app.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

public class DialogActivity extends Activity implements View.OnTouchListener {

	public static ImageView imageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (imageView == null) {
			finish();
			return;
		}
		// A view can have only one parent, so it is removed from its previous one before
		// setContentView adds it here.
		if (imageView.getParent() instanceof ViewGroup) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(imageView);

		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return false;
	}
}
