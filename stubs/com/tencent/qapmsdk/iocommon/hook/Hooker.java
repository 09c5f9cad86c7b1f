package com.tencent.qapmsdk.iocommon.hook;

/** Stand-in for one of QAPM's native I/O hooks (the monitor is not served): whether it is in place, and taking it out. */
public interface Hooker {
    boolean isReady();

    void unhook();
}
