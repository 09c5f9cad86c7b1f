/*
 * Keeps a JSON list of labelled tracking entries and a scanned channel record in MMKV, and
 * assembles them into one JSON string. saveTrackInfoFromUri writes track_info from push and system
 * message ids found in a link. getTrackInfo reads track_info back, replacing it with a freshly
 * stored default when it is missing, unparseable or more than three days old by its time entry. It
 * then appends the scan channel entry when one is stored. Both writers of track_info produce the
 * same four labels: push_trace, systemMessage_trace, tracking_id and time.
 */
package cn.velveren.app.utils

import android.net.Uri
import android.text.TextUtils
import android.util.Log

import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.home.model.UserChannelModel
import cn.velveren.app.ui.MainActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage

/**
 * 追踪信息工具类
 * 用于管理用户的来源渠道追踪信息，包括扫码渠道
 * 以及目标链接跳转的追踪。
 */
object TrackInfoUtils {
    /**
     * 从跳转链接中提取并保存追踪信息
     * 解析 URI 参数中的推送消息 ID、系统消息 ID 等信息，
     * 并将这些信息保存到 MMKV 存储中。
     * 同时更新数据上报组件的相关参数。
     * @param uri 跳转链接URI
     */
    fun saveTrackInfoFromUri(uri: String?) {
        if (TextUtils.isEmpty(uri)) {
            return
        }
        try {
            val parse = Uri.parse(uri)
            // Missing query parameters become empty strings rather than null.
            val appPushMsgTaskId = parse.getQueryParameter("appPushMsgTaskId") ?: ""
            val systemMsgTaskId = parse.getQueryParameter("systemMsgTaskId") ?: ""
            val appPushMsgTaskSubId = parse.getQueryParameter("appPushMsgTaskSubId") ?: ""
            val systemMsgTaskSubId = parse.getQueryParameter("systemMsgTaskSubId") ?: ""

            // track_info is written only when at least one of the two task ids is present;
            // otherwise the stored list is kept as it is.
            if (!TextUtils.isEmpty(appPushMsgTaskId) || !TextUtils.isEmpty(systemMsgTaskId)) {
                DataReport.ReportBuilder(BaseApplication.getInstance())
                    .setPmId(systemMsgTaskId)
                    .setPushId(appPushMsgTaskId)
                    .setApsmtsId(appPushMsgTaskSubId)
                    .setSmtsId(systemMsgTaskSubId)

                val trackInfoList: MutableList<Map<String, String?>> = ArrayList()
                trackInfoList.add(
                    mapOf(
                        "attachId" to appPushMsgTaskId,
                        "labelType" to "push_trace"
                    )
                )
                trackInfoList.add(
                    mapOf(
                        "attachId" to systemMsgTaskId,
                        "labelType" to "systemMessage_trace"
                    )
                )
                trackInfoList.add(
                    mapOf(
                        "attachId" to MainActivity.getTrackingId(),
                        "labelType" to "tracking_id"
                    )
                )
                // isTrackInfoValid reads this millisecond timestamp to expire the list after three
                // days.
                trackInfoList.add(
                    mapOf(
                        "attachId" to "${System.currentTimeMillis()}",
                        "labelType" to "time"
                    )
                )

                val gson = Gson()
                val json = gson.toJson(trackInfoList)

                // This overwrites any previous track_info entirely, which also restarts the
                // three-day window.
                MmkvStorage.mmkv.encode("track_info", json)
            }
        }catch(e: Throwable){
            // Any failure while parsing or saving is logged and swallowed, and nothing is stored.
            Log.e("tryCatch", e.toString())
        }
    }

    /**
     * 保存扫描渠道ID
     * @param scanChannelId 扫描的渠道ID
     */
    fun saveScanChannelId(scanChannelId: String?) {
        // A null or empty id is ignored and the previously stored channel stays.
        if (!scanChannelId.isNullOrEmpty()) {
            val userChannelModel = UserChannelModel(
                channelId = scanChannelId , createTime = System.currentTimeMillis())
            val gson = Gson()
            val json = gson.toJson(userChannelModel)
            MmkvStorage.mmkv.encode("scan_channel_id", json)
        }
    }

    /**
     * 清除扫描渠道ID
     */
    fun clear() = clearScanChannelId()

    fun clearScanChannelId() {
        // The empty string makes Gson return null in getScanChannelModel, so no channel entry is
        // merged.
        MmkvStorage.mmkv.encode("scan_channel_id", "")
    }

    /**
     * 获取扫描渠道模型
     * 从 MMKV 存储中读取扫描渠道信息，解析为 UserChannelModel 对象。
     * 如果解析失败则返回null。
     * @return 扫描渠道模型，包含渠道ID和创建时间，解析失败返回null
     */
    fun getScanChannelModel() : UserChannelModel? {
        return try {
            val json = MmkvStorage.mmkv.getString("scan_channel_id", "")
            // Text that is not valid JSON for UserChannelModel throws here and is turned into null
            // by the catch.
            Gson().fromJson(json, UserChannelModel::class.java)
        } catch (e : Exception){
            LogUtil.i("解析ScanChannelId Json数据失败", tag = "TrackInfoUtils")
            null
        }
    }

    /**
     * 获取追踪信息
     * 从 MMKV 存储中读取已保存的追踪信息，如果无效或不存在则使用默认值。
     * 同时将扫描渠道信息（如果有）合并到追踪信息中。
     * @return 追踪信息的JSON字符串
     */
    fun getTrackInfo(): String {
        val trackInfo = MmkvStorage.mmkv.getString("track_info", "") ?: ""
        val validTrackInfo = if (isTrackInfoValid(trackInfo)) {
            trackInfo
        } else {
            // An invalid list is replaced by a default that buildDefaultTrackInfo also stores,
            // which drops any saved push and system message ids.
            buildDefaultTrackInfo()
        }
        // 空校验兜底
        val finalTrackInfo = if (TextUtils.isEmpty(validTrackInfo)) {
            buildDefaultTrackInfo()
        } else {
            validTrackInfo
        }

        var scanChannelInfo : UserChannelModel? = getScanChannelModel()
        if(scanChannelInfo!=null){
            try {
                val gson = Gson()
                val type = object : TypeToken<List<Map<String, String>>>() {}.type
                // The stored list is parsed again so that the channel entry can be appended
                // without changing storage.
                val tempTrackInfoList: ArrayList<Map<String, String>> = gson.fromJson(finalTrackInfo, type)
                tempTrackInfoList.add(
                    mapOf(
                        "attachId" to scanChannelInfo.channelId,
                        "labelType" to "tracepromotion",
                        "createTime" to "${scanChannelInfo.createTime}"
                    )
                )
                // The merged list is only returned and never stored, so each call appends the
                // channel entry to the stored base list afresh.
                return gson.toJson(tempTrackInfoList)
            }
            catch (e : Exception){
                // On a parse failure, the list without the channel entry is returned.
                LogUtil.i("解析TrackInfo Json数据失败", tag = "TrackInfoUtils")
            }
        }
        return finalTrackInfo
    }

    /**
     * 判断 track_info 是否在 time 标签内未过期
     */
    private fun isTrackInfoValid(rawTrackInfo: String?): Boolean {
        try{
            if (TextUtils.isEmpty(rawTrackInfo)) return false
            val gson = Gson()
            val type = object : TypeToken<List<Map<String, String>>>() {}.type
            val trackInfoList: List<Map<String, String>> = gson.fromJson(rawTrackInfo, type)
            // Only the first entry labelled time counts, and a list without one is treated as
            // invalid.
            val timeItem = trackInfoList
                .filter { TextUtils.equals(it["labelType"], "time") }
                .firstOrNull()
                ?: return false

            // A missing attachId becomes 0 and so is always expired; non-numeric text throws in
            // toLong and is treated as invalid by the catch.
            val timeAttachId = timeItem["attachId"] ?: "0"
            val trackTime = timeAttachId.toLong()
            val threeDaysMillis = 3L * 24 * 60 * 60 * 1000
            // Three days is 259200000 ms, so a time of 1000 stays valid while the current time is
            // below 259201000.
            return System.currentTimeMillis() - trackTime < threeDaysMillis
        }
        catch(e: Throwable){
            Log.e("tryCatch", e.toString())
            return false
        }
    }

    /**
     * 构建默认的追踪信息
     * 生成包含空推送ID、系统消息ID、追踪ID和当前时间戳的默认追踪信息。
     * 同时将生成的默认值保存到 MMKV 存储中。
     * @return 默认追踪信息的JSON字符串
     */
    private fun buildDefaultTrackInfo(): String {
        // The entries have the same labels as those from saveTrackInfoFromUri, but both message
        // ids are empty.
        val trackInfoList: MutableList<Map<String, String>> = ArrayList()
        trackInfoList.add(
            mapOf(
                "attachId" to "",
                "labelType" to "push_trace"
            )
        )
        trackInfoList.add(
            mapOf(
                "attachId" to "",
                "labelType" to "systemMessage_trace"
            )
        )

        trackInfoList.add(
            mapOf(
                "attachId" to   "${MainActivity.getTrackingId()}",
                "labelType" to "tracking_id"
            )
        )
        // 额外增加时间字段，用于标记追踪信息有效期
        trackInfoList.add(
            mapOf(
                "attachId" to "${System.currentTimeMillis()}",
                "labelType" to "time"
            )
        )
        val gson = Gson()
        val json = gson.toJson(trackInfoList)
        // Storing the default makes the next getTrackInfo call find a valid list until three days
        // after this timestamp.
        MmkvStorage.mmkv.encode("track_info", json)
        return json
    }
}
