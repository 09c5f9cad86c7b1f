package com.mivilor.main.sam.web;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Turns a chosen image's content: URI into a file: URI where the file can be found. */
public final class ImageChooserUtils {
    private ImageChooserUtils() {
    }

    public static Uri getFileUriOnly(Context context, Uri uri) {
        String path = FileUtil.getPath(context, uri);
        return path == null ? uri : Uri.fromFile(new File(path));
    }
}
