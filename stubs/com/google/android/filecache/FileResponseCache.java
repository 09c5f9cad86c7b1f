package com.google.android.filecache;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Stand-in for com.google.android.filecache.FileResponseCache, which is not served here: the
 * content handlers it makes read the content with no file cache in between.
 */
public abstract class FileResponseCache {
    /** The handler as it is: responses are not kept on file here. */
    public static ContentHandler capture(ContentHandler handler, Object cookie) {
        return handler;
    }

    /** A handler that reads the content and drops it. */
    public static ContentHandler sink() {
        return new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                try (InputStream in = connection.getInputStream()) {
                    in.readAllBytes();
                }
                return null;
            }
        };
    }
}
