package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Stand-in for Tencent Bugly's CrashReport. The real library uploads reports to Tencent's servers,
 * which this workplace forbids, so this one sends nothing anywhere: it keeps the strategy (the user
 * id, device kind and app channel only label reports, so they are not kept), and while enabled it hands an uncaught Java exception to the strategy's
 * CrashHandleCallback (crash type 0, "Java Crash") before passing it on to the handler that was
 * installed before it.
 */
public final class CrashReport {

    private static final int CRASHTYPE_JAVA_CRASH = 0;

    private static volatile UserStrategy sStrategy;
    private static volatile boolean sEnabled = true;
    private static boolean sHandlerInstalled;

    private CrashReport() {
    }

    /**
     * appId and isDebug are ignored; Bugly uses them to pick the app and to log verbosely.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
                                                    UserStrategy strategy) {
        sStrategy = strategy;
        if (!sHandlerInstalled) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    // Only uncaught Java exceptions reach the callback; Bugly also reports native
                    // crashes and ANRs.
                    handleCrash(throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
            sHandlerInstalled = true;
        }
    }

    private static void handleCrash(Throwable throwable) {
        UserStrategy strategy = sStrategy;
        if (!sEnabled || strategy == null || strategy.getCrashHandleCallback() == null) {
            return;
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        try {
            // The returned map is discarded, whereas Bugly attaches it to the report as extra
            // data.
            strategy.getCrashHandleCallback().onCrashHandleStart(CRASHTYPE_JAVA_CRASH,
                    throwable.getClass().getName(), throwable.getMessage(), stack.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void enableBugly(boolean enable) {
        sEnabled = enable;
    }

    /** Report settings given to initCrashReport. */
    public static class UserStrategy {
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String appChannel) {
            return this;
        }

        public synchronized UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
            return this;
        }

        public synchronized CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }
    }

    /** Told about a crash before it is handled further; returns extra data for the report. */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                   String errorMessage, String errorStack) {
            return null;
        }
    }
}
