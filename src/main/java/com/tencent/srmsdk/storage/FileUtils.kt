/*
 * Small file helpers: hex-encoding bytes, computing a file's MD5 as lowercase hex, deleting a
 * plain file, and creating a file along with its parent directory. Failures are logged under TAG
 * and turned into an empty string or ignored, except in makeDIRAndCreateFile, whose IOException
 * reaches the caller.
 */
@file:JvmName("FileUtils")
@file:JvmMultifileClass

package com.tencent.srmsdk.storage

import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * Widens the byte to Int before masking, so (-1).toByte() and 0xff gives 255 rather than -1.
 */
infix fun Byte.and(int: Int) = toInt().and(int)

fun bytesToHexString(data: ByteArray): String {
    val mdBuilder = StringBuilder()
    for (b in data) {
        // Each byte becomes 0..255, whose hex is one or two lowercase digits; a single digit is
        // padded, so 5 gives 05 and -1 gives ff.
        val hexString = Integer.toHexString(b and 0xff)
        if (hexString.isEmpty()) {
            mdBuilder.append("00")
        } else {
            if (hexString.length == 1) {
                mdBuilder.append("0")
            }
            mdBuilder.append(hexString)
        }
    }
    return mdBuilder.toString()
}

fun deleteOnlyFile(path: String?) {
    if (TextUtils.isEmpty(path)) {
        return
    }
    val file = File(path)
    if (file.exists() && file.isFile) {
        safeFileDelete(file)
    }
}

fun getMD5FromFile(filePath: String?): String {
    if (TextUtils.isEmpty(filePath)) {
        return ""
    }
    // An empty path, a missing file and any read or digest error all give an empty string.
    if (!CacheUtil.fileIsExists(filePath!!)) {
        return ""
    }
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(filePath)
        val messageDigest = MessageDigest.getInstance("MD5")
        val byteBuffer = ByteArray(8192)
        var size: Int
        // Reads 8192 bytes at a time and stops when read returns 0 or -1.
        while (fis.read(byteBuffer).also { size = it } > 0)
            messageDigest.update(byteBuffer, 0, size)
        return bytesToHexString(messageDigest.digest())
    } catch (e: Exception) {
        Log.e(TAG, "e")
    } finally {
        try {
            fis?.close()
        } catch (e: IOException) {
            Log.e(TAG, "e")
        }
    }
    return ""
}

@Synchronized
@Throws(IOException::class)
fun makeDIRAndCreateFile(filePath: String?): File? {
    // Returns null without touching the disk when the cache directory is not enabled.
    if (!StorageUtil.isCacheDirectoryEnable()) {
        return null
    }
    val f = File(filePath)
    val dir = f.parent
    val destDir = File(dir)
    if (destDir.exists()) {
        // A plain file sitting at the parent path is deleted and replaced with a directory.
        if (!destDir.isDirectory) {
            destDir.delete()
            destDir.mkdirs()
            f.createNewFile()
        } else {
            if (!f.exists()) {
                f.createNewFile()
            }
        }
    } else {
        if (destDir.mkdirs()) {
            f.createNewFile()
        }
    }
    // Returned even when a create call failed, so the file may not exist.
    return f
}

fun safeFileDelete(file: File) {
    try {
        file.delete()
    } catch (e: SecurityException) {
        Log.e(TAG, "e")
    }
}
