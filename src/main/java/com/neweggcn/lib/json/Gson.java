package com.neweggcn.lib.json;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * The maker's own JSON binding, written over the served Gson: fields are named by this package's
 * {@link SerializedName}, parse faults come out as this package's {@link JsonParseException}.
 */
public class Gson {
    private final com.google.gson.Gson gson = create(null);

    private static String jsonName(java.lang.reflect.Field field) {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name != null ? name.value() : field.getName();
    }

    /** True where a class below the field's own, up from owner, declares a field of the same JSON name. */
    private static boolean shadowed(Class<?> owner, java.lang.reflect.Field field) {
        if (owner == null || owner == field.getDeclaringClass() || !field.getDeclaringClass().isAssignableFrom(owner)) {
            return false;
        }
        for (Class<?> c = owner; c != field.getDeclaringClass(); c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && jsonName(f).equals(jsonName(field))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A Gson whose classes may redeclare a field of their superclass under the same JSON name: the
     * subclass's field is bound, the superclass's one left out (owner: the class bound that way).
     */
    private static com.google.gson.Gson create(Class<?> owner) {
        com.google.gson.ExclusionStrategy shadow = new com.google.gson.ExclusionStrategy() {
            public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                try {
                    return shadowed(owner, f.getDeclaringClass().getDeclaredField(f.getName()));
                } catch (NoSuchFieldException e) {
                    return false;
                }
            }

            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        };
        return new com.google.gson.GsonBuilder()
                .setFieldNamingStrategy(Gson::jsonName)
                .addSerializationExclusionStrategy(shadow)
                .addDeserializationExclusionStrategy(shadow)
                .registerTypeAdapterFactory(new com.google.gson.TypeAdapterFactory() {
                    public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson g, com.google.gson.reflect.TypeToken<T> type) {
                        Class<?> raw = type.getRawType();
                        if (raw == owner || raw.isInterface() || raw.getName().startsWith("java")) {
                            return null;
                        }
                        java.util.Set<String> names = new java.util.HashSet<>();
                        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !names.add(jsonName(f))) {
                                    return Gson.create(raw).getAdapter(type);
                                }
                            }
                        }
                        return null;
                    }
                })
                .create();
    }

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
