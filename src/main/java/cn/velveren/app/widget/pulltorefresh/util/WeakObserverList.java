/*
 * Keeps observers as weak references, so being registered does not keep an observer alive.
 * dispatch calls a callback on each live observer in insertion order, over a snapshot copy, so
 * adds during dispatch do not affect the running pass. Cleared references are skipped but stay in
 * the queue. Adding the same observer twice gives it two calls.
 */
package cn.velveren.app.widget.pulltorefresh.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;

public class WeakObserverList<T> {

    private final ConcurrentLinkedQueue<WeakReference<T>> observers =
            new ConcurrentLinkedQueue<>();

    public interface Callback2<T> {
        void accept(T object);
    }

    public void add(T observer) {
        observers.add(new WeakReference<>(observer));
    }

    public void dispatch(Callback2<T> callback) {
        ConcurrentLinkedQueue<WeakReference<T>> list =
                null;
        if (observers.size() > 0) {
            // The copy is made only when the queue has entries; an empty queue returns before any
            // work.
            list = new ConcurrentLinkedQueue<>(observers);
        }

        if (list == null) {
            return;
        }

        T obj;
        for (WeakReference<T> ref : list) {
            obj = ref.get();
            if (obj != null) {
                // A failing observer does not stop the loop; later observers are still called.
                try {
                    callback.accept(obj);
                } catch (final Throwable throwable) {
                    throwable.printStackTrace();
                    Log.e("crash", throwable.toString(), throwable);
                    if (GlobalConfig.getEnabled()) {
                        // When GlobalConfig is enabled, the error is also rethrown later on the
                        // main thread, after this dispatch finishes, so it crashes there instead
                        // of inside the loop.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                throw new RuntimeException(throwable);
                            }
                        });
                    }
                }
            }
        }
    }
}
