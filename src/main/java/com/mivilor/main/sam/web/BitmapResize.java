/*
 * Shrinks an image file in two stages and saves it as a JPEG. lessenUriImage decodes the file with
 * a sample size chosen from its height, and compressImage re-encodes that bitmap at lower and
 * lower JPEG quality until it fits under about 300 KB. The result goes to a timestamp-named file
 * in a tempPic cache folder, made by getTempFile, and its Uri is returned.
 */
package com.mivilor.main.sam.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapResize   
{   
    public  static final Bitmap lessenUriImage(String str)  
    {  
        BitmapFactory.Options opts = new BitmapFactory.Options();   
        // The first decode only fills outWidth and outHeight without allocating pixels. The flag
        // must be cleared before the real decode, or that decode would return no bitmap.
        opts.inJustDecodeBounds = true;   
        BitmapFactory.decodeFile(str, opts);   
           
        opts.inJustDecodeBounds = false;   
        //计算图片缩放比例
        final float SCALE_HEIGHT=720;//作为高的最大值
        // Example: an outHeight of 2000 gives 2.78, truncated to 2, so the decode is about 1000
        // pixels high; any height under 720 truncates to 0 and is clamped to 1, which means full
        // size.
        float scale = (float)opts.outHeight/SCALE_HEIGHT;
        int c = (int)scale;
        if(c <= 0) c=1;
        opts.inSampleSize = c;
       
        
        Bitmap bitmap = BitmapFactory.decodeFile(str, opts);
        // Null here means the file was missing or could not be decoded, and compressImage passes
        // that on as null.
        if (bitmap == null) return null;
       
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Lg.e(w," ",h);
        
        return bitmap;
    } 

  //以当前时间戳作为图片文件名
  private static String getPhotoFileName() {
       return String.valueOf(System.currentTimeMillis());
  }
  //压缩后照片的临时文件
  private static File getTempFile(){
       File imgFile = new File(BitmapUtil.getImageCacheDirPath(AppContext.APP),"/tempPic");
      if (!imgFile.exists()){
          imgFile.mkdirs();
      }
      Lg.d("storagePath",imgFile.getAbsolutePath());
      File file = null;
      try {
          file = new File(imgFile,getPhotoFileName() + ".jpg");
      } catch (Exception e) {
      }
      return file;
  }
  //从bitmap 转成到文件
   public static Uri compressImage(String filePath) {

       Bitmap image = lessenUriImage(filePath);
       if (image == null) return null;

       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
       int options = 100;
       // Each pass re-encodes the same decoded bitmap, not the previous output. Example: 450 KB at
       // quality 100 leads to a retry at 90, then 80, until the integer KB count is 300 or less.
       while ( baos.toByteArray().length / 1024>300) {  //循环判断如果压缩后图片是否大于300kb,大于继续压缩        
           baos.reset();//重置baos即清空baos
           options -= 10;//每次都减少10
           image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
       }
        FileOutputStream jpg = null;
        // A new file name from the current millisecond is made for every call.
        File temp=getTempFile();
       try {
            jpg = new FileOutputStream(temp);
            baos.writeTo(jpg);

        } catch (IOException e) {
            Lg.e(e.toString());
            // The finally block still closes both streams before this null reaches the caller.
            return null;
        } finally {
            try {
                if(jpg != null){
                    jpg.close();
                }
                if(baos != null){
                    baos.close();
                }
            } catch (IOException e) {
                Lg.e(e.toString());
            }

        }

        // A failed write is logged and null is returned; otherwise the Uri of the temp file is returned.
        return Uri.fromFile(temp);
    }
}
