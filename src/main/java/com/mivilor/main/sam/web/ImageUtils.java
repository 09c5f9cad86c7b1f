/*
 * Decodes an image file at reduced resolution, re-encodes it as JPEG at falling quality until it
 * is about 300 KB or less, and writes the bytes to a timestamp-named file under a tempPic cache
 * folder, returning that file's Uri. compressToUri drives the flow: it calls decodeSampledBitmap
 * for the pixels and createTempPictureFile for the target. An undecodable file or an IOException
 * while writing yields null.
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

public class ImageUtils {
    public static final Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, allocating no pixels, so the real
        // decode can choose a sample size.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int inSampleSize = (int) (options.outHeight / 720f);
        options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

        // Returns null when the file is missing or not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Lg.e(w," ",h);

        return bitmap;
    }

    private static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static Uri compressToUri(String path) {
        Bitmap bitmap = decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream os=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int quality=100;

        // lower the JPEG quality until the image is at most 300 KB
        while( os.toByteArray().length / 1024 > 300 ) {
            // The buffer is cleared so it holds only the latest encoding attempt.
            os.reset();
            // Quality steps 100, 90, 80 and so on; the size test uses whole kilobytes, so 307,500
            // bytes counts as 300 and stops the loop.
            quality-=10;

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }

        File tempFile = createTempPictureFile();

        FileOutputStream fo = null;

        try {
            fo = new FileOutputStream(tempFile);
            os.writeTo(fo);
        } catch (IOException e) {
            Lg.e(e.toString());
            return null;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                    os.close();
                } catch (IOException e) {
                    Lg.e(e.toString());
                }
            }
        }

        return Uri.fromFile(tempFile);
    }

    private static File createTempPictureFile() {

        File storagePath = new File(BitmapUtil.getImageCacheDirPath(AppContext.context), "/tempPic");
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }

        Lg.d("storagePath", storagePath.getAbsolutePath());

        File f = null;
        try {
            f = new File(storagePath, currentTimeString() + ".jpg");
        } catch (Exception e) {
        }

        return f;
    }


}
