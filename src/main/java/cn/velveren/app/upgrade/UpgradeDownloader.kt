/*
 * 更新包后台下载：在后台执行器上把更新包下载到 filePath，若存储的记录仍匹配则从上次停下的位置续传。configure must run first. startDownload
 * checks its inputs and the free space, sets the volatile state to RUNNING, and submits a task.
 * The task compares the UpdateConfigStore record with the current file MD5, then either truncates
 * the file and fetches it again or sends a Range request. Progress goes to uiHandler as what 0
 * with the percent in arg1, a failed file creation as 1, and a full SD card as 2. pause and reset
 * change the state that the copy loop polls, and the bytes reached are saved back to the store
 * after the copy.
 */
package cn.velveren.app.upgrade

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.deleteOnlyFile
import com.tencent.srmsdk.storage.getMD5FromFile
import com.tencent.srmsdk.storage.makeDIRAndCreateFile
import com.tencent.srmsdk.storage.StorageUtil
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.NameRunnable
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * 辅助下载器 线程管理逻辑
 */
class UpgradeDownloader {
    // 下面的context和 uiHandler通过外层传递进来
    private var context: Context? = null
    private var uiHandler: Handler? = null
    private var versionData: VersionData? = null
    private var filePath: String? = null
    /* 下载状态 */
    @Volatile
    private var downloadState: Int = DOWNLOAD_STATE_IDLE

    /**
     * 配置更新属性
     */
    fun configure(context: Context?, uiHandler: Handler?, versionData: VersionData?, filePath: String?) {
        // Only stores the references. startDownload returns silently until all four are set and
        // versionData.isLegal() holds.
        this.context = context
        this.uiHandler = uiHandler
        this.versionData = versionData
        this.filePath = filePath
    }

    //开始下载
    fun startDownload() {
        // Any missing input, an illegal versionData or an empty path ends the call with no message
        // sent.
        if (context == null || uiHandler == null || versionData == null || filePath == null
                || !versionData!!.isLegal() || TextUtils.isEmpty(filePath)) {
            return
        }
        // 判断SD卡是否已满
        if (StorageUtil.isSDCardFull()) {
            uiHandler!!.sendEmptyMessage(2)
            return
        }
        // 防止多个下载同时进行
        if (downloadState == DOWNLOAD_STATE_RUNNING) {
            return
        }
        // A later call made while this stays RUNNING returns without starting a second task.
        downloadState = DOWNLOAD_STATE_RUNNING
        // 提交的线程
        AppExecutors.cpuIO.execute(object : NameRunnable() {
            private var totalSize: Long = 0
            private var downloadedSize: Long = 0
            private var downloadedMD5 = ""
            // These fields belong to one submitted task, so each startDownload run begins from
            // fresh values.
            private var isRedownload = true

            override fun name(): String {
                return DOWNLOADER_NAME
            }

            override fun execute() {
                val currentDownloadInfo = DownloadInfo(0, "", 0, "", 0)
                var inputStream: InputStream? = null
                var threadFile: RandomAccessFile? = null
                try {
                    val cacheDownloadInfo = UpdateConfigStore.load(context)
                    val md5 = getMD5FromFile(filePath)
                    currentDownloadInfo.versionCode = versionData!!.code
                    currentDownloadInfo.versionName = versionData!!.youngVersion

                    // Resume only when matchesRange accepts the stored record for this version
                    // code, version name and the MD5 of the file as it is now. Otherwise the old
                    // file is deleted and recreated, and progress restarts at 0.
                    isRedownload = !cacheDownloadInfo.matchesRange(
                            versionData!!.code, versionData!!.youngVersion, md5)

                    if (isRedownload) {
                        deleteOnlyFile(filePath)
                        if (!createFile(filePath)) {
                            // This return exits from inside try, so finally runs but the record
                            // save after it is skipped. createFile has already reset the state and
                            // sent message 1.
                            return
                        }
                        downloadedMD5 = ""
                        totalSize = 0
                        downloadedSize = 0
                        reportProgress(0)
                    } else {
                        if (!createFile(filePath)) {
                            return
                        }
                        downloadedMD5 = cacheDownloadInfo.md5 ?:""
                        totalSize = cacheDownloadInfo.fileLength
                        downloadedSize = cacheDownloadInfo.compressedSize
                        currentDownloadInfo.md5 = downloadedMD5
                        currentDownloadInfo.fileLength = totalSize
                        currentDownloadInfo.compressedSize = downloadedSize
                        // The guard avoids dividing by zero. For example, 512000 of 2048000 bytes
                        // reports 25.
                        if (totalSize > 0) {
                            reportProgress((downloadedSize * 100 / totalSize).toInt())
                        }
                    }


                    val url = URL(versionData!!.downloadUrl)

                    val connection = url.openConnection() as HttpURLConnection
                    connection.connectTimeout = 5 * 1000
                    connection.requestMethod = "GET"
                    if (isRedownload) {
                        // HttpURLConnection gives -1 when the length is unknown. The file is then
                        // not pre-sized, and percent updates are skipped.
                        totalSize = connection.contentLength.toLong()
                    } else {
                        // For example, 1000 saved bytes of 5000 send "bytes=1000-5000". Reading
                        // responseCode opens the connection. A 200 answer means the whole body is
                        // coming, so writing restarts at offset 0 with the new length.
                        connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + totalSize)
                        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                            downloadedSize = 0
                            totalSize = connection.contentLength.toLong()
                        }
                    }
                    // Mode rwd writes each content change to storage synchronously. setLength
                    // pre-sizes the file, and seek puts the first write after the bytes already
                    // held.
                    threadFile = RandomAccessFile(filePath!!, "rwd")
                    threadFile.setLength(if (totalSize > 0) totalSize else downloadedSize)
                    threadFile.seek(downloadedSize)

                    inputStream = connection.inputStream
                    val buffer = ByteArray(4096)
                    var len: Int = inputStream!!.read(buffer)
                    var progress = 0
                    // The loop also stops when pause or reset changes the state from another
                    // thread. downloadState is volatile, so that change is seen here.
                    while (len != -1 && downloadState == DOWNLOAD_STATE_RUNNING) {
                        threadFile.write(buffer, 0, len)
                        downloadedSize += len.toLong()
                        // Once downloadedSize reaches totalSize the value is capped at 100. When
                        // totalSize is 0 or less, this branch does no division.
                        val temp = (if (downloadedSize < totalSize) (downloadedSize * 100 / totalSize).toInt() else 100)
                        if (temp != progress && totalSize > 0) {
                            progress = temp
                            reportProgress(progress)
                        }
                        len = inputStream.read(buffer)
                    }
                    // A body of unknown length is complete only when its stream ends.
                    if (len == -1 && totalSize <= 0) reportProgress(100)
                } catch (e: Exception) {
                    LogUtil.e(e)
                    // Any exception leaves the state PAUSE rather than RUNNING, so a later
                    // startDownload can submit a new task.
                    pause()
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close()
                        }
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                    try {
                        if (threadFile != null) {
                            threadFile.close()
                        }
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }

                }
                // This runs after both a normal end and a caught exception. It records the MD5 and
                // the sizes reached, which the next run's matchesRange check reads.
                downloadedMD5 = getMD5FromFile(filePath)
                currentDownloadInfo.md5 = downloadedMD5
                currentDownloadInfo.fileLength = totalSize
                currentDownloadInfo.compressedSize = downloadedSize
                UpdateConfigStore.save(context, currentDownloadInfo)
            }

            // 通知下载进度
            private fun reportProgress(progress: Int) {
                // Sent from the executor thread. The handler gets what 0 with the percent in arg1.
                val message = Message.obtain()
                message.what = 0
                message.arg1 = progress
                uiHandler!!.sendMessage(message)
            }
        })
    }

    // 创建文件 false则失败 true则下一步
    private fun createFile(filePath: String?): Boolean {
        // True only when makeDIRAndCreateFile returns non-null. A null result or an exception
        // resets the state and sends message 1 through notifyFailure.
        var result = false
        try {
            if (makeDIRAndCreateFile(filePath) != null) {
                result = true
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

        if (!result) {
            notifyFailure()
        }
        return result
    }

    // 通知失败
    private fun notifyFailure() {
        // With no handler, the method neither resets the state nor sends anything.
        if (uiHandler == null) {
            return
        }
        // 重置
        reset()
        uiHandler!!.sendEmptyMessage(1)
    }

    // 暂停
    fun pause() {
        downloadState = DOWNLOAD_STATE_PAUSE
    }

    // 重置
    fun reset() {
        downloadState = DOWNLOAD_STATE_IDLE
    }

    /**
     * PAUSE and IDLE both count as not downloading.
     */
    fun isDownloading(): Boolean {
        return downloadState == DOWNLOAD_STATE_RUNNING
    }

    companion object {

        private const val DOWNLOADER_NAME = "download"
        /**
         * IDLE is the starting state. RUNNING is set by startDownload, PAUSE by pause and by a
         * failed task, and IDLE again by reset.
         */
        private const val DOWNLOAD_STATE_IDLE = 1
        private const val DOWNLOAD_STATE_RUNNING = 2
        private const val DOWNLOAD_STATE_PAUSE = 3
    }
}
