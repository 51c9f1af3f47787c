/*
 * init installs this object as the process-wide uncaught-exception handler and keeps the
 * application whose context the crash path reads. For a non-null throwable it shows a toast and
 * gathers the app version and the static fields of Build into deviceInfo. It then writes them with
 * the stack traces to a timestamped log file, waits two seconds and ends the app through
 * DallaTiaApplication.exitApp.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    /**
     * The pattern uses only hyphens, so the formatted time can go into a file name.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Called only when uncaughtException receives a null throwable; every non-null one is handled
     * here and ends with exitApp.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public DallaTiaApplication app;
    /**
     * Reused across calls: each crash overwrites entries with the same key rather than clearing
     * the map.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /** Becomes the handler of uncaught exceptions, keeping the previous one as defaultHandler. */
    public final void init(DallaTiaApplication application) {
        this.app = application;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        if (ex != null) {
            com.blankj.utilcode.util.ToastUtils.showShort(app.getApplicationContext().getResources().getString(R.string.IDS_CRASH_PROBLEM));
            handled = true;
            Context context = app.getApplicationContext();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    // A null versionName is stored as the text "null" so the entry is still
                    // written.
                    String versionName = pi.versionName == null ? "null" : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CrashHandler", "an error occured when collect package info", e);
            }

            // getDeclaredFields returns every field Build declares, and get(null) reads static
            // values. A field that is non-static, or whose value is null so toString throws, fails
            // alone in the catch below without stopping the loop.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }
            saveCrashLog(ex);
        }

        // handled is true for any non-null throwable, so the previous handler runs only for a null
        // one, and only if one was set.
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the short toast time to appear before the process exits.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }

            DallaTiaApplication.exitApp();
        }
    }

    /**
     * Builds "key=value" lines from deviceInfo, then the throwable's stack trace followed by the
     * trace of each cause in its chain, and writes them under FileUtil.crashDir. Returns the file
     * name when no exception occurs, even if storage was not mounted and nothing was written, and
     * null when writing fails.
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The millisecond timestamp keeps apart two crashes within the same second, giving
            // names like "java-crash-<time>-<millis>.log".
            String fileName = "java-crash-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(FileUtil.crashDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The path is plain concatenation, so crashDir must end with a separator.
                FileOutputStream fos = new FileOutputStream(FileUtil.crashDir + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }
}
