/*
 * One city entry with an id, name, code, hot-city flag and priority, each mapped from the JSON key
 * in its annotation, and Serializable so it can be stored or passed as a whole. Every method reads
 * or writes one field unchanged.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class HotCityInfo implements Serializable {

    private static final long serialVersionUID = -5836931159828878788L;

    @SerializedName("Id")
    private int mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Code")
    private String mCode;
    @SerializedName("IsHotCity")
    private boolean mIsHotCity;
    /**
     * Priority is only stored; nothing in this class sorts or compares by it.
     */
    @SerializedName("Priority")
    private int mPriority;

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setCode(String Code) {
        this.mCode = Code;
    }

    public String getCode() {
        return mCode;
    }

    public void setIsHotCity(boolean IsHotCity) {
        this.mIsHotCity = IsHotCity;
    }

    /**
     * Returns false until it is set, since a boolean field defaults to false.
     */
    public boolean isIsHotCity() {
        return mIsHotCity;
    }

    public void setPriority(int Priority) {
        this.mPriority = Priority;
    }

    public int getPriority() {
        return mPriority;
    }
}
