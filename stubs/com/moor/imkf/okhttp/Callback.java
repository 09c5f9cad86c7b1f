// Stand-in for the 7moor SDK's bundled HTTP client (com.moor.imkf.okhttp), which is not served here.
package com.moor.imkf.okhttp;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response) throws IOException;
}
