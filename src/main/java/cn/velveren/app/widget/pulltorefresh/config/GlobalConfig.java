/*
 * Holds process-wide settings for the pull-to-refresh widgets: the Application, used by UiUtils
 * for resources and theme, an enabled flag that gates extra error logging and rethrowing, and an
 * optional image loader. init must run before callers that need the Application.
 */
package cn.velveren.app.widget.pulltorefresh.config;

import android.app.Application;
import android.widget.ImageView;

/**
 * PullToRefresh的一些全局配置项
 */
public class GlobalConfig {
    /**
     * 图片加载器
     */
    private static ImageLoader imageLoader;

    /**
     * Defaults to true, so the extra logging and rethrow paths are active until init passes false.
     */
    private static boolean enabled = true;

    private static Application application;

    /**
     * 初始化，设置Application
     *
     * @param application 当前的Application
     */
    public static void init(Application application, boolean enabled) {
        GlobalConfig.application = application;
        GlobalConfig.enabled = enabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public static Application getApplication() {
        // Null until init runs.
        return application;
    }

    /**
     * 加载图片
     *
     * @param imageView imageView
     * @param url       url
     */
    public static void loadImage(final ImageView imageView, String url) {
        // With no loader set, the call does nothing and the image view is left unchanged.
        if (imageLoader != null) {
            imageLoader.loadImage(imageView, url);
        }
    }

    /**
     * 图片加载器
     */
    public interface ImageLoader {

        void loadImage(ImageView imageView, String url);
    }
}
