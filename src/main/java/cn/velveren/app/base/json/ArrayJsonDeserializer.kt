package cn.velveren.app.base.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Registered as a hierarchy adapter, so every List-typed value is built here one element at a time
 * through the context.
 */
class ArrayJsonDeserializer : JsonDeserializer<List<Any>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<Any> {
        if (json.isJsonArray) {
            val asJsonArray = json.asJsonArray
            var type: Type? = null
            if (typeOfT is ParameterizedType) {
                //List<T>
                type = typeOfT.actualTypeArguments[0]
            } else if (typeOfT is WildcardType) {
                //? extends List<T>
                val bounds = typeOfT.upperBounds
                if (bounds.isNotEmpty() && bounds[0] is ParameterizedType) {
                    type = (bounds[0] as ParameterizedType).actualTypeArguments[0]
                }
            }
            // A raw List gives no element type, so the whole array is dropped and an empty list is
            // returned.
            if (type == null) {
                return emptyList()
            }
            val arrayList = ArrayList<Any>()
            for (jsonElement in asJsonArray) {
                val fromJson: Any = context.deserialize(jsonElement, type)
                arrayList.add(fromJson)
            }
            return arrayList
        }
        // An object or primitive where an array was expected yields an empty list, not an error.
        return emptyList()
    }
}
