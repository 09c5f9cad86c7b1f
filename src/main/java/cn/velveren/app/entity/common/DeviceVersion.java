/*
 * Holds client version data as plain fields with getters and setters: device name, client version,
 * store link, description, a list of available version strings and a category icon link. No
 * comparison logic is included.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class DeviceVersion {

    /**
     * Its text differs from the CategoryIconLink key on mCategoryIconLink, so it cannot stand in
     * for that key.
     */
    public static final String CATEGORY_ICON_LINK = "category_icon_link";

    @SerializedName("CategoryIconLink")
    private String mCategoryIconLink;

    @SerializedName("DeviceName")
    private String mDeviceName;

    /**
     * Versions are Strings, so nothing here orders them; a plain string compare would rank "10"
     * below "9".
     */
    @SerializedName("ClientVersion")
    private String mClientVersion;

    @SerializedName("AppStoreURL")
    private String mAppStoreURL;

    @SerializedName("Description")
    private String mDescription;

    /**
     * Null until set; the getter returns the stored list as it is.
     */
    @SerializedName("AvailableVersions")
    private List<String> mAvailableVersions;

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.mClientVersion = clientVersion;
    }

    public String getAppStoreURL() {
        return mAppStoreURL;
    }

    public void setAppStoreURL(String appStoreURL) {
        this.mAppStoreURL = appStoreURL;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public List<String> getAvailableVersions() {
        return mAvailableVersions;
    }

    public void setAvailableVersions(List<String> availableVersions) {
        this.mAvailableVersions = availableVersions;
    }

    public void setCategoryIconLink(String categoryIconLink) {
        this.mCategoryIconLink = categoryIconLink;
    }

    public String getCategoryIconLink() {
        return mCategoryIconLink;
    }

}
