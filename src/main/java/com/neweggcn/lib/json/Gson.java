package com.neweggcn.lib.json;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * The maker's own JSON binding, written over the served Gson: fields are named by this package's
 * {@link SerializedName}, parse faults come out as this package's {@link JsonParseException}.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
            .setFieldNamingStrategy(field -> {
                SerializedName name = field.getAnnotation(SerializedName.class);
                return name != null ? name.value() : field.getName();
            })
            .create();

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonParseException {
        return fromJson(json, (Type) classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonParseException {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
