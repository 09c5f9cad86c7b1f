package com.tencent.srmsdk.storage

import android.os.StatFs
import java.io.File

/** Where the app keeps its cache: [Storage.cacheDirName] under the app's external (else internal) files. */
object StorageUtil {
    private const val MIN_FREE_BYTES = 10L * 1024 * 1024

    val cacheRootDir: String
        @JvmName("cacheRootDirPath") get() {
            val base = Storage.application.getExternalFilesDir(null) ?: Storage.application.filesDir
            return File(base, Storage.cacheDirName).apply { mkdirs() }.absolutePath
        }

    fun getCacheRootDir(): String = cacheRootDir

    fun isCacheDirectoryEnable(): Boolean = File(cacheRootDir).let { it.isDirectory && it.canWrite() }

    /** Less than 10 MB left where the cache lies. */
    fun isSDCardFull(): Boolean = StatFs(cacheRootDir).availableBytes < MIN_FREE_BYTES
}

/** Sizes and cleans the cache's folders. */
object CacheUtil {
    fun fileIsExists(path: String): Boolean = File(path).exists()

    /** The size of everything under [path], as "12.3MB" (or "0.0KB"). */
    fun cacheSize(path: String): String {
        val bytes = File(path).walkBottomUp().filter { it.isFile }.sumOf { it.length() }
        return if (bytes < 1024 * 1024) String.format("%.1fKB", bytes / 1024.0) else String.format("%.1fMB", bytes / 1024.0 / 1024.0)
    }

    /** Deletes the files under [path], keeping the folder itself. */
    fun cleanMyCacheFile(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
