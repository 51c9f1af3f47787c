package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (library not served; its native log writer exists only for
 * Android ABIs): each call goes to android.util.Log with the same tag and message.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
