/*
 * Builds one app-wide Gson instance. It leaves out static, transient and volatile fields, writes
 * indented JSON with nulls kept, and parses leniently. It reads Short, Int, Long, Float and Double
 * through NumberJsonDeserializer and MutableList types through ArrayJsonDeserializer. A factory
 * wraps each adapter it is asked for in SafeTypeAdapter, so a value that fails to parse becomes
 * null instead of failing the document. GsonHolder hands out this same instance.
 */
package cn.velveren.app.base.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.tencent.srmsdk.logutil.LogUtil
import java.lang.reflect.Modifier

val gson: Gson = GsonBuilder()
    .excludeFieldsWithModifiers(
        Modifier.STATIC,
        Modifier.TRANSIENT,
        Modifier.VOLATILE
    )
    .setPrettyPrinting()
    .setLenient()
    .serializeNulls()
    .registerTypeAdapter(
        Short::class.java, NumberJsonDeserializer(Short::class.java)
    )
    .registerTypeAdapter(
        Int::class.java, NumberJsonDeserializer(Int::class.java)
    )
    .registerTypeAdapter(
        Long::class.java, NumberJsonDeserializer(Long::class.java)
    )
    .registerTypeAdapter(
        Float::class.java, NumberJsonDeserializer(Float::class.java)
    )
    .registerTypeAdapter(
        Double::class.java, NumberJsonDeserializer(Double::class.java)
    )
    .registerTypeHierarchyAdapter(
        MutableList::class.java, ArrayJsonDeserializer()
    )
    .registerTypeAdapterFactory(object : TypeAdapterFactory {
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // getDelegateAdapter returns the adapter Gson would pick if this factory were skipped,
            // so the wrapper never wraps itself.
            val delegate = gson.getDelegateAdapter(this, type)
            return SafeTypeAdapter(delegate)
        }
    })
    .create()

// Reads through the delegate and yields null instead of failing
private class SafeTypeAdapter<T>(private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {
    override fun write(out: JsonWriter?, value: T) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader?): T? {
        // The token and path are taken before the read. If peek itself throws, for example at the
        // end of input, start stays null and no skip is tried afterwards.
        val start = reader?.let { runCatching { it.peek() to it.path }.getOrNull() }
        return try {
            delegate.read(reader)
        } catch (e: Exception) {
            LogUtil.w("TypeAdapterFactory", e)
            // Only a value the delegate left unread (same token, same place) is skipped.
            if (start != null && runCatching { reader!!.peek() to reader.path }.getOrNull() == start) reader!!.skipValue()
            null
        }
    }
}

/** The shared [gson] by the holder's name that its callers use. */
object GsonHolder {
    val gson: Gson
        get() = cn.velveren.app.base.json.gson

    fun getInstance(): Gson = gson
}
