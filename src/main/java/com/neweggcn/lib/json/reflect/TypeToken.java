package com.neweggcn.lib.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The maker's own: captures a generic type through an anonymous subclass, {@code new TypeToken<List<X>>() {}.getType()}. */
public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
