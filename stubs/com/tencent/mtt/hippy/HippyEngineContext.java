package com.tencent.mtt.hippy;

/** Stand-in for the Hippy engine's context (the Hippy SDK is not served): what a native module is made with. */
public interface HippyEngineContext {
}
