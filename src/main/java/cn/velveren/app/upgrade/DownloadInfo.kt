/*
 * Holds the resume state of one upgrade download (version code and name, file MD5, and a start/end
 * byte range) and can travel in a Parcel. Alias properties expose the same fields under other
 * names. The two match checks tell a resumable range (start below end) apart from a finished one
 * (start equal to end) for the same version and file.
 */
package cn.velveren.app.upgrade

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * 下载数据
 */
class DownloadInfo() : Parcelable {
    /**
     * 版本code
     */
    var versionCode: Int = 0
    /**
     * 版本名称
     */
    var versionName: String? = null
    /**
     * 文件MD5
     */
    var fileMd5: String? = null
    /**
     * 文件下载开始位置
     */
    var rangeStart: Long = 0L
    /**
     * 文件下载结束位置
     */
    var rangeEnd: Long = 0L

    /** The names the downloader and the config store use: the file's MD5, its length and what is downloaded of it. */
    var md5: String?
        get() = fileMd5
        set(value) { fileMd5 = value }

    /**
     * fileLength and compressedSize keep no state of their own: fileLength reads and writes
     * rangeEnd, and compressedSize reads and writes rangeStart, so writes through them change what
     * the match checks compare.
     */
    var fileLength: Long
        get() = rangeEnd
        set(value) { rangeEnd = value }

    var compressedSize: Long
        get() = rangeStart
        set(value) { rangeStart = value }

    /**
     * The arguments come in a different order from the fields (rangeStart before fileMd5, rangeEnd
     * last), so positional callers must follow this order.
     */
    constructor(versionCode: Int, versionName: String?, rangeStart: Long, fileMd5: String?, rangeEnd: Long) : this() {
        this.versionCode = versionCode
        this.versionName = versionName
        this.rangeStart = rangeStart
        this.fileMd5 = fileMd5
        this.rangeEnd = rangeEnd
    }

    /**
     * Reads in exactly the order writeToParcel writes (an int, two longs, two strings); a change
     * to one side must be mirrored in the other.
     */
    private constructor(parcel: Parcel) : this() {
        versionCode = parcel.readInt()
        rangeStart = parcel.readLong()
        rangeEnd = parcel.readLong()
        versionName = parcel.readString()
        fileMd5 = parcel.readString()
    }

    /**
     * 判断范围下载信息是否匹配版本（文件开始位置小于结束位置，可断点续传）
     *
     * @param versionCode      版本code
     * @param vname            版本名称
     * @param fileMD5          文件MD5
     * @return boolean
     */
    fun matchesRange(versionCode: Int, vname: String, fileMD5: String):Boolean {
        // Example: stored version 5 with equal name and MD5, rangeStart 500 and rangeEnd 2000
        // gives true; rangeStart 0 or 2000, or an empty name or MD5, gives false.
        return !TextUtils.isEmpty(vname) && !TextUtils.isEmpty(fileMD5) && versionCode > 0 && versionCode == this.versionCode && vname == this.versionName &&
                rangeStart > 0 && rangeEnd > 0 && rangeEnd > rangeStart && fileMD5 == this.fileMd5
    }

    /**
     * 判断下载是否完成， 开始位置等于结束位置
     *
     * @param versionCode          版本code
     * @param vname                版本名称
     * @param fileMD5              文件MD5
     * @return boolean
     */
    fun matchesFinished(versionCode: Int, vname: String, fileMD5: String): Boolean {
        // True only when rangeStart equals a positive rangeEnd (e.g. 2000 and 2000), so it and
        // matchesRange are never both true for one state; this check has no versionCode > 0 test.
        return !TextUtils.isEmpty(vname) && !TextUtils.isEmpty(fileMD5) && versionCode == this.versionCode && vname == this.versionName &&
                rangeStart > 0 && rangeEnd == rangeStart && fileMD5 == this.fileMd5
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(versionCode)
        dest.writeLong(rangeStart)
        dest.writeLong(rangeEnd)
        dest.writeString(versionName)
        dest.writeString(fileMd5)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadInfo> = object : Parcelable.Creator<DownloadInfo> {
            override fun createFromParcel(parcel: Parcel): DownloadInfo {
                return DownloadInfo(parcel)
            }

            override fun newArray(size: Int): Array<DownloadInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
