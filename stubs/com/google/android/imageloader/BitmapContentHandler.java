package com.google.android.imageloader;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Stand-in for com.google.android.imageloader.BitmapContentHandler, which is not served here:
 * decodes the connection's body as a Bitmap.
 */
public class BitmapContentHandler extends ContentHandler {
    @Override
    public Object getContent(URLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
