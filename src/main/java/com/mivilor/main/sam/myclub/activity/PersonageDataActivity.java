/*
 * Shows the member's profile (nickname, phone, email, avatar, real name and ID document) from
 * UserVo and MemberVo objects passed in the launching intent, and lets the user replace the
 * avatar. Tapping the avatar row opens an action sheet offering camera or gallery; each option
 * checks its runtime permission first and, if it is missing, requests it and resumes from
 * onRequestPermissionsResult. Camera shots, and gallery results that carry a content address, pass
 * through a crop step that writes to filePath. uploadImg then sends that file on a worker thread,
 * and saveHeadPhoto posts the returned server address to the profile service. Results return
 * through handleMessage, keyed by UPLOAD_RETURN_MSG for a failed upload and CHANGE_HEAD_PHOTO for
 * the save response.
 */
package com.mivilor.main.sam.myclub.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.app.download.UploadImageUtil;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.ImageChooserUtils;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.myclub.view.CircularImageView;
import com.mivilor.main.sam.myclub.vo.MemberVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;
import com.mivilor.main.sam.myclub.vo.UserVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonageDataActivity extends MainActivity{

	private TextView nickNameText;
	private TextView RealNameText;
	private TextView identityType;
	private TextView IdentityCardNmb;
	private TextView PhonenumberText;
	private TextView EmilySite;
	private UserVo userVo;
	private MemberVo memberVo;
	private CircularImageView mUserIcon;
	/**
	 * Of these rows, only portrait is looked up and given a click listener in initViews.
	 */
	private RelativeLayout portrait,nickname,realname,identityid,phonenumb,emilyid;

	/**
	 * Absolute path of temp.jpg in the cache folder; the camera writes to it, the crop saves into
	 * it, and uploadImg sends it.
	 */
	private String filePath;
	private String outFilePath;
	/**
	 * Server address of the latest uploaded picture, kept so handleMessage can display it once the
	 * save succeeds.
	 */
	private String photoUrl;

	/**
	 * These request codes tell the results apart in onActivityResult; the permission requests use
	 * the separate codes 0 and 1.
	 */
	public static final int GALLERY_REQUEST_CODE = 1;// 照册获取图片的request
	public static final int CAMERA_REQUEST_CODE = 2;// 获取相机图片的 request
	public static final int CROP_REQUEST_CODE = 3;// 裁切图片的request

	/**
	 * These are the handler message codes: a failed upload, and the reply to the avatar-save
	 * request.
	 */
	public static final int UPLOAD_RETURN_MSG = 4;
	public static final int CHANGE_HEAD_PHOTO = 5;

	public static final String BITMAP_CACHE_DIR = "sam";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_person_data_layout);
		setActionBar();
		initViews();
		mTitleName.setText("个人资料");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = this.getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
		mTitleName.setTextColor(Color.parseColor("#333333"));


		// Creates the cache folder under the external storage root if it is missing; the result of
		// mkdirs is not checked.
		File imagePath = new File(Environment.getExternalStorageDirectory(),
			BITMAP_CACHE_DIR);
		if (!imagePath.exists()) {
			imagePath.mkdirs();
		}
		File tempFile = null;
		try {
			tempFile = new File(imagePath, "temp.jpg");
		} catch (Exception e) {
		}
		File outputFile = null;
		try {
			outputFile = new File(imagePath, "outputtemp.jpg");
		} catch (Exception e) {
		}

		// Every capture, crop and upload reuses this one path, so each new photo overwrites the
		// previous temporary file.
		filePath = tempFile.getAbsolutePath();
		outFilePath = outputFile.getAbsolutePath();

	}

	@Override
	public void initViews() {
		// Runs first so that userVo and memberVo are filled before the fields below are populated.
		handleIntent();

		//个人头像  昵称
		portrait = (RelativeLayout) findViewById(R.id.head_portrait);
		setOnclickListener(portrait);

		mUserIcon=(CircularImageView)findViewById(R.id.headIV);
		nickNameText = (TextView)findViewById(R.id.myclub_username_tv);

		RealNameText = (TextView)findViewById(R.id.real_name_text);
		identityType = (TextView)findViewById(R.id.identity_card_sf);
		IdentityCardNmb = (TextView)findViewById(R.id.identity_card_nmb);
		PhonenumberText = (TextView)findViewById(R.id.phone_number_text);
		EmilySite = (TextView)findViewById(R.id.Emily_site);
		// Each field is set only when its value is non-null, otherwise the layout's default text
		// stays; member data is shown only when userVo is also present.
		if(userVo != null){
			if(userVo.getEndUserName() != null){
				nickNameText.setText(userVo.getEndUserName());
			}
			if(userVo.getValidMobilePhoneNum() != null){
				PhonenumberText.setText(userVo.getValidMobilePhoneNum());
			}
			if(userVo.getEndUserEmail() != null){
				EmilySite.setText(userVo.getEndUserEmail());
			}
			// A null or empty picture address falls back to the logged-out placeholder image.
			if(!TextUtils.isEmpty(userVo.getEndUserPic())){
				BitmapUtil.getInstance().display(mUserIcon, userVo.getEndUserPic(), true, true);
			}else{
				mUserIcon.setImageResource(R.drawable.myclub_no_login_pic);
			}
			if(memberVo != null){
				if(memberVo.getRealName() != null)
				RealNameText.setText(memberVo.getRealName());
				if(memberVo.getEndUserCertNo() != null){
					IdentityCardNmb.setText(memberVo.getEndUserCertNo());
				}
				if(memberVo.getEndUserCertName() != null){
					identityType.setText(memberVo.getEndUserCertName());
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only the avatar row is handled here; super.onClick still runs for every click, including
		// this one.
		if (v.getId() == R.id.head_portrait) {
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(
                    "拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // On API 23 and above, a missing permission is requested with code 0
                            // for the camera and 1 for storage; returning here means the action
                            // continues only from onRequestPermissionsResult after a grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] permissions = new String[]{ Manifest.permission.CAMERA };
                                int hasCameraPermission = checkSelfPermission(permissions[0]);
                                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                    // 没有权限，申请权限。
                                    requestPermissions(permissions, 0);
                                    return;
                                }
                            }
                            // The camera writes its full image into filePath and reports back
                            // under CAMERA_REQUEST_CODE.
                            ImageFileUtil.getImageFileFromCamera(PersonageDataActivity.this, CAMERA_REQUEST_CODE,
                                new File(filePath));
                        }
                    }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                    .OnSheetItemClickListener() {
                @Override public void onClick(int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE };
                        int hasStoragePermission = checkSelfPermission(permissions[0]);
                        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，申请权限。
                            requestPermissions(permissions, 1);
                            return;
                        }
                    }
                    choosePic();
                }
            }).show();
		}
		super.onClick(v);
	}

    private void choosePic() {
        // The parent folder is recreated in case it has been removed since onCreate made it.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            ImageFileUtil.getImageFileFromGallery(this, GALLERY_REQUEST_CODE, 216, new File(filePath));
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is examined, because each request asks for a single
        // permission.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageFileUtil.getImageFileFromCamera(PersonageDataActivity.this, CAMERA_REQUEST_CODE,
                        new File(filePath));
            } else {
                UiUtil.showShortToast("无法拍照，未授予相关权限");
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePic();
            } else {
                UiUtil.showShortToast("无法选择图片，未授予相关权限");
            }
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive after the page has finished are logged and dropped.
		if(isFinished()){
			Lg.e("page finished.....");
			return;
		}
		// A gallery result with a data address and no extras is converted to a file address and
		// cropped into filePath; any other gallery result falls through to the switch and uploads
		// filePath directly.
		if (requestCode == GALLERY_REQUEST_CODE && null != data
				&& null == data.getExtras() && null != data.getData()) {
			final Uri uri = data.getData();
			Uri newUri = ImageChooserUtils.getFileUriOnly(this, uri);
			final Uri saveUri = Uri.fromFile(new File(filePath));
			ImageFileUtil.cropImageFile(this, newUri, saveUri, 216, CROP_REQUEST_CODE);
		}else {
			switch (requestCode) {
				case GALLERY_REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						uploadImg();
					} else {
						// Cancelled or failed results return early, so super.onActivityResult is
						// skipped for them.
						return;
					}
					break;
				case CAMERA_REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						File file = new File(filePath);
						try {
							// The source and target of the crop are the same file, so the cropped
							// image replaces the captured one at filePath.
							ImageFileUtil.cropImageFile(this, file, file, 216, CROP_REQUEST_CODE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						return;
					}
					break;
				case CROP_REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						uploadImg();
					} else {
						return;
					}
					break;
			}
			// This is reached only for the three codes with RESULT_OK, or for any other request
			// code.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called from the upload thread; it stores the address, sends it under the key endUserPic, and
	 * has the Boolean-typed reply delivered to handler as CHANGE_HEAD_PHOTO.
	 */
	private void saveHeadPhoto(String url){
		photoUrl = url;
		showProgress();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("endUserPic", url);
		Request request = AppContext.newRequest();
		request.applyParam("/samservice/mysammobile/user/updateSamUserPic", ParamHelper.jsonParam("uploadFileForUserPic",
			paramsMap),new TypeToken<ResultVO<MySamServiceResult<Boolean>>>() {}.getType());
		request.setCallBack(handler, CHANGE_HEAD_PHOTO);
		request.execute();
	}

    /**
     * The worker uploads a one-element list and uses the first server path; a null or empty list
     * sends UPLOAD_RETURN_MSG. The outer catch covers only creating and starting the thread, not
     * errors inside run.
     */
    private void uploadImg() {
        showProgress();
        try {
            new Thread(new Runnable() {
                @Override public void run() {
                    ArrayList<String> filePaths = new ArrayList<String>();
                    filePaths.add(filePath);
                    UploadImageUtil uif = new UploadImageUtil(filePaths, PersonageDataActivity.this);
                    uif.upLoadImagetoServer();
                    List<String> photoPaths = uif.getPhotoListServer();
                    if (photoPaths != null && photoPaths.size() > 0) {
                        String photoPath = photoPaths.get(0);
                        saveHeadPhoto(photoPath);
                    } else {
                        handler.sendEmptyMessage(UPLOAD_RETURN_MSG);
                    }
                }
            }).start();
        } catch (Exception e) {
            handler.sendEmptyMessage(UPLOAD_RETURN_MSG);
        }
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// On a failed upload, the progress indicator is hidden and an upload-failure toast is
			// shown.
			case UPLOAD_RETURN_MSG:
				cancelProgress();
				UiUtil.showToast("头像上传失败");
				break;
			case CHANGE_HEAD_PHOTO:
				cancelProgress();
				ResultVO<MySamServiceResult<Boolean>> resultVO=(ResultVO<MySamServiceResult<Boolean>>)msg.obj;
				// There are three outcomes: an OK reply with data and TRUE shows success and the
				// new picture, an OK reply with anything else shows failure, and any other reply
				// shows the server-busy toast.
				if(resultVO.isOKHasData()){
					Boolean obj = resultVO.getData().getResult();
					if(Boolean.TRUE.equals(obj)){
						UiUtil.showToast("更改头像成功");
						if(!TextUtils.isEmpty(photoUrl)){
							BitmapUtil.getInstance().display(mUserIcon, photoUrl, true, false);
						}

					}else{
						UiUtil.showToast("更改头像失败");
					}
				}else{
					UiUtil.showToast("服务器正在打盹...");
				}
			break;
		}
	}

	@Override
    public void handleIntent(){

        // Either extra may be absent and left null; initViews then leaves the matching fields at
        // their defaults.
        memberVo=(MemberVo)getIntent().getSerializableExtra("memberVo");
		userVo=(UserVo)getIntent().getSerializableExtra("userVo");
		
    }

	@Override
	public void onResume(){
		super.onResume();
		// The profile page is tracked on every resume, not only on first display.
		MyClubTracker.trackUserData();
	}

}
