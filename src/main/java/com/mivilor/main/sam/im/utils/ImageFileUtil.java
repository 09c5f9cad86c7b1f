/*
 * Static helpers that start picker, crop and camera activities for an image result, build
 * per-conversation folders under external storage for thumbnails, full images and documents, and
 * encode or decode bitmaps on disk. The launch methods only start an activity, so the caller
 * receives the image in its own result callback under the request code it passed, usually in the
 * output file it named. The path helpers create the folder before returning a path, so a save
 * method can then write JPEG bytes to that path. No state is kept between calls, and every method
 * is static.
 */
package com.mivilor.main.sam.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtil {

    /**
     * 获取图册图片
     *
     * @param activity
     * @param GALLERY_REQUEST_CODE
     */
    public static void getImageFileFromGallery(Activity activity, int GALLERY_REQUEST_CODE, File outputFile) {
        // Opens the gallery picker and asks it to crop to a 1:1 square. It requests both a bitmap
        // in the result Intent and a copy written to outputFile, and it sets no output size, so
        // the handling activity chooses the crop size.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);

        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    public static void getImageFileFromGallery(Activity activity, int GALLERY_REQUEST_CODE) {
        // Plain picker with no crop extras, so the result data carries the Uri of the chosen image
        // and nothing else.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * 剪切图片
     *
     * @param activity
     * @param inputFile
     */
    public static void cropImageFile(Activity activity, File inputFile, File outputFile, int requestCode) {
        // Uses the same square-crop extras as the first gallery method, but runs the crop action
        // on an existing file instead of a freshly picked one.
        Uri inputUri = Uri.fromFile(inputFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requestCode);
    }


    /** Picks a picture and crops it square to size x size pixels into outputFile. */
    public static void getImageFileFromGallery(Activity activity, int requestCode, int size, File outputFile) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Unlike the overload without a size, return-data is false here, so the cropped image
        // arrives only in outputFile; for example, size 300 asks for a 300 x 300 JPEG.
        putCropExtras(intent, size, Uri.fromFile(outputFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops inputFile square to size x size pixels into outputFile. */
    public static void cropImageFile(Activity activity, File inputFile, File outputFile, int size, int requestCode) {
        // Wraps both Files as file Uris and delegates to the Uri overload, so both sized crop
        // paths build the same Intent.
        cropImageFile(activity, Uri.fromFile(inputFile), Uri.fromFile(outputFile), size, requestCode);
    }

    public static void cropImageFile(Activity activity, Uri input, Uri output, int size, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        putCropExtras(intent, size, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * These are the extras shared by the sized overloads: a 1:1 aspect, outputX and outputY both
     * equal to size, scaling on, no bitmap in the result Intent, JPEG written to output, and no
     * face detection.
     */
    private static void putCropExtras(Intent intent, int size, Uri output) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
    }

    /**
     * 相机取值
     *
     * @param activity
     * @param CAMERA_REQUEST_CODE
     * @param outputFile
     */
    public static void getImageFileFromCamera(Activity activity, int CAMERA_REQUEST_CODE, File outputFile) {
        // Asks the camera app to save the photo at outputFile, so the caller reads the image from
        // that file after the result returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    /**
     * Builds a folder named userId_csrId under an IM folder in external storage, then a Thumbnail
     * folder inside it, creating any missing folders on the way. It returns the absolute path of
     * fileName in that folder without creating the file. A null fileName makes new File throw,
     * which is caught, so the method returns null.
     */
    public static String getIMThumbnailImagePath(String userId, String csrId, String fileName) {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "sam_club" + File.separator + "IM" + File.separator
                + userId + "_" + csrId;
        File imagePath = new File(dirPath, File.separator + "Thumbnail");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File file = null;
        String path = null;
        try {
            file = new File(imagePath, fileName);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Uses the same folder layout, but under RealImage, and names the file with the current
     * milliseconds plus ".jpg", for example 123456789.jpg. Two calls in the same millisecond get
     * the same File.
     */
    public static File getIMRealImageFile(String userId, String csrId) {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "sam_club" + File.separator + "IM" + File.separator
                + userId + "_" + csrId;
        File imagePath = new File(dirPath, File.separator + "RealImage");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File file = null;
        try {
            String fileName = getPhotoFileName();
            file = new File(imagePath, fileName + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Resolves fileName inside RealImage the same way the thumbnail helper does, including
     * returning null when fileName is null.
     */
    public static String getIMRealImageFile(String userId, String csrId, String fileName) {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "sam_club" + File.separator + "IM" + File.separator
                + userId + "_" + csrId;
        File imagePath = new File(dirPath, File.separator + "RealImage");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File file = null;
        String path = null;
        try {
            file = new File(imagePath, fileName);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Resolves fileName inside a Doc folder using the same layout and null handling as the image
     * path helpers.
     */
    public static String getDocFilePath(String userId, String csrId, String fileName) {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "sam_club" + File.separator + "IM" + File.separator
                + userId + "_" + csrId;
        File imagePath = new File(dirPath, File.separator + "Doc");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File file = null;
        String path = null;
        try {
            file = new File(imagePath, fileName);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Picks the largest unit the size reaches, in binary 1024 steps, and drops the decimal for MB
     * or KB values above 100. For example, 1536 gives "1.5 KB", 157286400 gives "150 MB", exactly
     * 102400 gives "100.0 KB" and 500 gives "500 B". The decimal separator follows the default
     * locale because String.format is called without one.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        String str;
        if (size >= gb) {
            str = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            str = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            str = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            str = String.format("%d B", size);
        }
        return str;
    }

    /**
     * Returns the millisecond clock as text, so names are distinct only when calls are at least
     * one millisecond apart.
     */
    public static String getPhotoFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 生成缩略图文件
     *
     * @param data
     */
    public static void saveThumbnailImage(Intent data, String path) {
        // Reads the "data" extra as a Bitmap, center-crops and scales it to 220 x 220, compresses
        // it to JPEG at quality 100 in memory, then writes the bytes to path. The extra must be
        // present. Write errors are printed and swallowed, so the caller gets no signal of
        // failure.
        Bitmap bmap = data.getParcelableExtra("data");
        bmap = ThumbnailUtils.extractThumbnail(bmap, 220, 220);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bitmapByte);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // Frees the thumbnail's pixels once they are written, so bmap must not be used
                // after this point.
                bmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap at its full size as JPEG quality 100, replacing any file already at path.
     * The bitmap is not recycled, so the caller still owns it. Errors are only printed.
     */
    public static void saveRealImage(Bitmap bitmap, String path) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bitmapByte);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成缩略图文件
     *
     * @param bitmap
     */
    public static void saveThumbnailImage(Bitmap bitmap, String path) {
        // Does the same 220 x 220 crop and write as the Intent overload, but nothing is recycled
        // here, so the caller still manages both bitmaps.
        Bitmap bmap = bitmap;
        bmap = ThumbnailUtils.extractThumbnail(bmap, 220, 220);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bitmapByte);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last path segment, so "a/b/c.jpg" gives "c.jpg". split drops trailing empty
     * strings, so "a/b/" gives "b", and a path with no separator comes back whole.
     */
    public static String getImageName(String filePath) {
        String[] tempStr = filePath.split(File.separator);
        return tempStr[tempStr.length - 1];
    }

    public static Bitmap getBigPic(String srcPath, int maxWidth, int maxHeight) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight. On a
            // decode error they are -1, which sends the method to the full-size branch.
            BitmapFactory.decodeFile(srcPath, options);
            double scaleSize = 0.0;
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            // Downsamples only when both sides reach their limits. An image that is large on just
            // one side is decoded at full size.
            if (srcWidth >= maxWidth && srcHeight >= maxHeight) {
                int desWidth = maxWidth;
                int desHeight = maxHeight;
                // The longer side sets the ratio. For a 4000 x 3000 source with 1000 x 1000
                // limits, scaleSize is 4.0, desHeight is 750 and inSampleSize is 5, which is the
                // truncated ratio plus one.
                if (srcWidth > srcHeight) {
                    scaleSize = ((double) srcWidth) / desWidth;
                    desHeight = (int) (srcHeight / scaleSize);
                } else {
                    scaleSize = ((double) srcHeight) / desHeight;
                    desWidth = (int) (srcWidth / scaleSize);
                }
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inSampleSize = (int) scaleSize + 1;
                newOpts.inJustDecodeBounds = false;
                newOpts.outHeight = desHeight;
                newOpts.outWidth = desWidth;
                bm = BitmapFactory.decodeFile(srcPath, newOpts);
            } else {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inSampleSize = 1;
                newOpts.inJustDecodeBounds = false;
                newOpts.outHeight = srcHeight;
                newOpts.outWidth = srcWidth;
                bm = BitmapFactory.decodeFile(srcPath, newOpts);
            }
        } catch (Exception e) {

        }
        // Returns null when the file cannot be decoded or when any step throws, because the catch
        // above is empty.
        return bm;

    }

}
