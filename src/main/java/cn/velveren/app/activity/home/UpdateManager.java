/*
 * Keeps one DeviceVersion for the process in a lazily created shared instance; callers store it
 * with setDeviceVersion and read it back, and get null until one has been set.
 */
package cn.velveren.app.activity.home;

import cn.velveren.app.entity.common.DeviceVersion;

public class UpdateManager
{
    private static UpdateManager updateManager = null;
    private DeviceVersion        deviceVersion;

    public static UpdateManager getInstance()
    {
        if (updateManager == null)
        {
            updateManager = new UpdateManager();
        }

        return updateManager;
    }

    public DeviceVersion getDeviceVersion()
    {
        return deviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion)
    {
        this.deviceVersion = deviceVersion;
    }

}
