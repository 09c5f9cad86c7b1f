/*
 * Stores and loads app files in four places: the private internal files directory, the cache
 * directory as .tmp files, the app's external files directory and the shared public external
 * directories. Each reader and writer takes a callback that receives an open stream, and `use`
 * closes that stream once the callback returns. Exceptions are logged rather than thrown, so
 * callers see failure only as a false result or, for the internal and temp readers, not at all.
 * External paths come from createFilePath, which the get* helpers wrap, and the external functions
 * first check that storage is mounted and, where needed, that a permission is granted.
 */
package com.tencent.srmsdk.storage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Log tag shared with the other storage helpers in this package, such as FileUtils.
 */
internal val TAG = "Storage"

//文件读取/存储"临时目录机制会有可能被系统清理的"
fun writeInternalFile(fileName: String, operator: (FileOutputStream) -> Unit): Boolean {
    // MODE_PRIVATE replaces any existing content with what the callback writes; true means the
    // callback finished without throwing.
    return try {
        Storage.application.openFileOutput(fileName, Context.MODE_PRIVATE)?.use {
            operator(it)
        } ?: return false
        true
    } catch (e: Exception) {
        Log.e(TAG, "writeInternalStorage", e)
        false
    }
}

/**
 * A missing file or a read error is only logged: the callback is not run and nothing tells the
 * caller.
 */
fun readInternalFile(fileName: String, operator: (FileInputStream) -> Unit) {
    try {
        Storage.application.openFileInput(fileName)?.use {
            operator(it)
        } ?: return
    } catch (e: Exception) {
        Log.e(TAG, "readInternalOrTempFile", e)
    }
}

fun writeTempFile(fileName: String, operator: (FileOutputStream) -> Unit): Boolean {
    return try {
        val file = getTempFile(fileName)
        // An existing file is kept by createNewFile and then truncated when the stream opens; the
        // exists check catches a creation that silently failed.
        file.createNewFile()
        if (!file.exists()) {
            return false
        }
        FileOutputStream(file).use {
            operator(it)
        }
        true
    } catch (e: Exception) {
        Log.e(TAG, "writeTempFile", e)
        false
    }
}

fun readTempFile(fileName: String, operator: (FileInputStream) -> Unit) {
    return try {
        // Builds the same cacheDir/<name>.tmp path as getTempFile; a missing file returns without
        // running the callback.
        val file = File(Storage.application.cacheDir, "$fileName.tmp")
        if (!file.exists()) {
            return
        }
        FileInputStream(file).use {
            operator(it)
        }
    } catch (e: Exception) {
        Log.e(TAG, "readTempFile", e)
        return
    }
}

private fun checkSdMounted(): Boolean {
    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
        Log.e(TAG, "sd is unmounted")
        return false
    }
    return true
}

private fun checkPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        Storage.application,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Directory type used when callers pass none; below KITKAT the Environment constant is
 * unavailable, so the same name is given as a literal.
 */
private val defaultType: String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        Environment.DIRECTORY_DOCUMENTS
    else
        "Documents"

/**
 * Returns null when the chosen external directory is unavailable. A name without a dot gets a
 * .file extension and subPath is wrapped in separators, so "log" with subPath "a/b" under
 * /x/Documents gives /x/Documents/a/b/log.file, while "log.txt" with no subPath gives
 * /x/Documents/log.txt.
 */
private fun createFilePath(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null,
    isPublic: Boolean
): String? {
    val dirFile = if (isPublic) {
        Environment.getExternalStoragePublicDirectory(type)
    } else {
        Storage.application.getExternalFilesDir(type)
    }
    val fixFileName = if (fileName.contains(".")) fileName else "$fileName.file"
    return dirFile?.run {
        if (subPath != null) {
            var fixSubPath = subPath
            if (!fixSubPath.startsWith(File.separator)) {
                fixSubPath = File.separator + fixSubPath
            }
            if (!fixSubPath.endsWith(File.separator)) {
                fixSubPath += File.separator
            }
            "$absolutePath${fixSubPath}$fixFileName"
        } else {
            "$absolutePath${File.separator}$fixFileName"
        }
    }
}

//KITKAT以下文件读写需要权限即可使用外部存储

//私有目录跟应用绑定
fun writeExternalPrivateFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null,
    operator: (FileOutputStream) -> Unit
): Boolean {
    if (!checkSdMounted()) {
        return false
    }
    // From KITKAT on, the app's own external files directory needs no storage permission, so the
    // check applies only to older versions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !checkPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ) {
        return false
    }
    return try {
        val filePath = createFilePath(fileName, type, subPath, false)?.run {
            File(this)
        } ?: return false
        // Creates the type and subPath directories before the file itself.
        filePath.parentFile.mkdirs()
        filePath.createNewFile()
        if (!filePath.exists()) {
            return false
        }
        FileOutputStream(filePath).use {
            operator(it)
        }
        true
    } catch (e: Exception) {
        Log.e(TAG, "writeExternalPrivateFile", e)
        false
    }
}

fun readExternalPrivateFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null,
    operator: (FileInputStream) -> Unit
): Boolean {
    if (!checkSdMounted()) {
        return false
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !checkPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    ) {
        return false
    }
    return try {
        // Returns false without running the callback when the directory is unavailable or the file
        // does not exist.
        val filePath = getExternalPrivateFile(fileName, type, subPath)
        if (filePath == null || !filePath.exists()) {
            return false;
        }
        FileInputStream(filePath).use {
            operator(it)
        }
        true
    } catch (e: Exception) {
        Log.e(TAG, "readExternalPrivateFile", e)
        false
    }
}

fun writeExternalPublicFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null,
    operator: (FileOutputStream) -> Unit
): Boolean {
    if (!checkSdMounted()) {
        return false
    }
    // Public directories are shared, so the permission is required on every version.
    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        return false
    }
    return try {
        // This writer creates neither the file nor its directories; it returns false unless the
        // file already exists at the built path.
        val filePath = getExternalPublicFile(fileName, type, subPath)
        if (filePath == null || !filePath.exists()) {
            return false;
        }
        FileOutputStream(filePath).use {
            operator(it)
        }
        true
    } catch (e: Exception) {
        Log.e(TAG, "writeExternalPublicFile", e)
        false
    }
}

//读取共有目录不跟应用绑定，可读写
fun readExternalPublicFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null,
    operator: (FileInputStream) -> Unit
): Boolean {
    if (!checkSdMounted()) {
        return false
    }
    if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
        return false
    }
    return try {
        // No exists check here: a missing file makes FileInputStream throw, which is logged and
        // gives false.
        val filePath = createFilePath(fileName, type, subPath, true)?.run {
            File(this)
        } ?: return false
        FileInputStream(filePath).use {
            operator(it)
        }
        true
    } catch (e: Exception) {
        Log.e(TAG, "readExternalPublicFile", e)
        false
    }
}

fun getInternalFile(fileName: String): File {
    return File(Storage.application.filesDir, fileName)
}

/**
 * The .tmp suffix is added here, so callers pass the bare name.
 */
fun getTempFile(fileName: String): File {
    return File(Storage.application.cacheDir, "$fileName.tmp")
}

fun getExternalPublicFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null
): File? {
    return createFilePath(fileName, type, subPath, true)?.run {
        File(this)
    }
}

fun getExternalPrivateFile(
    fileName: String,
    type: String = defaultType,
    subPath: String? = null
): File? {
    return createFilePath(fileName, type, subPath, false)?.run {
        File(this)
    }
}
