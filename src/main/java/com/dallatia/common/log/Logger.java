/*
 * Writes each entry first to Android's log and then, under the class lock, to one append-mode file
 * that init opens and close releases. init, flush and close take the same lock, so lines in the
 * file never interleave. All public level methods, the short aliases included, funnel into write,
 * which formats once for both outputs.
 */
package com.dallatia.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Each entry goes to Android's log and, once {@link #init} has run, to the day's
 * file "<name>_yyyyMMdd.log" in the log folder, which the log manager lists and shares.
 * A message is a format for {@link String#format} only when arguments follow it.
 */
public final class Logger {

    /**
     * null until init succeeds and again after close; entries then go to Android's log only.
     */
    private static Writer writer;

    private Logger() {
    }

    public static synchronized void init(Context context, String name, String logDir) {
        // Closing first lets init be called again, for example for a new folder, without leaving
        // the old file open.
        close();
        File dir = new File(logDir);
        dir.mkdirs();
        // The date is fixed when init runs, so a process that runs past midnight keeps writing the
        // earlier day's file until init runs again.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, name + "_" + day + ".log"), true);
        } catch (IOException e) {
            // On failure writer stays null, because close cleared it, and entries go to Android's
            // log only.
            Log.e("Logger", "cannot open the log file in " + logDir, e);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        write(Log.VERBOSE, tag, null, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, null, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        write(Log.INFO, tag, null, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        write(Log.WARN, tag, null, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        write(Log.ERROR, tag, null, format, args);
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        write(Log.ERROR, tag, throwable, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, null, format, args);
    }

    public static void printf(String tag, String format, Object... args) {
        write(Log.INFO, tag, null, format, args);
    }

    public static void v(String tag, String format, Object... args) {
        write(Log.VERBOSE, tag, null, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, null, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        write(Log.INFO, tag, null, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        write(Log.WARN, tag, null, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write(Log.ERROR, tag, null, format, args);
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        write(Log.ERROR, tag, throwable, format, args);
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static void write(int level, String tag, Throwable throwable, String format, Object... args) {
        // Without arguments the text is used as is, so a literal % is kept. With arguments the
        // text goes through String.format, and an invalid format throws from here.
        String message = args == null || args.length == 0 ? String.valueOf(format) : String.format(Locale.US, format, args);
        if (throwable != null) {
            message += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(level, tag, message);
        synchronized (Logger.class) {
            if (writer != null) {
                try {
                    // Log.VERBOSE is 2 and the levels run up to ERROR at 6, so level minus VERBOSE
                    // indexes "VDIWE": ERROR gives index 4, 'E'. Each line reads date, time with
                    // milliseconds, then letter/tag: message.
                    writer.write(String.format(Locale.US, "%tF %<tT.%<tL %c/%s: %s%n", new Date(), "VDIWE".charAt(level - Log.VERBOSE), tag, message));
                    // Written through, so the log manager reads and shares what has been logged so far.
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
