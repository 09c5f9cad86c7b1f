package com.yhdplugin.loader;

/** Stand-in for the plug-in loader's update callback, which is not served here. */
public interface PluginUpdateCallBack {
    void UpdateResult(int status, String msg);
}
