package com.tencent.scanlib.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.qbar.QBar;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scan library's picture decoder (not served here): it reads the code in a picture file with ZXing
 * on a background thread and answers with the task's id and the codes found (an empty list when none is).
 */
public final class FileDecodeQueue {
    public interface DecodeCallback {
        void afterDecode(long taskId, List<QBar.QBarResult> results);
    }

    private static final FileDecodeQueue INSTANCE = new FileDecodeQueue();

    public static FileDecodeQueue getInstance() {
        return INSTANCE;
    }

    public void addDecodeTask(Context context, long taskId, String path, DecodeCallback callback) {
        new Thread(() -> callback.afterDecode(taskId, decode(path))).start();
    }

    private static List<QBar.QBarResult> decode(String path) {
        List<QBar.QBarResult> results = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return results;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            results.add(new QBar.QBarResult(text));
        } catch (Exception notFound) {
            // no code in the picture
        }
        return results;
    }
}
