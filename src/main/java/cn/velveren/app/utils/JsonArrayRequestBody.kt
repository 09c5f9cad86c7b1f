/*
 * Collects JSONObjects through the Builder into a JSONArray and turns it into an OkHttp JSON
 * request body. The constructor is private, so the Builder is the only way to create one. build
 * passes in the Builder's own array, not a copy, so objects added after build also show up in that
 * body.
 */
package cn.velveren.app.utils

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class JsonArrayRequestBody private constructor(private val params: JSONArray) {


    fun toRequestBody(): RequestBody {
        // An empty builder gives the body "[]".
        return toJsonString().toRequestBody(
            "application/json;charset=utf-8".toMediaType()
        )

    }

    fun toJsonString(): String = params.toString()


    class Builder {
        private val array = JSONArray()

        fun add(jsonObject: JSONObject) : Builder {
            array.put(jsonObject)
            return this
        }

        fun build() : JsonArrayRequestBody {
            return JsonArrayRequestBody(array)
        }

        fun toRequestBody() : RequestBody {
            return build().toRequestBody()
        }
    }
}
