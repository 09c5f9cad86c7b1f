/*
 * Shows a membership card as a two-page pager: page 0 is the front (name, card type, dates,
 * grouped card number, renewal and unbind actions) and page 1 is the back (type, number, start
 * date, a CODE_128 barcode and the member photo). instantiateItem inflates each page from
 * layoutIds and stores its child views in fields. setData then fills those fields from a ShowVo,
 * so it expects both pages to exist first. Taps become tracker calls plus service requests sent
 * with the supplied Handler, a barcode screen launch, or a photo action sheet that starts the
 * camera or gallery with the request codes declared here.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mivilor.main.component.view.GrotesqueView;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.MyClubCardBarCodeActivity;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.DateFormatUtil;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.vo.ShowVo;

import java.io.File;

public class MyClubCardPageAdapter extends PagerAdapter {
	/**
	 * Static gate for the photo action sheet. setData clears it when the card already has a
	 * picture URL and sets it when the default photo is shown. The photo click listener opens the
	 * sheet only while it is true.
	 */
	public static boolean isSuccessPhoto = true;
	private Activity activity;
	private Handler handler;

	// 卡正面
	private LinearLayout mMyclubCardMembershipUnbindLayout;
	private LinearLayout mMyclubCardMembershipBg1;
	private LinearLayout mMyclubCardMembershipBg2;
	private LinearLayout mMyclubCardMembershipBg3;
	private TextView mMyclubCardMembershipUserNameTxt;
	private TextView mMyclubCardMembershipTypeTxt;
	private TextView mMyclubCardMembershipRegisterDateTxt;
	private TextView mMyclubCardMembershipExpireDateTxt;
	private TextView mMyclubCardMembershipNumTxt;
	private TextView mMyclubCardMembershipRenewalBtn;

	// 卡背面
	private LinearLayout mMyclubCardMembershipBackBg0;
	private TextView mMyclubCardMembershipTypeBackTxt;
	private TextView mMyclubCardMembershipNumBackTxt;
	private TextView mMyclubCardMembershipRegisterDateBackTxt;
	private TextView mMyclubCardMembershipNumBackCodeTxt;
	private LinearLayout mMyclubCardMembershipBarcodeFlagLayout;
	private ImageView mMyclubCardMembershipNumCode;
	/**
	 * Static, and reassigned every time page 1 is instantiated, so it points at the most recently
	 * created back page.
	 */
	public static ImageView mMyclubCardMembershipPhoto;

	public static String photoUrl;
	/**
	 * Last generated barcode; it is not reset between setData calls.
	 */
	private Bitmap bmp = null;
	private GrotesqueView mGrotesqueView;
	private ShowVo showVo;

	/**
	 * Page order: index 0 is the front and index 1 is the back. getCount returns this length, so
	 * instantiateItem only sees positions 0 and 1, and its switch cases must follow the same
	 * order.
	 */
	private int[] layoutIds = new int[] { R.layout.myclub_card_front_layout, R.layout.myclub_card_back_layout };
	/**
	 * Passed to ImageFileUtil by choosePic and startCamera below.
	 */
	public final static int GALLERY_REQUEST_CODE = 17;// 相册
	public static final int CAMERA_REQUEST_CODE = 18;// 调用照相机
	public static final int CROP_REQUEST_CODE = 19;// 裁剪
	public static final int UPLOAD_RETURN_MSG = 20;
	public static final int CHANGE_HEAD_PHOTO = 21;

	/**
	 * Static paths, so every new adapter overwrites them for all readers.
	 */
	public static String filePath;
	public static String outFilePath;
	public final static String BITMAP_CACHE_DIR_PHOTO = "sam";

	public MyClubCardPageAdapter(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Built from the external storage root plus BITMAP_CACHE_DIR_PHOTO, giving
		// <root>/sam/photo.jpg here and <root>/sam/tempPhoto.jpg on the next line.
		filePath = Environment.getExternalStorageDirectory() + "/" + BITMAP_CACHE_DIR_PHOTO + "/" + "photo.jpg";// 原图片
		outFilePath = Environment.getExternalStorageDirectory() + "/" + BITMAP_CACHE_DIR_PHOTO + "/" + "tempPhoto.jpg";// 裁剪之后图片
	}

	/**
	 * A null vo is stored and the method returns early. Only the user-name view is null-checked;
	 * every other view field must already have been found by instantiateItem, which means both
	 * pages must have been created. A later call does not undo changes made by an earlier one,
	 * such as the expired backgrounds, the shown renewal button or the hidden unbind layout.
	 */
	public void setData(ShowVo vo) {
		this.showVo = vo;
		if (showVo == null)
			return;
		if (showVo.getUserName() != null && mMyclubCardMembershipUserNameTxt != null)
			mMyclubCardMembershipUserNameTxt.setText(showVo.getUserName());
		mMyclubCardMembershipTypeTxt.setText(getCardType(showVo.getCardType()));
		mMyclubCardMembershipRegisterDateTxt.setText(DateFormatUtil.dateToString(showVo.getStartDate()));
		mMyclubCardMembershipExpireDateTxt.setText(DateFormatUtil.dateToString(showVo.getExpireDate()));
		// The card type is classified by getCardType, so a non-numeric value counts as 0. The renewal
		// button is only made visible for main-card types 10 to 19, and this method never hides
		// it.
		if (showVo.isRenewalFlag() && "主卡".equals(getCardType(showVo.getCardType()))) {
			mMyclubCardMembershipRenewalBtn.setVisibility(View.VISIBLE);
			mMyclubCardMembershipRenewalBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyClubTracker.point_membership_renew();
					// Sends the renewal request through the adapter's Handler, with every argument
					// null except the final 2.
					MyClubServiceUtil.getRegistRequst(handler, null, null, null, null, null, 2);
				}
			});
		}
		mMyclubCardMembershipTypeBackTxt.setText(getCardType(showVo.getCardType()));
		mMyclubCardMembershipRegisterDateBackTxt.setText(DateFormatUtil.dateToString(showVo.getStartDate()));

		// A non-empty URL loads the remote picture and locks the photo sheet by clearing
		// isSuccessPhoto. A null or empty URL shows the default drawable and leaves the sheet
		// available.
		if (showVo.getPicUrl() != null && showVo.getPicUrl().length() > 0) {
			isSuccessPhoto = false;
			BitmapUtil.getInstance().display(mMyclubCardMembershipPhoto, showVo.getPicUrl(), true, false);
		} else {
			isSuccessPhoto = true;
			mMyclubCardMembershipPhoto.setImageResource(R.drawable.myclub_card_membership_back_default_photo);
		}
		// 如果卡片状态是失效
		if (showVo.getSerieCardStatus() != null && showVo.getSerieCardStatus().equals("E")) {
			// Besides restyling both faces, disabling the barcode view stops its click listener
			// (set further down) from firing, because a disabled Android view does not perform
			// clicks.
			mMyclubCardMembershipBarcodeFlagLayout.setVisibility(View.INVISIBLE);
			mMyclubCardMembershipBg1.setBackgroundResource(R.drawable.myclub_card_membership_bg1_abate);
			mMyclubCardMembershipBg2.setBackgroundResource(R.drawable.myclub_card_membership_bg2_abate);
			mMyclubCardMembershipBg3.setBackgroundResource(R.drawable.myclub_card_membership_bg3_abate);
			mMyclubCardMembershipNumTxt.setTextColor(activity.getResources().getColor(R.color.color_b6b6b6));
			mMyclubCardMembershipNumCode.setEnabled(false);
			mMyclubCardMembershipNumCode.setAlpha(0.3f);
			mMyclubCardMembershipNumBackCodeTxt.setText("已失效");
			mMyclubCardMembershipNumBackCodeTxt.setVisibility(View.VISIBLE);
			mMyclubCardMembershipBackBg0.setVisibility(View.VISIBLE);
		}
		if (showVo.getSamCardNo() != null) {
			String samNum = showVo.getSamCardNo();
			// Numbers longer than 9 characters are grouped as 3, 6 and the rest, so
			// "1234567890123" is shown as "123 456789 0123". Shorter numbers are shown unchanged,
			// and the back face always shows the ungrouped number.
			if (showVo.getSamCardNo().length() > 9)
				mMyclubCardMembershipNumTxt.setText(samNum.substring(0, 3) + " " + samNum.substring(3, 9) + " " + samNum.substring(9, samNum.length()));
			else
				mMyclubCardMembershipNumTxt.setText(samNum);
			mMyclubCardMembershipNumBackTxt.setText(samNum);
			final String mCode = showVo.getSamCardNo();
			// Encodes the full, ungrouped number. A WriterException is only logged, which leaves
			// bmp holding whatever it held before.
			try {
				if (!TextUtils.isEmpty(mCode))
					bmp = CreateOneDCode(mCode);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			// Tapping the barcode opens the barcode activity and passes the number under the extra
			// key "code".
			if (null != bmp) {
				mMyclubCardMembershipNumCode.setImageBitmap(bmp);
				mMyclubCardMembershipNumCode.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyClubTracker.point_membership_scanning();
						Intent intent = new Intent(activity, MyClubCardBarCodeActivity.class);
						intent.putExtra("code", mCode);
						activity.startActivity(intent);
					}
				});
			}
		} else {
			//samCardNo为空，当日办卡，次日生效
			mMyclubCardMembershipUnbindLayout.setVisibility(View.GONE);
			// With no card number, the unbind action is hidden and disabled, and the photo view is
			// disabled. A disabled view does not fire its click listener, so the photo sheet
			// cannot open.
			mMyclubCardMembershipUnbindLayout.setEnabled(false);
			mMyclubCardMembershipNumTxt.setTextColor(activity.getResources().getColor(R.color.color_838383));
			mMyclubCardMembershipNumTxt.setText("当日办卡，次日生效");
			mMyclubCardMembershipPhoto.setEnabled(false);
			mMyclubCardMembershipNumBackTxt.setTextColor(activity.getResources().getColor(R.color.color_838383));
			mMyclubCardMembershipNumBackTxt.setText("");
			mMyclubCardMembershipNumBackCodeTxt.setText("当日办卡，次日生效");
			mMyclubCardMembershipNumBackCodeTxt.setVisibility(View.VISIBLE);
			mMyclubCardMembershipNumCode.setBackgroundResource(R.drawable.myclub_card_membership_barcode_bg);
			mMyclubCardMembershipBarcodeFlagLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflating with a null parent means the root's XML layout params are not applied;
		// container.addView below attaches the page instead. The position indexes layoutIds
		// directly, so it must be 0 or 1.
		LinearLayout mCardLayout = (LinearLayout) activity.getLayoutInflater().inflate(layoutIds[position], null, false);
		switch (position) {
		case 0:
			mMyclubCardMembershipBg1 = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_bg1);
			mMyclubCardMembershipBg2 = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_bg2);
			mMyclubCardMembershipBg3 = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_bg3);
			mMyclubCardMembershipUserNameTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_user_name_txt);
			mMyclubCardMembershipTypeTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_type_txt);
			mMyclubCardMembershipRegisterDateTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_register_date);
			mMyclubCardMembershipExpireDateTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_expire_date);
			mMyclubCardMembershipNumTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_num_txt);
			mMyclubCardMembershipRenewalBtn = (Button) mCardLayout.findViewById(R.id.myclub_card_membership_renewal_btn);
			mMyclubCardMembershipUnbindLayout = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_unbind_layout);
			// The listener reads showVo when tapped, so it sends the card number from the latest
			// setData call.
			mMyclubCardMembershipUnbindLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyClubTracker.point_membership_unbinding();
					MyClubServiceUtil.getUnbindRequest(handler, showVo.getSamCardNo());
				}
			});
			break;
		case 1:
			mGrotesqueView = (GrotesqueView) mCardLayout.findViewById(R.id.grotesque_view);
			mGrotesqueView.setColor(Color.argb(150, 60, 60, 60), Color.argb(150, 255, 255, 255));
			mGrotesqueView.startMove(true);
			mMyclubCardMembershipBackBg0 = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_back_bg0);
			mMyclubCardMembershipTypeBackTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_type_back_txt);
			mMyclubCardMembershipNumBackTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_num_back_txt);
			mMyclubCardMembershipRegisterDateBackTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_register_date_back);
			mMyclubCardMembershipNumCode = (ImageView) mCardLayout.findViewById(R.id.myclub_card_membership_num_back_code);
			mMyclubCardMembershipNumBackCodeTxt = (TextView) mCardLayout.findViewById(R.id.myclub_card_membership_num_back_code_txt);
			mMyclubCardMembershipBarcodeFlagLayout = (LinearLayout) mCardLayout.findViewById(R.id.myclub_card_membership_barcode_flag_layout);
			mMyclubCardMembershipPhoto = (ImageView) mCardLayout.findViewById(R.id.myclub_card_membership_photo);
			mMyclubCardMembershipPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sheet only opens while isSuccessPhoto is true; otherwise the tap does
					// nothing beyond the check.
					if (isSuccessPhoto) {
						MyClubTracker.point_membership_portrait();
						new ActionSheetDialog(activity)
								.builder()
								.setCancelable(true)
								.setCanceledOnTouchOutside(true)
								.setTitle("请使用五官清晰可辨的本人头像，头像上传后不允许更改；如上传头像不是会员本人的清晰照片，山姆门店有权限制会员使用电子会员卡")
								.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// On API 23 and above, a missing CAMERA permission is
										// requested with request code 0 and the listener returns
										// without starting the camera. Nothing in this listener
										// retries after the user answers.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									        String wirte = Manifest.permission.CAMERA;
									        if (activity.checkSelfPermission(wirte) != PackageManager.PERMISSION_GRANTED) {
									        	activity.requestPermissions(new String[]{wirte}, 0);
									            return;
									        }
									     }
										startCamera();
									}
								})
								.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// Same pattern for gallery access: READ_EXTERNAL_STORAGE
										// is requested with request code 1, and choosePic is only
										// reached once the permission is already granted.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									        String wirte = Manifest.permission.READ_EXTERNAL_STORAGE;
									        if (activity.checkSelfPermission(wirte) != PackageManager.PERMISSION_GRANTED) {
									        	activity.requestPermissions(new String[]{wirte}, 1);
									            return;
									        }
									     }
										choosePic();
									}
								}).show();
					}
				}
			});
			break;
		}
		container.addView(mCardLayout);
		return mCardLayout;
	}
	
	/**
	 * Unlike choosePic, this does not create the parent folder of filePath before handing the file
	 * over.
	 */
	public void startCamera(){
		ImageFileUtil.getImageFileFromCamera(activity, CAMERA_REQUEST_CODE, new File(filePath));
	}
	
	/**
	 * Does nothing while filePath is null. Otherwise it creates the parent folder if it is missing
	 * (ignoring the mkdirs result) and passes the same target file to the gallery helper.
	 */
	public void choosePic(){
		if (filePath != null) {
			File file = new File(filePath);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			ImageFileUtil.getImageFileFromGallery(activity, GALLERY_REQUEST_CODE, 216, new File(filePath));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the page; the view fields still point at the removed views until the page
		// is instantiated again.
		container.removeView((LinearLayout) object);
	}

	@Override
	public int getCount() {
		return layoutIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the inflated page itself as
		// the key object.
		return view == object;
	}

	/**
	 * 判断卡类型
	 */
	private String getCardType(String type) {
		// Maps numeric ranges: 1–9 give "公司卡", 10–19 give "主卡", and 21–99 give "副卡、亲友卡". Empty
		// input, 20, 0, negatives, values above 99 and non-numeric text (left as 0 after the
		// swallowed parse error) all give "". For example, "15" gives "主卡" and "20" gives "".
		String cardType = "";
		if (!TextUtils.isEmpty(type)) {
			int typeInt = 0;
			try {
				typeInt = Integer.parseInt(type);
			} catch (NumberFormatException e) {

			}
			if (typeInt >= 1 && typeInt <= 9)
				cardType = "公司卡";
			else if (typeInt >= 10 && typeInt <= 19)
				cardType = "主卡";
			else if (typeInt >= 21 && typeInt <= 99)
				cardType = "副卡、亲友卡";
		}
		return cardType;
	}

	/**
	 * Draws the matrix from a CODE_128 encode requested at 800 by 120, using the matrix's own
	 * width and height for the bitmap. Unset cells stay 0, which is fully transparent in
	 * ARGB_8888, so only the bars are painted (opaque black) and the background shows through.
	 */
	public Bitmap CreateOneDCode(String content) throws WriterException {

		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 800, 120);

		int width = matrix.getWidth();

		int height = matrix.getHeight();

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {

			for (int x = 0; x < width; x++) {

				if (matrix.get(x, y)) {

					// Row-major index, matching the stride of width that setPixels is given below.
					pixels[y * width + x] = 0xff000000;

				}

			}

		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

}
