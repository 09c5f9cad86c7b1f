/*
 * Maps between image uris and file paths through the MediaStore. getImagePath handles document
 * uris of type media by looking up their id in the images table through getDataColumn, and handles
 * other content uris through getFilePath. getImageUri goes the other way: it finds the row whose
 * DATA equals a path, or inserts one for an existing file. getFilePath uses the application stored
 * by ImagePicker.init.
 */
package com.tencent.srmsdk.imagepicker

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File

object ImageUtils {

/*获取实际地址*/
fun getFilePath(uri: Uri): String? {
    var path: String? = null
    val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
    val cursor: Cursor? = ImagePicker.application.contentResolver.query(uri, projection, null, null, null)
    if (cursor != null) {
        if (cursor.moveToFirst()) {
            val columnIndex: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // getColumnIndex gives -1 when the provider has no DATA column, so path stays null.
            if (columnIndex > -1) {
                path = cursor.getString(columnIndex)
            }
        }
        cursor.close()
    }
    return path
}

fun getImagePath(context: Context, uri: Uri?): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // 如果是document类型的 uri, 则通过document id来进行处理
        if (DocumentsContract.isDocumentUri(context, uri)) { // 使用 ':' 分割
            // A document id such as "media:42" splits into type "media" and row id "42", and that
            // id becomes the _ID selection argument.
            val id: Array<String> = DocumentsContract.getDocumentId(uri).split(":").toTypedArray()
            val type: String? = id?.get(0) // 解析出数字格式的 id
            var selection: String? = null
            var selectionArgs: Array<String>? = null
            if ("media" == type) {
                selection = MediaStore.Images.Media._ID + "= ?"
                selectionArgs = arrayOf(id[1])
            }
            // For any other type, selection and its args stay null and null is returned.
            return if (selection == null) null else getDataColumn(context, selection, selectionArgs)
        }
    }
    // Content URIs are read through their DATA column; other URIs give null.
    if (uri != null && "content".equals(uri.scheme, ignoreCase = true)) return getFilePath(uri)
    return null
}

fun getImageUri(context: Context, src: String): Uri? {
    val cursor: Cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(src), null)!!

    if (cursor != null && cursor.moveToFirst()) {
        // The row id is appended to the external images base uri below, so id 42 yields a uri
        // ending in /media/42.
        val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        cursor.close()
        val baseUri: Uri? = Uri.parse("content://media/external/images/media")
        return Uri.withAppendedPath(baseUri, "" + id)
    } else {
        cursor.close()
        // When no row matches the path, a new row is inserted only if the file exists; otherwise
        // the result is null.
        if (File(src).exists()) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DATA, src)
            return context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )!!
        } else {
            return null
        }
    }
}

fun getImageUri(context: Context, file: File): Uri? = getImageUri(context, file.absolutePath)

/** The DATA column of the first image row that the selection finds, or null. */
fun getDataColumn(context: Context, selection: String?, selectionArgs: Array<String>?): String? {
    // use closes the cursor on every exit, including the early return inside the block.
    context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media.DATA), selection, selectionArgs, null)?.use {
        if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
    }
    return null
}
}
