package com.tencent.mtt.hippy.common;

/** Stand-in for the Hippy SDK's factory type (not served): makes one native module. */
public interface Provider<T> {
    T get();
}
