/*
 * Launches MainActivity under Robolectric and checks the window flags, orientation and static
 * state the launch sets. It also checks that each lifecycle, result and back-press callback
 * reaches the login/pay SDK, whose stub logs every call under the JuHeSdk tag. The other test
 * classes in this package use logs to read what a tag recorded.
 */
package com.talvenor.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starting the game, and the activity's lifecycle handed to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Messages logged under tag since ShadowLog was last cleared, oldest first; callers compare
     * these strings exactly.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchSetsUpTheGameWindowAndTellsTheSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("com.cyvevio.htt", activity.getPackageName());
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                lp.layoutInDisplayCutoutMode);
        // USER_LANDSCAPE allows either landscape side, as the user's rotation setting permits.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("HYActivity", AppActivity.getClassType());
        // AppActivity is expected to keep the running activity as its static context.
        assertEquals(activity, AppActivity.getContext());
        assertTrue(logs("JuHeSdk").contains("onCreate"));
    }

    @Test
    public void lifecycleReachesTheSdkAndRestartSetsTheOrientationAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLog.clear();

        controller.pause().stop();
        // The orientation is changed while the activity is stopped, so restart must set it back to
        // USER_LANDSCAPE for the next assertion to pass.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.restart();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        controller.resume();
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // Called directly, and the SDK log must show both codes: RESULT_OK is -1, hence
        // "onActivityResult 3 -1".
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // A change to portrait is expected to be logged once under ORIENTATION as "portrait"
        // followed by the value of ORIENTATION_PORTRAIT.
        controller.configurationChange(portrait);
        activity.onBackPressed();
        controller.pause().stop().destroy();

        List<String> sdk = logs("JuHeSdk");
        // Each call only has to appear somewhere in the log; order is checked separately below,
        // for stop and restart only.
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult 3 -1", "onRequestPermissionsResult 7", "onBackPressed", "onDestroy"}) {
            assertTrue(call, sdk.contains(call));
        }
        // The entry right after onStop must be onRestart, so the restart is expected to reach the
        // SDK before anything else does.
        assertEquals("onRestart", sdk.get(sdk.indexOf("onStop") + 1));
        assertEquals(List.of("portrait" + Configuration.ORIENTATION_PORTRAIT), logs("ORIENTATION"));
    }
}
