package com.tencent.qapmsdk.common.report;

/** Stand-in for QAPM's report sink (the monitor is not served): the hooks are handed one; no report is sent here. */
public interface Reporter {
}
