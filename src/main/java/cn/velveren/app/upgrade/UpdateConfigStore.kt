/*
 * Keeps one download record in the private app_update_config preferences, so that a later download
 * can decide whether to resume. save writes the version code and name, compressed size, MD5 and
 * file length, and load reads them back into a new DownloadInfo.
 */
package cn.velveren.app.upgrade

import android.content.Context

/**
 * App 更新配置存储
 *
 * <p>
 * 用于记录更新文件以及 MD5 信息
 *
 */
object UpdateConfigStore {
    /**
     * A null context or a null record returns without writing anything. apply stores all five
     * values in one edit and writes them to disk asynchronously.
     */
    fun save(context: Context?, downloadInfo: DownloadInfo?) {
        if (downloadInfo == null || context == null) {
            return
        }

        val preferences = context.getSharedPreferences(SP_UPDATE_CONFIG, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putInt(UPDATE_VCODE, downloadInfo.versionCode)
        editor.putString(UPDATE_VNAME, downloadInfo.versionName)
        editor.putLong(UPDATE_CMPSIZE_LONG, downloadInfo.compressedSize)
        editor.putString(UPDATE_MD5, downloadInfo.md5)
        editor.putLong(UPDATE_FILE_LENGTH_LONG, downloadInfo.fileLength)
        editor.apply()
    }

    /**
     * Never returns null. With no context, or for any key that was never saved, the field gets 0
     * or an empty string.
     */
    fun load(context: Context?): DownloadInfo {
        val downloadInfo = DownloadInfo()

        if (context == null) return downloadInfo

        val preferences = context.getSharedPreferences(SP_UPDATE_CONFIG, Context.MODE_PRIVATE)
        downloadInfo.versionCode = preferences.getInt(UPDATE_VCODE, 0)
        downloadInfo.versionName = preferences.getString(UPDATE_VNAME, "")
        downloadInfo.compressedSize = preferences.getLong(UPDATE_CMPSIZE_LONG, 0)
        downloadInfo.fileLength = preferences.getLong(UPDATE_FILE_LENGTH_LONG, 0)
        downloadInfo.md5 = preferences.getString(UPDATE_MD5, "")

        return downloadInfo
    }

    private const val SP_UPDATE_CONFIG = "app_update_config"

    private const val UPDATE_VCODE = "update_vcode"
    private const val UPDATE_VNAME = "update_vname"
    private const val UPDATE_CMPSIZE_LONG = "update_cmpsize_long"
    private const val UPDATE_MD5 = "update_md5"
    private const val UPDATE_FILE_LENGTH_LONG = "update_file_length_long"
}
