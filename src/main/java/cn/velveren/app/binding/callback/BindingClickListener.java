package cn.velveren.app.binding.callback;

import android.view.View;

/**
 * A view click that a binding hands to its listener with the callback id the binding gave it.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int callbackId;

    public BindingClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View view) {
        listener.onBindingClick(callbackId, view);
    }

    public interface Listener {
        void onBindingClick(int callbackId, View view);
    }
}
