/*
 * Checks that launching MainActivity installs CrashReportHelper, that a thread dying from an
 * uncaught exception gets a report in crash.log, and that the exception still reaches the handler
 * that was set before launch.
 */
package com.talvenor.lua;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A crash report after start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportHelperTest {

    /**
     * Read when the test instance is made, before the test changes the default handler, and put
     * back after each test so the crash helper does not stay installed for later tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsWrittenToCrashLogAndHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // Set before launch so the helper keeps this lambda as its previous handler; it records
        // the exception instead of ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        final IllegalStateException crash = new IllegalStateException("lost the game state");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "game-worker");
        worker.start();
        // The handler runs on the dying thread before it ends, so join waits until crash.log is
        // written and the exception is handed on.
        worker.join();

        String log = new String(Files.readAllBytes(
                new File(activity.getFilesDir(), CrashReportHelper.CRASH_FILE).toPath()));
        assertTrue(log, log.contains("thread game-worker"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: lost the game state"));
        // The stack trace was filled in where the exception was made, inside this test method, so
        // its frames name this class.
        assertTrue(log, log.contains("at com.talvenor.lua.CrashReportHelperTest"));
        assertSame(crash, handedOn.get(0));
    }
}
