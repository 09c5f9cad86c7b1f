/*
 * Shows a member code full screen as a CODE_128 barcode over an animated GrotesqueView. The code
 * comes from the "code" extra and is encoded straight to a bitmap at display size, and tapping the
 * layout closes the screen.
 */
package com.mivilor.main.sam.myclub.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mivilor.main.component.view.GrotesqueView;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;

public class MyClubCardBarCodeActivity extends MainActivity {

    private String code;
    private GrotesqueView grotesqueView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclub_card_bar_code_activity);
		getSupportActionBar().hide();
        // handleIntent runs first because initViews reads code.
        handleIntent();
        initViews();
    }

    @Override
    public void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.code_image);
        grotesqueView = (GrotesqueView) findViewById(R.id.code_grotesque_view);
        grotesqueView.setColor(Color.argb(0xFF,0x63,0x8b,0x18),Color.argb(0xFF,0x00,0x7a,0xc5));
        grotesqueView.startMove(true);

        // A null code leaves the image empty. A WriterException from content that CODE_128 cannot
        // encode is only printed.
        if(null != code){
            try {
                final Bitmap bmp = CreateOneDCode(code);
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.code_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void handleIntent() {
        code = getIntent().getStringExtra("code");
    }

    /**  
     * 生成一维码  
     */  
    public Bitmap CreateOneDCode(String content) throws WriterException{  
        // 生成一维条码,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败  
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();  
        // The size is fixed at 1200 by 300, and the width and height are then read back from the
        // matrix, which can be wider when the code needs more modules.
        BitMatrix matrix = multiFormatWriter.encode(content,  BarcodeFormat.CODE_128, 1200, 300);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了  
        int[] pixels = new int[width * height];  
  
        // Pixels are stored row-major at y * width + x, so with width 1200, point (5, 2) lands at
        // 2405. Unset bits keep the array default of 0, which is fully transparent.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {  
                if (matrix.get(x, y)) {  
                    pixels[y * width + x] = 0xff000000;  
                }  
            }  
        }
  
        // ARGB_8888 keeps the alpha channel, so the transparent gaps between bars show whatever
        // lies behind the image.
        Bitmap bitmap = Bitmap.createBitmap(width, height,  
                Bitmap.Config.ARGB_8888);  
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;  
    }
}
