package com.talvenor.lua;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends a report of each uncaught exception (time, thread name, stack trace) to crash.log in the
 * app's files folder, then hands the exception on to the handler installed before it, so the
 * process still ends as it would have.
 */
public class CrashReportHelper implements Thread.UncaughtExceptionHandler {

    static final String CRASH_FILE = "crash.log";

    private final File crashFile;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashReportHelper(File crashFile, Thread.UncaughtExceptionHandler previousHandler) {
        this.crashFile = crashFile;
        this.previousHandler = previousHandler;
    }

    public static void initCrashReport(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A game activity created again keeps the handler installed the first time.
        if (current instanceof CrashReportHelper) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReportHelper(new File(context.getFilesDir(), CRASH_FILE), current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(crashFile, true))) {
            writer.println("---- " + new Date() + " thread " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashReport", "crash.log not written: " + e.getMessage());
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
