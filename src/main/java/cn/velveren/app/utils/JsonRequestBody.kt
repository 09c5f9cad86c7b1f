/*
 * Builds a JSON object request body from key/value pairs, serialized by Gson with a JSON content
 * type. beginObject and endObject open and close nested maps on a stack, and a nested map is
 * attached to its parent only at endObject. Because of that, the begin and end calls must be
 * balanced, and any object still open at build is left out. FilePart separately wraps a local
 * image file as a multipart form field.
 */
package cn.velveren.app.utils

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class JsonRequestBody private constructor(private val params: Map<String, Any>) {

    fun toRequestBody(): RequestBody {
        return toJson2(this.params).toRequestBody("application/json;charset=utf-8".toMediaType())

    }

    /**
     * An empty map gives "{}" directly, without calling Gson.
     */
    private fun toJson2(params: Map<String, Any>): String = if (params.isEmpty()) {
        "{}"
    } else {
        Gson().toJson(params)
    }


    class Builder {
        private val rootParams = mutableMapOf<String, Any>()
        private val nestedStack = mutableListOf<Pair<String, MutableMap<String, Any>>>()

        /**
         * Writes into the innermost open object if there is one, otherwise into the root; a
         * repeated key overwrites the earlier value.
         */
        fun put2(key: String, value: Any): Builder {
            if (nestedStack.isNotEmpty()) {
                nestedStack.last().second[key] = value
            } else {
                rootParams[key] = value
            }

            return this
        }

        /**
         * A null value is skipped, so the key is absent from the JSON rather than written as null.
         */
        fun put(key: String, value: Any?): Builder = apply { value?.let { put2(key, it) } }

        fun buildRequestBody(): RequestBody = toRequestBody()

        fun beginObject(key: String): Builder {
            // For example, beginObject("a").put("b", 1).endObject() gives {"a":{"b":1}}, and
            // nesting a second beginObject before the end puts that object inside "a".
            nestedStack.add(key to mutableMapOf())
            return this
        }

        fun endObject(): Builder {
            // Closes the innermost open object and stores it under its key in the enclosing open
            // object, or on the root when none is open. Calling this with nothing open throws.
            val ret = nestedStack.removeAt(nestedStack.size - 1)
            put2(ret.first, ret.second)
            return this
        }

        fun build(): JsonRequestBody {
            // As with the array builder, the body holds the builder's rootParams map itself, not a
            // copy.
            return JsonRequestBody(rootParams)
        }

        fun toRequestBody(): RequestBody {
            return build().toRequestBody()
        }
    }

    // 把本地图片文件包装成上传用的表单项
    object FilePart {
        fun createImagePart(path: String): MultipartBody.Part {
            val file = File(path)
            val requestBody = file.asRequestBody("image/jpg".toMediaType())
            // The form field name is fixed and the file name is the path's last segment; OkHttp
            // reads the file only when the body is written.
            return MultipartBody.Part.createFormData("multipartFile", file.name, requestBody)
        }
    }
}
