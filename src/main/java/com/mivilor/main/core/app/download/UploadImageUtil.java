/*
 * Shrinks a list of local images into temporary JPEG files and posts them in one multipart request
 * to an image-upload servlet, collecting the image paths the server returns. The constructor
 * compresses at once, filling tempPathList in the same order as listImagePath. upLoadImagetoServer
 * then sends those files with fixed form fields and the user token, reads a JSON array of strings
 * from the reply into photoListServer, and deletes the temp files whatever the outcome. Decoding
 * requires the Context to be an Activity.
 */
package com.mivilor.main.core.app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class UploadImageUtil {

    /**
     * Holds the paths returned by the server. It is cleared at the start of each upload attempt
     * and read through getPhotoListServer.
     */
    protected final List<String> photoListServer =new ArrayList<String>();
    public final long MAX_LENGTH = 100 * 1024; // 100k

    public String currentImageUriPath = null;
    public List<String> listImagePath = new ArrayList<String>();
    public List<String> tempPathList = new ArrayList<String>();

    public File currentFile = null;
    public int currentIndex = -1;

    /**
     * Static and mutable: the debug switch in upLoadImagetoServer rewrites it for every instance
     * in the process.
     */
    protected static String UPLOAD_URL = "http://interface.store.example/centralmobile/servlet/ImageUploadServlet";

    public List<String> getPhotoListServer() {
        return photoListServer;
    }

    private Context context;

    /**
     * Compression runs before the constructor returns, so creating an instance decodes and writes
     * every image on the calling thread.
     */
    public UploadImageUtil(List<String> listImagePath,Context context) {

        this.listImagePath = listImagePath;
        this.context = context;
        compressFiles();
    }

    /**
     * 压缩文件
     */
    private void compressFiles() {

        // Each source gets its own temp path named after the current millisecond, so index i in
        // tempPathList corresponds to index i in listImagePath.
        for (int i = 0; i < listImagePath.size(); i++) {

            File currentFile = new File(listImagePath.get(i));
            // 压缩
            String tempPath = getTempFile().getAbsolutePath();
            compressImageToFile(currentFile, tempPath);

            Lg.i(listImagePath.get(i)," compressed");
            tempPathList.add(tempPath);//put in deleteList

        }

    }


    public boolean upLoadImagetoServer(){
        // Starting from an empty list means paths from an earlier call never survive into this
        // one.
        photoListServer.clear();

        FileBody[] fileBodys =new FileBody[5];

        for (int i = 0; i < tempPathList.size(); i++) {
            fileBodys[i]=new FileBody(new File(tempPathList.get(i)));
        }

        StringBody methodName=null,token=null,resultType=null,siteType=null;

        try {
            methodName = new StringBody("uploadFileForReturn");
            token = new StringBody(UserInfo.getToken());
            resultType = new StringBody("2");
            siteType = new StringBody("3");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MultipartEntity reqEntity = new MultipartEntity();

        // Every image part uses the same field name, fileupload, so the server receives them as
        // repeated values of one field, in list order.
        for (int i = 0; i < listImagePath.size(); i++) {
            reqEntity.addPart("fileupload",fileBodys[i]);
        }
        reqEntity.addPart("methodName", methodName);
        reqEntity.addPart("token", token);
        reqEntity.addPart("resultType", resultType);
        reqEntity.addPart("siteType", siteType);

        HttpClient client = new DefaultHttpClient();
        try
        {
            // In a debug build pointed at one particular debug domain, the static upload URL is
            // switched to a different host, and the change stays for later uploads.
            if (AppContext.isDebug() && Settings.getDomainForDebug().equals("10.161.144.89:9090")) {
                UPLOAD_URL = "http://10.161.146.46:8080/centralmobile/servlet/ImageUploadServlet";
            }

            // As UrlHelper does, the setting shop.baseUrl, when set, takes the place of the upload's host.
            String base = System.getProperty("shop.baseUrl");
            // Worked case: with shop.baseUrl set to X/, the trailing slash is dropped and
            // UPLOAD_URL loses its scheme and host, giving X followed by
            // /centralmobile/servlet/ImageUploadServlet. With the property unset, UPLOAD_URL is
            // used as it is.
            HttpPost httppost = new HttpPost(base == null ? UPLOAD_URL
                    : base.replaceFirst("/$", "") + UPLOAD_URL.replaceFirst("^https?://[^/]+", ""));
            httppost.setEntity(reqEntity);
            HttpResponse response = client.execute(httppost);
            Lg.i("getStatusLine  " + response.getStatusLine());

            // A status other than 200, a missing entity or an empty body each return false and add
            // nothing to photoListServer.
            if (HttpStatus.SC_OK == response.getStatusLine()
                    .getStatusCode())
            {
                HttpEntity entity = response.getEntity();

                if (entity != null)
                {
                    String entityStr = EntityUtils.toString(entity);

                    if (entityStr.equals("")) {
                        return false;
                    }

                    Lg.d("uploadImg", String.valueOf(entityStr));
                    photoListServer.clear();
                    InputStream inputStream = new ByteArrayInputStream(entityStr.getBytes());

                    try{
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The body must be a JSON array of strings; any other body throws and
                        // returns false. If an element fails part way through, the entries already
                        // added stay in photoListServer even though false is returned.
                        JsonArray array = parser.parse(entityStr).getAsJsonArray();
                        for(JsonElement obj:array){
                            String imgPath = gson.fromJson(obj,String.class);
                            photoListServer.add(imgPath);
                        }
                    }catch(Exception e){
                        Lg.e(e);
                        return false;
                    }

                    inputStream.close();

                    entity.consumeContent();
                    return true;
                }

                return false;
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            // Runs on every exit, including the early returns. The client is shut down and each
            // temp file removed, so a second attempt on the same instance finds its compressed
            // copies gone.
            client.getConnectionManager().shutdown();
            for (int i = 0; i < tempPathList.size(); i++) {
                File file = new File(tempPathList.get(i));
                deleteFile(file);
                Lg.i(tempPathList.get(i) +"  deleted--");
            }
        }


    }

    /**
     * Builds a SAX element tree for an XML reply shaped as list with string children; the text of
     * each string element is appended to photoListServer.
     */
    public RootElement getRootElement() {
        RootElement rootElement = new RootElement("list");
        Element element = rootElement.getChild("string");

        element.setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String text) {

                Lg.e(text);
                photoListServer.add(text);
            }
        });
        return rootElement;
    }

    /**
     * 删除文件或文件夹
     */
    public void deleteFile(File file) {
        // Recursive: a directory's children are deleted before the directory itself, and a path
        // that is neither a file nor a directory, such as one that no longer exists, is ignored.
        // Return values of delete are not checked.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }

    public void rotateImage() {
        try {
            String uriString = currentFile.getPath();
            ExifInterface exifInterface = new ExifInterface(uriString);
            int exif = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only when the stored orientation is one of the rotated EXIF codes 6, 3 or 8 is that
            // value written and the file saved; any other value leaves the file untouched. A null
            // currentFile ends up in the catch.
            if ((exif == 6) || (exif == 3) || (exif == 8)) {
                String newOrientation = String.valueOf(exif);
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, newOrientation);
                exifInterface.saveAttributes();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter hides the currentFile field. Writes a shrunk copy to path and leaves the
     * source as it is, whereas compressImage below writes over the source. If the source cannot be
     * opened, the exception is printed and this method writes nothing.
     */
    public void compressImageToFile(File currentFile,String path) {
        Uri currentUri=Uri.fromFile(currentFile);

        try {
            Bitmap btpIamge = decodeUriShrinkBitmap(currentUri, 300);
            BitmapUtil.imageCompress(path,btpIamge);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void compressImage(File currentFile) {
        Uri currentUri = Uri.fromFile(currentFile);
        try {
            Bitmap btpIamge = decodeUriShrinkBitmap(currentUri, 300);
            BitmapUtil.imageCompress(currentFile.getPath(), btpIamge);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }



    private File getTempFile(){
        // Creates sam_club/tempPic under external storage if missing. Only the File object is made
        // here; the file itself appears when the compressor writes it.
        File mediaPath = Environment.getExternalStorageDirectory();
        mediaPath = new File(mediaPath, "sam_club/tempPic");
        File fileZSB = null;
        if (!mediaPath.exists()) {
            mediaPath.mkdirs();
        }
        try {
            fileZSB = new File(mediaPath, getPhotoFileName() + ".jpg");

        } catch (Exception e) {
        }
        return fileZSB;

    }
    public String getPhotoFileName() {

        return String.valueOf(System.currentTimeMillis());
    }

    private Bitmap decodeUriShrinkBitmap(Uri selectedImage, int nMaxSize)
            throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions into o without decoding pixels. A second stream
        // is opened later because the first one has been consumed and closed.
        o.inJustDecodeBounds = true;
        // The cast means the Context given to the constructor must be an Activity, or this throws
        // ClassCastException.
        InputStream in = ((Activity) context).getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(in, null, o);
        } finally {
            closeQuietly(in);
        }
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;

        // Worked case with nMaxSize 300: a 1200 by 900 image gives scale 1200 / 300 = 4.0 and
        // inSampleSize 4. A 1000 by 800 image gives about 3.33, and the ceiling makes it 4. An
        // image no larger than 300 on both sides keeps scale 1.
        double scale = 1.0f;
        if (width_tmp > nMaxSize || height_tmp > nMaxSize) {
            scale = (double) Math.max(width_tmp, height_tmp) / nMaxSize;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = (int) Math.ceil(scale);  //设置缩放倍数
        InputStream in2 = ((Activity) context).getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(in2, null, o2);
        } finally {
            closeQuietly(in2);
        }
    }

    /**
     * Tolerates null. An IOException is printed rather than thrown, so it cannot replace the
     * caller's result or its exception from the try block.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
