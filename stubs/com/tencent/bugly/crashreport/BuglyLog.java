package com.tencent.bugly.crashreport;

/**
 * Stand-in for Tencent Bugly's BuglyLog (the real library attaches this log to reports it uploads to
 * Tencent's servers, which this workplace forbids): lines go to android.util.Log; the cache size is
 * only kept.
 */
public final class BuglyLog {

    private static int sCacheSize;

    private BuglyLog() {
    }

    public static void setCache(int byteSize) {
        // Only stored; Bugly itself keeps that many bytes of log for its reports.
        sCacheSize = byteSize;
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
