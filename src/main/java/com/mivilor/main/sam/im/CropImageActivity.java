/*
 * Shows an image from a file path passed in the launching Intent, lets the user rotate and crop
 * it, and returns the saved result's path to the caller. onCreate sets the layout and calls
 * initViews, which reads the screen size and the "path", "picname" and "dir" extras, wires the
 * four buttons to onClick, decodes a downsampled bitmap, hands it to a CropImageView and a
 * CropImageHelper, and finally adds a hidden progress bar. The helper is given this activity's
 * Handler, whose two message codes show or hide that progress bar.
 */
package com.mivilor.main.sam.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.im.view.CropImageHelper;
import com.mivilor.main.sam.im.view.CropImageView;
import com.mivilor.main.sam.myclub.AppResources;

public class CropImageActivity extends MainActivity implements View.OnClickListener {

    /**
     * The initial value is replaced by the "path" extra in initViews before any decode uses it.
     */
    private String imagePath = "CropImageActivity";
    private CropImageView cropImageView;

    /** 源bitmap */
    private Bitmap sourceBitmap;

    /** 修改头像 裁图助手 */
    private CropImageHelper cropHelper;

    /** 保存 cancle leftRotate rightRotate Button */
    private Button saveButton;
    private Button cancelButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;

    /** 屏幕宽度 */
    public int screenWidth = 0;
    /**
     * Both sizes are in pixels, filled by readScreenSize at the start of initViews and used as the
     * target bounds for decodeSampledBitmap.
     */
    public int screenHeight = 0;
    
    private String logTag = "";
    
    /**
     * picName and dir come from the "picname" and "dir" extras and are passed unchanged to the
     * helper's crop and save calls.
     */
    private String picName;
    private String dir;
    
    /**
     * Stays null until createProgressBar runs at the end of initViews, so a show or dismiss
     * message handled before then would dereference null.
     */
    private ProgressBar progressBar;
    
    /**
     * These are the only what values handleMessage acts on; any other message code is ignored.
     */
    private final int Messege_Where_Show_LoadingProgressbar = 2000;
    private final int Messege_Where_Dismiss_LoadingProgressbar = 2001;
    /**
     * 显示一个滚动的进行条 --- 刷新
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Messege_Where_Show_LoadingProgressbar:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Messege_Where_Dismiss_LoadingProgressbar:
                    // Removing queued show messages keeps a delayed show, posted before this
                    // dismiss, from making the bar visible again afterwards.
                    handler.removeMessages(Messege_Where_Show_LoadingProgressbar);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    
    /**
     * 显示转换后的图片
     * @param sourceBitmap2
     */
    private void showBitmap(Bitmap sourceBitmap2) {
        cropImageView.clear();
        // 设置图片
        cropImageView.setImageBitmap(sourceBitmap2);

        // 设置为可编辑状态
        cropImageView.setEditable(sourceBitmap, true);

        // 设置裁剪助手
        cropHelper = new CropImageHelper(this, cropImageView, handler);
        cropHelper.init(sourceBitmap);
    }
    
    /**
     * 初始化界面
     */
    public void initViews() {
        //获取屏幕宽高
        readScreenSize();

        //获得图片路径
        imagePath = getIntent().getStringExtra("path");
        //要保存的图片名字
        picName = getIntent().getStringExtra("picname");
        //要保存的图片路径
        dir = getIntent().getStringExtra("dir");
        
        Log.i(logTag, "得到的图片的路径是 = " + imagePath);
        
        //CroptImageView
        cropImageView = (CropImageView) findViewById(AppResources.IdRes.im_modify_avatar_image);
        //保存按钮
        saveButton = (Button) findViewById(AppResources.IdRes.im_modify_avatar_save);
        //取消按钮
        cancelButton = (Button) findViewById(AppResources.IdRes.im_modify_avatar_cancel);
        //左旋转按钮
        rotateLeftButton = (Button) findViewById(AppResources.IdRes.im_modify_avatar_rotate_left);
        //右旋转按钮
        rotateRightButton = (Button) findViewById(AppResources.IdRes.im_modify_avatar_rotate_right);
        
        //添加事件监听
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
  
        // A null result and a thrown exception both toast and finish; finish does not return from
        // this method, so createProgressBar still runs afterwards.
        try {
            sourceBitmap = decodeSampledBitmap(imagePath, screenWidth, screenHeight);
            // 找到图片去展示
            if (sourceBitmap == null) {
                UiUtil.showShortToast("没有找到图片");
                finish();
            } else {
                showBitmap(sourceBitmap);
            }
        } catch (Exception e) {
            UiUtil.showShortToast("没有找到图片");
            finish();
        }
        
        createProgressBar();
    }
    
    /**
     * 获得屏幕大小
     */
    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * 从文件里面 解析出Bitmap
     * @param path         图片路径
     * @param screenWidth  屏幕宽
     * @param screenHeight 屏幕高
     * @return Bitmap      转换后的图片
     */
    public Bitmap decodeSampledBitmap(String path, int screenWidth, int screenHeight) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated; on a decode error they are -1, so the scale branch below is skipped.
            opts.inJustDecodeBounds = true;
            // 加载图片
            BitmapFactory.decodeFile(path, opts);
            // 获取Bitmap的宽度和高度
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            // scale stays 0 unless the image is at least the screen size in both dimensions;
            // inSampleSize is then 1 and the file decodes at full size.
            double scale = 0.0f;
            // 图片尺寸比手机屏幕大，把图片缩小成和手机屏幕一般大
            if (imageWidth >= screenWidth && imageHeight >= screenHeight) {
                // 比较高宽比例 根据高宽比例进行图片压缩
                if (imageWidth > imageHeight) {
                    // Example: a 4000x3000 image on a 1080x1920 screen exceeds both bounds and is
                    // wider than tall, so scale = 4000/1080 ≈ 3.70, giving inSampleSize 4 and a
                    // decode of about 1000x750.
                    scale = imageWidth / (double) screenWidth; // 计算缩放比例
                    imageHeight = (int) (imageHeight / scale);
                    imageWidth = screenWidth;
                } else {
                    scale = imageHeight / (double) screenHeight; // 计算缩放比例
                    imageWidth = (int) (imageWidth / scale);
                    imageHeight = screenHeight;
                }
            }
          
            opts = new BitmapFactory.Options();
            // 缩小比例的表，比如5，就是原来的1/5大小
            opts.inSampleSize = (int) scale + 1;
            opts.inJustDecodeBounds = false;  // 读进内存
            opts.outHeight = imageHeight;  //描绘高度
            opts.outWidth = imageWidth;  //描绘宽度
            
            bitmap = BitmapFactory.decodeFile(path, opts);

        } catch (Exception e) {
        }
        // Any exception leaves bitmap null, which initViews treats as an image that was not found.
        return bitmap;
    }
    
    /**
     * 创建进度条
     */
    protected void createProgressBar() {
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        // addContentView lays the bar over the existing layout, centred, without replacing it.
        addContentView(progressBar, fl);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 事件 -- 接口
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes.im_modify_avatar_cancel){
            CropImageActivity.this.finish();
        } else if (id == AppResources.IdRes.im_modify_avatar_save) {
            
            // crop must run before save, because save writes the Uri that crop returns under dir
            // and picName.
            Uri uri = cropHelper.crop(dir, picName);//获取转换后的Uri
            String path = cropHelper.save(uri, dir, picName);//获取转换后的 路径
            Lg.d(logTag, "截取后图片的路径是 = " + path);
            
            //保存图片的路径
            Intent intent = new Intent();
            intent.putExtra("path", path);
            // The caller reads the saved path from the "path" extra with RESULT_OK; cancel
            // finishes without setting a result.
            setResult(RESULT_OK, intent);
            CropImageActivity.this.finish();
        }  else if (id == AppResources.IdRes.im_modify_avatar_rotate_left) {
            // Left uses 270 degrees, three quarter turns in the same direction as the 90 used for
            // right, which ends at the same orientation as one quarter turn the other way.
            cropHelper.rotate(270.0F);
        }  else if (id == AppResources.IdRes.im_modify_avatar_rotate_right) {
            cropHelper.rotate(90.0F);
        } 
    }

    /**
     * 生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.im_modify_avatar);
        // initViews must come after setContentView, since its findViewById lookups resolve views
        // in that layout.
        initViews();
    }

    /**
     * 生命周期
     */
    @Override
    public void onStop() {
        super.onStop();
        if (sourceBitmap != null) {
            // Only this reference is cleared; the bitmap is not recycled, and the view and helper
            // were given the same object.
            sourceBitmap = null;
        }
    }

}
