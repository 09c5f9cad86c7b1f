package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the Hippy SDK's mark of a native module (not served): its name for the page and its thread. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HippyNativeModule {
    enum Thread { BRIDGE, MAIN }

    String name();

    Thread thread() default Thread.BRIDGE;
}
