package com.tencent.mtt.hippy.modules;

/** Stand-in for the Hippy SDK's promise (not served): a module's answer to the page's call. */
public interface Promise {
    void resolve(Object value);

    void reject(Object error);
}
