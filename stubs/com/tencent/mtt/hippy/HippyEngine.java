package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hippy engine (the Hippy SDK is not served; a JavaScript engine and renderer are not rebuilt). It
 * loads the bundles it is given as files: the core bundle at init, a module's bundle at load, answering a failed
 * status when one can't be read; it makes the providers' native modules, and runs no script, so a loaded module's
 * root view stays empty and no page calls the modules.
 */
public class HippyEngine implements HippyEngineContext {
    public enum EngineInitStatus { STATUS_OK, STATUS_BUNDLE_MISSING }

    public enum ModuleLoadStatus { STATUS_OK, STATUS_BUNDLE_MISSING, STATUS_ENGINE_UNINIT }

    public interface EngineListener {
        void onInitialized(EngineInitStatus status, String message);
    }

    public interface ModuleListener {
        void onLoadCompleted(ModuleLoadStatus statusCode, String msg, HippyRootView hippyRootView);

        boolean onJsException(HippyJsException exception);
    }

    public interface BackPressHandler {
        void handleBackPress();
    }

    public static class EngineInitParams {
        public Context context;
        public HippyImageLoader imageLoader;
        public String debugServerHost;
        public boolean debugMode;
        public boolean enableLog;
        public String coreJSFilePath;
        public HippyExceptionHandlerAdapter exceptionHandler;
        public List<HippyAPIProvider> providers;
    }

    public static class ModuleLoadParams {
        public Context context;
        public String componentName;
        public String jsFilePath;
        public HippyMap jsParams;
    }

    private final EngineInitParams params;
    private final List<HippyNativeModuleBase> modules = new ArrayList<>();
    private boolean initialized;

    private HippyEngine(EngineInitParams params) {
        this.params = params;
    }

    public static HippyEngine create(EngineInitParams params) {
        return new HippyEngine(params);
    }

    public void initEngine(EngineListener listener) {
        if (!new File(params.coreJSFilePath).canRead()) {
            listener.onInitialized(EngineInitStatus.STATUS_BUNDLE_MISSING, "cannot read " + params.coreJSFilePath);
            return;
        }
        if (params.providers != null) {
            for (HippyAPIProvider provider : params.providers) {
                for (Map.Entry<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> e
                        : provider.getNativeModules(this).entrySet()) {
                    modules.add(e.getValue().get());
                }
            }
        }
        initialized = true;
        listener.onInitialized(EngineInitStatus.STATUS_OK, null);
    }

    public HippyRootView loadModule(ModuleLoadParams loadParams, ModuleListener listener) {
        HippyRootView rootView = new HippyRootView(loadParams.context, loadParams.componentName);
        if (!initialized) {
            listener.onLoadCompleted(ModuleLoadStatus.STATUS_ENGINE_UNINIT, "engine not initialized", null);
        } else if (!new File(loadParams.jsFilePath).canRead()) {
            listener.onLoadCompleted(ModuleLoadStatus.STATUS_BUNDLE_MISSING, "cannot read " + loadParams.jsFilePath, null);
        } else {
            listener.onLoadCompleted(ModuleLoadStatus.STATUS_OK, null, rootView);
        }
        return rootView;
    }

    public void destroyModule(HippyRootView rootView) {
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    public void destroyEngine() {
        modules.clear();
        initialized = false;
    }

    public void onEngineResume() {
    }

    public void onEnginePause() {
    }

    /** No page script runs, so none takes the back press: the caller's default goes on. */
    public boolean onBackPressed(BackPressHandler handler) {
        return false;
    }
}
