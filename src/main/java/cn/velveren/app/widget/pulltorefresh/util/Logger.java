/*
 * Sends widget log output to Android Log through a single static printer: info goes to Log.i, and
 * errors are logged at error level as the full stack trace string.
 */
package cn.velveren.app.widget.pulltorefresh.util;

import android.util.Log;

/**
 * 日志记录
 */
public class Logger {
    private static boolean debugEnabled = true;
    private static LogPrinter printer = new LogPrinter();


    public static void info(String tag, String msg) {
        printer.info(tag, msg);
    }

    public static class LogPrinter {

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }
    }


    public static void error(String tag, Throwable throwable) {
        // getStackTraceString keeps the full trace, with causes, in one message.
        printer.error(tag, Log.getStackTraceString(throwable));
    }
}
