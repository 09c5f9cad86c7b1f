/*
 * Shows a logged-in customer's membership card and lets them set its photo. On creation it fetches
 * the member info and fills in the type, the register date, the formatted card number, a CODE_39
 * barcode drawn from the card number, and the avatar. While no avatar URL exists, tapping the
 * avatar checks storage and camera permissions and offers camera or gallery. The chosen image goes
 * through the system crop activity, and the returned bitmap is saved as a JPEG under external
 * storage and uploaded. After a successful upload the member info is requested again until an
 * avatar URL comes back, and that URL is loaded into the avatar view; the camera file name is kept
 * in the saved instance state because it must survive between launching the camera and handling
 * its result.
 */
package cn.velveren.app.activity.myaccount;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.UploadResult;
import cn.velveren.app.entity.myaccount.UISamsMemberInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.android.volley.toolbox.NetworkImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.neweggcn.lib.json.JsonParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MembershipCardActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Passed to showOutputDataString together with each loaded result.
     */
    private String TAG = getClass().getName();
    public static final String ALL_IMAGE_MATCH = "image/*";
    private static final String PHOTO_SUFFIX = ".jpg";
    /**
     * Suffix for the cropped bitmap saved before upload, distinct from the camera capture files
     * that use PHOTO_SUFFIX.
     */
    public static final String TEMP_IMAGE_SUFFIX = "_temp.jpg";
    /**
     * Name of the file the camera writes to; set when the camera is launched, read when its result
     * arrives, and null before the first launch.
     */
    private String mCameraImageName;
    /**
     * Resolved once per instance; camera captures and temporary crop files are both written to the
     * root of this directory.
     */
    private String mExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; no request
     * in this code is started with NONE.
     */
    private static final int NONE = 0;

    private static final int PHOTO_TAKE = 1;// from camera
    private static final int PHOTO_FILE = 2;// from file
    private static final int PHOTO_RESULT = 3;// from crop
    /**
     * One code covers the combined storage and camera permission request.
     */
    public static final int MY_PERMISSIONS_REQUEST = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name so that a camera result delivered to a recreated activity
        // can still locate the captured file.
        if (savedInstanceState != null) {
            mCameraImageName = savedInstanceState.getString("camera_image_name");
        }
        // The layout and the data load happen only when checkLogin returns true; otherwise no
        // content view is set here.
        if(checkLogin(this, MembershipManageActivity.class)){
            putContentView(R.layout.myaccount_membership_card, R.string.myaccount_membership_card);
            requestSamsMemberData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("camera_image_name", mCameraImageName);
    }

    /**
     * Loads the member info for the current customer's id through a CBContentResolver bound to a
     * ContentStateObserver, which is given the content root and the ids of the card layout,
     * loading and error views. Only a non-null result fills the views; a null result leaves them
     * as they were.
     */
    private void requestSamsMemberData(){
        CBContentResolver<UISamsMemberInfo> mResolver = new CBContentResolver<UISamsMemberInfo>() {
            @Override
            public UISamsMemberInfo query() throws IOException, ServiceException, BizException {
                return new MyAccountService().getSamaMemberInfo(
                        CustomerAccountManager.getInstance().getCustomer().getId());
            }

            @Override
            public void onLoaded(UISamsMemberInfo result) {
                super.onLoaded(result);
                showOutputDataString(TAG, result);
                if(result != null){
                    layoutContentView(result);
                }

            }
        };
        ContentStateObserver mObserver = new ContentStateObserver();
        mObserver.setView(
                getWindow().getDecorView().findViewById(android.R.id.content),
                R.id.mem_card_manage_layout,
                R.id.loading,R.id.error);
        mObserver.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    /**
     * The number text and the barcode both come from the card number and use the same empty or
     * isContainNumber test, so for such input the text is blank and the barcode is not drawn.
     */
    private void layoutContentView(UISamsMemberInfo info){
        layoutDateTextView();
        layoutMembershipType(info.getMemberTypeString());
        layoutRegisterDate(info.getCardRegisterDate());
        layoutCardNumberTextView(info.getCardNumber());
        layoutCardNumberImageView(info.getCardNumber());
        layoutSamPhotoImageView(info.getSamsAvtar());
        setPaddingTop();
    }

    /**
     * Replaces the layout padding with dimension resources only on displays narrower than 900
     * pixels; wider displays keep the padding from the layout file.
     */
    private void setPaddingTop(){
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.mem_card_manage_layout);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if(displaymetrics.widthPixels < 900) {
            int left_right_padding = getResources().getDimensionPixelSize(R.dimen.membership_left_right_margin);
            int bottom_padding = getResources().getDimensionPixelSize(R.dimen.membership_bottom);
            int top_padding = getResources().getDimensionPixelSize(R.dimen.membership_top);
            contentLayout.setPadding(left_right_padding, top_padding, left_right_padding, bottom_padding);
        }
    }

    private void layoutDateTextView(){
        TextView dateTextView = (TextView)findViewById(R.id.membershipActivity_dateTextView);
        // A trailing space is appended to the label text.
        String text = getResources().getString(R.string.memmbership_card_attend_date) + " ";
        dateTextView.setText(text);
    }

    private void layoutMembershipType(String memberType){
        TextView typeTextView = (TextView)findViewById(R.id.mem_card_type_textview);
        typeTextView.setText(memberType);
    }

    private void layoutRegisterDate(String registerDate){
        String cardDate = formatCardDate(registerDate);
        TextView attendDateTextView = (TextView)findViewById(R.id.mem_card_attend_date_textview);
        attendDateTextView.setText(cardDate);
    }

    private void layoutCardNumberTextView(String cardNumber){
        String cardNo = formatCardNumber(cardNumber);
        TextView noTextView = (TextView)findViewById(R.id.mem_card_no_textview);
        noTextView.setText(cardNo);
    }

    /**
     * Draws the barcode at the width from getImageWidth and a fixed height of 130 pixels. Empty
     * input, or input for which isContainNumber is false, leaves the image untouched, and an
     * encoding failure shows a short toast instead of propagating.
     */
    private void layoutCardNumberImageView(String cardNumber){
        if(StringUtil.isEmpty(cardNumber) || !StringUtil.isContainNumber(cardNumber)){
            return;
        }
        ImageView barcodeImageView = (ImageView)findViewById(R.id.mem_card_barcode);
        int width = getImageWidth();
        try {
            Bitmap bitmap = CreateOneDCodeBitmap(cardNumber,width,130);
            barcodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            MyToast.show(this,"\u6761\u7801\u4ea7\u751f\u9519\u8bef", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Registers a one-shot pre-draw listener that stores the view's measured width and then
     * unregisters itself, and reads the stored value right after registering. A width is returned
     * only if onPreDraw has already stored a positive one; otherwise 800 is returned.
     */
    private int getImageWidth(){
        // A one-element array lets the anonymous listener write a value that the enclosing method
        // reads.
        final int[] width = new int[1];
        final ImageView barcodeImageView = (ImageView)findViewById(R.id.mem_card_barcode);
        final ViewTreeObserver observer = barcodeImageView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw(){
                width[0] = barcodeImageView.getWidth(); // measured ImageView width
                barcodeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current drawing pass go ahead.
                return true;
            }
        });
        if(width[0] <= 0){
            width[0] = 800;// default;
        }
        return width[0];
    }

    /**
     * With no URL, the avatar shows the placeholder background and becomes the tap target for
     * choosing a photo. With a URL, a loading background is shown, the tap listener is removed so
     * the photo cannot be replaced from here, and the image is fetched through the activity's
     * image loader.
     */
    private void layoutSamPhotoImageView(String photoUrl){
        NetworkImageView avatarImageView = (NetworkImageView) findViewById(R.id.mem_card_avatar);
        if(StringUtil.isEmpty(photoUrl)){
            avatarImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_card_photo));
            avatarImageView.setOnClickListener(this);
        } else {
            layoutLoadingSamImageView();
            avatarImageView.setOnClickListener(null);
            avatarImageView.setImageUrl(photoUrl, getImageLoader());
        }
    }

    /**
     * Returns an empty string for empty input or when isContainNumber is false. Otherwise splits
     * into the first three characters, characters 3 to 7 and the rest, so "12345678901" becomes
     * "#123 45678 901". The first segment needs more than three characters and the other two need
     * more than eight, so "12345" gives "#123  " and a three-character input gives "#  ".
     */
    private String formatCardNumber(String cardNo){
        if(!StringUtil.isEmpty(cardNo)){
            if(!StringUtil.isContainNumber(cardNo)){
                return "";
            }
        }else{
            return "";
        }
        int len = cardNo.length();
        String seg1 = "";
        if(len > 3){
            seg1 = cardNo.substring(0,3);
        }
        String seg2 = "";
        String seg3 = "";
        if(len > 8){
            seg2 = cardNo.substring(3,8);
            seg3 = cardNo.substring(8);
        }
        return "#" + seg1 +" "+seg2+" "+seg3;
    }

    /**
     * Rearranges a three-part hyphen-separated value from year-month-day to month/day/year, so
     * YYYY-MM-DD becomes MM/DD/YYYY. Any other number of parts gives an empty string, and the
     * parts themselves are not checked.
     */
    private String formatCardDate(String cardDate){
        if(StringUtil.isEmpty(cardDate)){
            return "";
        }
        String[] arr = cardDate.split("-");
        if(arr.length == 3){
            cardDate = arr[1] + "/" + arr[2] +"/"+arr[0];
        }else{
            cardDate = "";
        }
        return cardDate;
    }

    /**
     * Encodes the contents as CODE_39 with ZXing and copies the matrix into an ARGB bitmap: set
     * modules become black and all others 0, which is fully transparent. The matrix can come back
     * at a different size from the one requested, so the bitmap takes the matrix's own width and
     * height.
     */
    public Bitmap CreateOneDCodeBitmap(String contents,int desiredWidth,
                                       int desiredHeight) throws WriterException {

        BitMatrix result = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_39, desiredWidth, desiredHeight);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) sits at y * width + x, which matches the stride of
            // width passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK
                        : 0;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    };

    /**
     * Shows a loading indicator, uploads the file in a MyAsyncTask and closes the indicator when
     * onLoaded runs. An exception from the upload is caught inside callService, which shows the
     * failure toast and returns null, and onLoaded then handles that null as a failure.
     */
    private void requestUploadImage(final String filePath){
        showLoading("\u6b63\u5728\u4e0a\u4f20\uff0c\u8bf7\u7a0d\u5019...");
        MyAsyncTask<UploadResult> task = new MyAsyncTask<UploadResult>(this) {
            @Override
            public UploadResult callService() throws IOException, JsonParseException, BizException, ServiceException {
                UploadResult uploadResult = null;
                try{
                     uploadResult = new MyAccountService().upload(filePath);
                }catch(Exception e){
                    showUploadFailedString();
                }
                return uploadResult;
            }

            @Override
            public void onLoaded(UploadResult result) throws Exception {
                closeLoading();
                showOutputDataString(TAG, result);
                if (result == null) {
                    showUploadFailedString();
                } else {
                    result.setLocalPath(filePath);
                    // Only an info value of exactly "OK" counts as success. On success the avatar
                    // switches to the loading background and the member info is fetched again to
                    // get the new photo URL.
                    if("OK".equals(result.getInfo())) {
                        MyToast.show(MembershipCardActivity.this, "\u4e0a\u4f20\u6210\u529f\u3002");
                        layoutLoadingSamImageView();
                        requestSamPhotoUrl();
                    }else{
                        showUploadFailedString();
                    }
                }
            }
        };
        task.executeTask();
    }

    private void layoutLoadingSamImageView(){
        NetworkImageView avatarImageView = (NetworkImageView) findViewById(R.id.mem_card_avatar);
        avatarImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.loading_image));
    }

    /**
     * Re-fetches the member info and issues the same request again each time the avatar URL comes
     * back empty, with no delay between requests. The chain stops only when a URL arrives, which
     * is then laid out, or when the result is null.
     */
    private void requestSamPhotoUrl(){
        MyAsyncTask<UISamsMemberInfo> task = new MyAsyncTask<UISamsMemberInfo>(this) {
            @Override
            public UISamsMemberInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
                return new MyAccountService().getSamaMemberInfo(
                        CustomerAccountManager.getInstance().getCustomer().getId());
            }

            @Override
            public void onLoaded(UISamsMemberInfo result) throws Exception {
                if (result != null) {
                    String photoUrl = result.getSamsAvtar();
                    if (StringUtil.isEmpty(photoUrl)) {
                        requestSamPhotoUrl();
                    } else {
                        layoutSamPhotoImageView(photoUrl);
                    }
                }
            }
        };
        task.executeTask();
    }

    private void showUploadFailedString() {
        MyToast.show(MembershipCardActivity.this, "\u4e0a\u4f20\u5931\u8d25\u3002");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // resultCode is checked only for the camera. Otherwise dispatch depends only on the
        // request code, and NONE and unknown codes are ignored.
        switch (requestCode) {
            case PHOTO_TAKE:
                // A canceled capture, or no recorded file name, skips cropping.
                if (resultCode == RESULT_OK && mCameraImageName != null) {
                    onPhotoTakeResult();
                }
                break;
            case PHOTO_FILE:
                onPhotoFileResult(data);
                break;
            case PHOTO_RESULT:
                onPhotoResult(data);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Rebuilds the same path the camera was told to write to, from the current or restored file
     * name.
     */
    private void onPhotoTakeResult() {
        File file = new File(mExternalStorageDirectory, mCameraImageName);
        Uri imageUri = Uri.fromFile(file);
        startPhotoZoom(imageUri);
    }

    private void onPhotoFileResult(Intent data) {
        if (data != null) {
            startPhotoZoom(data.getData());
        }
    }

    /**
     * Expects the crop activity to return the bitmap inline under the "data" extra, as requested
     * through return-data in startPhotoZoom. If the intent, the extras, the bitmap or the saved
     * file is missing, the method ends without any message.
     */
    private void onPhotoResult(Intent data) {
        if(data != null){
            Bundle extras = data.getExtras();
            if(extras != null){
                Bitmap image = extras.getParcelable("data");
                if(image != null){
                    File file = saveTempFile(image);
                    if(file != null){
                        long fileLength = file.length();
                        // Integer division gives whole kilobytes: 512,000 bytes gives 500 and is
                        // uploaded, while 513,024 bytes gives 501 and is rejected with a toast.
                        long fileSize = fileLength/1024;
                        if(fileSize > 500){
                            MyToast.show(this, "\u56fe\u7247\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc7500KB");
                        }else{

                            String filePath = file.getAbsolutePath();
                            requestUploadImage(filePath);
                        }
                    }
                }
            }
        }
    }

    private void getImageByPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp-based name is kept in the field so that onPhotoTakeResult can find the
        // file the camera writes.
        mCameraImageName = String.valueOf(System.currentTimeMillis()).concat(PHOTO_SUFFIX);
        File file = new File(mExternalStorageDirectory, mCameraImageName);
        Uri imageUri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning it
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_TAKE);
    }

    private void getImageByImageStore() {
        // Picks from the external image store; the URI of the chosen item arrives as the data of
        // the result intent.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ALL_IMAGE_MATCH);
        startActivityForResult(intent, PHOTO_FILE);
    }

    /**
     * Launches the crop action for a square 200 by 200 image that is returned inline in the result
     * intent. If no activity handles the action, the failure toast is shown and nothing is
     * uploaded.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PHOTO_RESULT);
        } catch (ActivityNotFoundException e) {
            showUploadFailedString();
        }
    }

    private void showUploadDialog() {
        // The order matters: the click handler below launches the camera for index 0 and the
        // gallery for index 1.
        String[] options = {"\u62cd\u7167", "\u672c\u5730\u4e0a\u4f20"};
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("\u66f4\u591a\u64cd\u4f5c").setIcon(null).setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    getImageByPhoto();
                } else if (which == 1) {
                    getImageByImageStore();
                }
            }
        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a timestamped file in the external storage
     * root and returns that file. A failure of createNewFile is ignored because opening the output
     * stream creates the file anyway, and failures while flushing or closing are ignored too.
     */
    private File saveTempFile(Bitmap bitmap) {
        String tempImageName = System.currentTimeMillis() + TEMP_IMAGE_SUFFIX;
        File tempFile = new File(mExternalStorageDirectory, tempImageName);
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            return null;
        }
        // If opening the stream failed, no file is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        return tempFile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mem_card_avatar:
                // Avatar taps arrive here only while the placeholder is shown, since the listener
                // is removed once a photo URL is laid out.
                checkCameraPermission();
                break;
            default:

                break;
        }
    }

    /**
     * Both permissions are requested together when either one is missing. The dialog opens
     * directly only when both are already granted.
     */
    private void checkCameraPermission(){
        int storagePermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED
                ||cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST);
        }else{
            showUploadDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The grant results follow the order requested in checkCameraPermission, storage at
            // index 0 and camera at index 1, and both must be granted before the dialog opens. A
            // denial has no further effect.
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        &&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showUploadDialog();
                }
            }
            break;
            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }
}
