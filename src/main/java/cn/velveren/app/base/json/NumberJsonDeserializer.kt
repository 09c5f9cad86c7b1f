package cn.velveren.app.base.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.tencent.srmsdk.logutil.LogUtil
import java.lang.reflect.Type

/**
 * targetClass picks the primitive to read; any class not listed below always yields Int 0.
 */
class NumberJsonDeserializer(clazz: Class<*>) : JsonDeserializer<Number> {

    private val targetClass: Class<*> = clazz

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Number {
        // An empty string such as "" falls through to the zero below instead of failing to parse.
        if (!json.isJsonNull && !json.asString.isNullOrEmpty()) {
            try {
                return when (targetClass) {
                    Short::class.java -> json.asShort
                    Int::class.java -> json.asInt
                    Long::class.java -> json.asLong
                    Float::class.java -> json.asFloat
                    Double::class.java -> json.asDouble
                    else -> 0
                }
            } catch (e: NumberFormatException) {
                // Text that is not a number, such as "abc", is logged and read as the zero below.
                LogUtil.e("", e)
            }
        }
        // null, empty or unreadable value: zero of the target type
        return when (targetClass) {
            Short::class.java -> 0.toShort()
            Int::class.java -> 0
            Long::class.java -> 0L
            Float::class.java -> 0F
            Double::class.java -> 0.0
            else -> 0
        }
    }
}
