/*
 * Shows the member card as a two-page ViewPager with indicator dots and requests member info on
 * creation. Every server reply, upload failure and save result comes back through the shared
 * handler into handleMessage. To change the head photo, onActivityResult takes a camera or gallery
 * result and crops it, and uploadImg then uploads the chosen file on a worker thread.
 * saveHeadPhoto stores the returned URL, and the CHANGE_HEAD_PHOTO reply redisplays it. State is
 * shared with MyClubCardPageAdapter through its static fields filePath, outFilePath, photoUrl,
 * isSuccessPhoto and mMyclubCardMembershipPhoto, and both back paths go through handleGoBack.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.app.download.UploadImageUtil;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.MyClubCardPageAdapter;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.ImageChooserUtils;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.util.ScaleInTransformer;
import com.mivilor.main.sam.myclub.vo.RegistVo;
import com.mivilor.main.sam.myclub.vo.ShowVo;
import com.mivilor.main.sam.myclub.vo.UnBindVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 山姆会员卡
 */

public class MyClubCardActivity extends MainActivity {
    private ViewPager mCardViewPager;
    /**
     * This is the key of the URL parameter that handleIntent reads to decide whether the screen
     * opens on the electronic card page.
     */
    public static String isFromECard = "isFromECard";

    private MyClubCardPageAdapter mMyClubCardPageAdapter;
    /**
     * 页一标示
     */
    private ImageView mMyclubCardMembershipCircleIndicator1;
    /**
     * 页二标示
     */
    private ImageView mMyclubCardMembershipCircleIndicator2;
    /**
     * 实体卡激活按钮
     */
    private TextView mMyclubEntityCardTxt;

    /**
     * Holds the first entry of the member info list. It stays null until a successful 101 reply,
     * yet saveHeadPhoto and the claim sheet both dereference it.
     */
    private ShowVo showVo;

    private boolean isElectronCard;

    /**
     * Tells uploadImg which file to send: outFilePath after a camera crop, and filePath after a
     * gallery pick or gallery crop.
     */
    private boolean isCameraCrop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyClubTracker.trackMyClubCard();
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_card_activity);
        // handleIntent must run before initViews, because initViews reads isElectronCard to choose
        // the starting page. The member info request goes out last, after the views its reply
        // fills in have been found.
        handleIntent();
        initViews();
        initActionBar();
        MyClubServiceUtil.getMemberInfoRequst(handler);
    }

    @Override
    public void handleIntent() {
        // Boolean.parseBoolean yields false for a missing parameter or any text other than "true"
        // (in any case), so the default is page one.
        isElectronCard = Boolean.parseBoolean(getUrlParam().get(isFromECard));
    }

    @Override
    public void initViews() {
        mCardViewPager = (ViewPager) findViewById(R.id.card_view_pager);
        mMyClubCardPageAdapter = new MyClubCardPageAdapter(MyClubCardActivity.this, handler);
        mMyclubCardMembershipCircleIndicator1 = (ImageView) this
                .findViewById(R.id.myclub_card_membership_circle_indicator1);
        mMyclubCardMembershipCircleIndicator2 = (ImageView) this
                .findViewById(R.id.myclub_card_membership_circle_indicator2);
        mMyclubEntityCardTxt = (TextView) this.findViewById(R.id.myclub_entity_card_txt);

        // The margin is 40 raw pixels, not dp. An offscreen limit of 2 keeps both card pages alive
        // while swiping.
        mCardViewPager.setPageMargin(40);
        // 屏幕外的page数量
        mCardViewPager.setOffscreenPageLimit(2);
        mCardViewPager.setAdapter(mMyClubCardPageAdapter);

        // setCurrentItem(1) runs before the page-change listener is attached, so onPageSelected
        // does not fire for it. The dots are therefore swapped by hand here.
        if(isElectronCard) {
            mCardViewPager.setCurrentItem(1);
            mMyclubCardMembershipCircleIndicator1.setBackgroundResource(
                    R.drawable.myclub_card_membership_circle_indicator_stroke);
            mMyclubCardMembershipCircleIndicator2.setBackgroundResource(
                    R.drawable.myclub_card_membership_circle_indicator_solid);
        }

        ScaleInTransformer scaleInTransformer = new ScaleInTransformer();
        // 过渡效果 动画效果
        mCardViewPager.setPageTransformer(true, scaleInTransformer);

        mCardViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, which matches the two indicator dots.
                if (position == 0) {
                    mMyclubCardMembershipCircleIndicator1
                            .setBackgroundResource(R.drawable.myclub_card_membership_circle_indicator_solid);
                    mMyclubCardMembershipCircleIndicator2
                            .setBackgroundResource(R.drawable.myclub_card_membership_circle_indicator_stroke);
                } else if (position == 1) {
                    mMyclubCardMembershipCircleIndicator1
                            .setBackgroundResource(R.drawable.myclub_card_membership_circle_indicator_stroke);
                    mMyclubCardMembershipCircleIndicator2
                            .setBackgroundResource(R.drawable.myclub_card_membership_circle_indicator_solid);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // The codes come from these callbacks: 101 member info, 103 personal-info submit, 105
        // unbind, 106 physical-card claim, CHANGE_HEAD_PHOTO head-photo save from saveHeadPhoto,
        // and UPLOAD_RETURN_MSG upload failure from uploadImg.
        switch (msg.what) {
            // 会员信息返回
            case 101:
                // 添加卡页面
                @SuppressWarnings("unchecked")
                ResultVO<List<ShowVo>> resultVO = (ResultVO<List<ShowVo>>) msg.obj;

                // Only the first ShowVo in the list is used. An entity card status of 1 shows the
                // claimed text, 0 offers the claim sheet, and null or any other value clears the
                // text.
                if (resultVO.isOKHasData()) {
                    showVo = resultVO.getData().get(0);
						/* 绑定虚拟卡， 0代表实体卡还没激活 */
                    if (showVo.getEntityCardStatus() != null && showVo.getEntityCardStatus() == 1) {
                        mMyclubEntityCardTxt.setText("您已申领实体会员卡");
                    } else if (showVo.getEntityCardStatus() != null && showVo.getEntityCardStatus() == 0) {
                        mMyclubEntityCardTxt.setText("更换实体会员卡(非山姆会员店工作人员请勿点击)");
                        // The sheet item re-reads showVo when tapped. It sends the claim request,
                        // answered as 106, only while a card number exists and the status is still
                        // 0; a status of 1 only shows a toast.
                        mMyclubEntityCardTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ActionSheetDialog(MyClubCardActivity.this).builder()
                                        .setCancelable(true).setCanceledOnTouchOutside(true)
                                        .addSheetItem("以领取实体会员卡（仅限工作人员操作）", ActionSheetDialog.SheetItemColor.Red,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        if (showVo.getSamCardNo() != null
                                                                && showVo.getEntityCardStatus() != null
                                                                && showVo.getEntityCardStatus() == 0) {
                                                            MyClubServiceUtil
                                                                    .getReceiverEntityCardRequest(
                                                                            handler, showVo
                                                                                    .getSamCardNo());
                                                        } else if (showVo.getEntityCardStatus() != null
                                                                && showVo.getEntityCardStatus() == 1) {
                                                            Toast.makeText(MyClubCardActivity.this,
                                                                    "已领取实体卡", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    }
                                                }).show();
                            }
                        });
                    } else {
                        mMyclubEntityCardTxt.setText("");
                    }

                    // The adapter receives the record after the text is set, so both card pages
                    // render from the same ShowVo.
                    mMyClubCardPageAdapter.setData(showVo);
                    break;
                }

                break;
            // 填写个人信息结果
            case 103:
                cancelProgress();
                ResultVO<RegistVo> resultVO2 = (ResultVO<RegistVo>) msg.obj;
                if (resultVO2.isOK()) {
                    RegistVo registVo = resultVO2.getData();
                    if (registVo != null && registVo.getResult() != null && registVo.getResult().equals(0)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("fastBuyFlag", "1");
                        Intent intent = getUrlIntent("sam://checkout", "sam://myclubcard", params);
                        startActivity(intent);
                    } else {
                        UiUtil.showToast("个人信息不正确，请再次尝试");
                    }
                } else {
                    UiUtil.showToast("填写个人信息失败，请再次尝试");
                }
                break;
            // 解绑结果
            case 105:
                ResultVO<UnBindVo> resultUnBindVO = (ResultVO<UnBindVo>) msg.obj;
                if (resultUnBindVO.isOKHasData()) {
                    UnBindVo unBindVo = resultUnBindVO.getData();
                    // A result of 0 means the unbind succeeded. This screen finishes and the card
                    // guide route opens; any other value shows a failure toast.
                    if (unBindVo.getResult() == 0) {
                        // 解绑之后 跳转到会员卡引导页
                        finish();
                        Intent intent = getUrlIntent("sam://myclubcardguide", "sam://myclubcard",null);
                        startActivity(intent);
                        break;
                    } else {
                        Toast.makeText(MyClubCardActivity.this, "解绑失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;


            // 申领实体卡的申请结果
            case 106:
                ResultVO<Boolean> receiver = (ResultVO<Boolean>) msg.obj;
                // Null or false data both count as a failed claim. Only true updates the label.
                Boolean flag = receiver.getData();
                if (flag != null && flag) {
                    Toast.makeText(MyClubCardActivity.this, "领取实体卡卡成功", Toast.LENGTH_LONG).show();
                    mMyclubEntityCardTxt.setText("您已申领实体会员卡");
                } else {
                    Toast.makeText(MyClubCardActivity.this, "领取实体卡失败", Toast.LENGTH_LONG).show();
                }
                break;
            // 头像上传失败
            case MyClubCardPageAdapter.UPLOAD_RETURN_MSG:
                cancelProgress();
                UiUtil.showToast("头像上传失败");
                break;
            // 头像保存结果
            case MyClubCardPageAdapter.CHANGE_HEAD_PHOTO:
                cancelProgress();
                ResultVO<Integer> resultVO1 = (ResultVO<Integer>) msg.obj;
                if(resultVO1.isOKHasData()){
                    Integer integer = resultVO1.getData();
                    // The save counts as successful only for a non-null, nonzero integer. In that
                    // case isSuccessPhoto is cleared and the stored URL is loaded into the
                    // adapter's photo view, unless it is empty.
                    if(integer!=null && integer!=0) {
                        UiUtil.showToast("更改头像成功");
                        MyClubCardPageAdapter.isSuccessPhoto = false;
                        if (!TextUtils.isEmpty(MyClubCardPageAdapter.photoUrl)) {
                            BitmapUtil.getInstance().display(
                                    MyClubCardPageAdapter.mMyclubCardMembershipPhoto, MyClubCardPageAdapter.photoUrl, true, false);
                        }
                    }else {
                        UiUtil.showToast("更改头像失败");
                    }
                }else {
                    // Reached when the save reply is not OK or carries no data.
                    UiUtil.showToast("服务器正在打盹...");
                }
                break;
        }
    }

    private void initActionBar() {
        // The title, colors, background and back icon below are applied to the action bar views
        // after setActionBar runs.
        setActionBar();
        mTitleName.setText(R.string.myclub_card_title);
        mTitleName.setTextColor(getResources().getColor(R.color.white));
        actionbarView.setBackgroundResource(R.drawable.myclub_card_membership_actionbar_bg);
        mViewLine.setBackgroundResource(R.drawable.myclub_card_membership_actionbar_bg);
        Drawable drawable = getResources().getDrawable(R.drawable.myclub_card_actionbar_back_white_icon);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置左图标
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.white));
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 物理返回键和返回按钮执行同一方法
                handleGoBack();
            }
        });
    }

    /*
     * 点击物理返回按钮时执行返回处理
     */
    @Override
    public void onBackPressed() {
        handleGoBack();
    }

    /**
     * 物理返回键和返回按钮均执行此方法
     */
    private void handleGoBack() {
        boolean bindFalg = getIntent().getBooleanExtra("flag", false);
        if ((getUrlParam().get("from") == null || getUrlParam().get("from").equals(
                "sam://myclubsamcard"))
                && !bindFalg) {
            finish();
        } else {
            Intent intent = getUrlIntent("sam://myinfo", "sam://myclubcard",null);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 1.5, 3 dp
     * gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /*
     * 拍照获取图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the page has finished are dropped before any file or upload
        // work starts.
        if (isFinished()) {
            Lg.e("page finished.....");
            return;
        }
        /* 判断拍照后是否返回图片数据 */
        if (requestCode == MyClubCardPageAdapter.GALLERY_REQUEST_CODE && data != null) {
            // A GALLERY_REQUEST_CODE result carrying only a content Uri is a picked image. It is cropped
            // into filePath, and the early return keeps the switch from uploading the uncropped
            // file.
            if (data.getExtras() == null && data.getData() != null) {
                Uri input = ImageChooserUtils.getFileUriOnly(this, data.getData());
                Uri output = Uri.fromFile(new File(MyClubCardPageAdapter.filePath));
                isCameraCrop = false;
                ImageFileUtil.cropImageFile(this, input, output, 216, MyClubCardPageAdapter.CROP_REQUEST_CODE);
                return;
            }
        }

        // A gallery result that reaches this switch (it had extras or no Uri) is uploaded directly
        // from filePath. A camera result is cropped from filePath into outFilePath at size 216,
        // and a crop result is uploaded.
        switch (requestCode) {
            case MyClubCardPageAdapter.GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    isCameraCrop = false;
                    uploadImg();
                } else {
                    return;
                }
                break;
            case MyClubCardPageAdapter.CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    File f = new File(MyClubCardPageAdapter.filePath);
                    File out = new File(MyClubCardPageAdapter.outFilePath);
                    isCameraCrop = true;
                    try {
                        // Crop failures are only printed, so the user gets no upload and no error
                        // message.
                        ImageFileUtil.cropImageFile(this, f, out, 216, MyClubCardPageAdapter.CROP_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                break;
            case MyClubCardPageAdapter.CROP_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    uploadImg();
                } else {
                    return;
                }
        }
        // Cancelled results return earlier and never reach super. Only unmatched codes and
        // accepted results are passed on.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 保存用户当前图像
     */
    private void saveHeadPhoto(String photoUrl) {
        // Kept in the adapter's static field so the CHANGE_HEAD_PHOTO handler can display it after the
        // server confirms.
        MyClubCardPageAdapter.photoUrl = photoUrl;
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("picUrl", photoUrl);
        // The card number comes from showVo, so this request needs a prior successful 101 reply.
        params.put("samCardNo", showVo.getSamCardNo());

        Request request = AppContext.newRequest();
        // The reply is parsed as ResultVO<Integer> through the TypeToken and delivered to handler
        // under CHANGE_HEAD_PHOTO.
        request.applyParam("/samservice/samclubvip/makeECard", params,
                new TypeToken<ResultVO<Integer>>() {
                }.getType());
        request.setCallBack(handler, MyClubCardPageAdapter.CHANGE_HEAD_PHOTO);
        request.execute();
    }

    /*
     * 提取图片并上传，得到图片路径后进行头像的保存
     */
    private void uploadImg() {
        // The upload blocks on the network, so it runs on a worker thread. Any failure is reported
        // as UPLOAD_RETURN_MSG. On success, saveHeadPhoto chains the save, which answers as
        // CHANGE_HEAD_PHOTO. Both paths end with cancelProgress.
        showProgress();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> filePaths = new ArrayList<String>();
                    filePaths.add(isCameraCrop ? MyClubCardPageAdapter.outFilePath
                            : MyClubCardPageAdapter.filePath);
                    UploadImageUtil uploadImageUtil = new UploadImageUtil(filePaths,
                            MyClubCardActivity.this);
                    // The server URLs are read right after this call returns, so the upload
                    // finishes on this worker thread before the check below.
                    uploadImageUtil.upLoadImagetoServer();
                    List<String> imgUrls = uploadImageUtil.getPhotoListServer();
                    // A null or empty URL list counts as a failed upload. Only the first URL is
                    // saved, since exactly one path was queued.
                    if (imgUrls != null && imgUrls.size() > 0) {
                        String photoUrl = imgUrls.get(0);
                        saveHeadPhoto(photoUrl);
                    } else {
                        handler.sendEmptyMessage(MyClubCardPageAdapter.UPLOAD_RETURN_MSG);
                    }
                }
            }).start();
        } catch (Exception e) {
            // This catch covers only creating and starting the thread. Exceptions thrown inside
            // run are not caught here.
            handler.sendEmptyMessage(MyClubCardPageAdapter.UPLOAD_RETURN_MSG);
        }
    }

    /*
     * 获取权限返回后，重新执行拍照或选择图片方法
	 */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 0 belongs to the camera and 1 to the gallery. Only the first grant result
        // is checked, and an empty array counts as a denial.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mMyClubCardPageAdapter.startCamera();
            } else {
                UiUtil.showShortToast("无法拍照，未授予相关权限");
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mMyClubCardPageAdapter.choosePic();
            } else {
                UiUtil.showShortToast("无法选择图片，未授予相关权限");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This tracks every time the screen resumes, while onCreate tracks the card view once per
        // creation.
        MyClubTracker.trackmembercardinfo();
    }
}
