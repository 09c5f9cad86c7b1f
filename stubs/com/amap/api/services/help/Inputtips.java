package com.amap.api.services.help;

import android.content.Context;
import java.util.List;

/** Stand-in for the AMap search SDK's input tips, which are not served here: there is no map service, so a request finds nothing and its listener is never called. */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int resultCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
    }

    public void requestInputtipsAsyn() {
    }
}
