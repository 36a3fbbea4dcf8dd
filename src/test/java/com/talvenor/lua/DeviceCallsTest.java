/*
 * Launches MainActivity under Robolectric and calls AppActivity's and MainActivity's static entry
 * points the way Lua would. The Lua calls they cause are read from the Cocos2dxLuaJavaBridge log
 * tag, and toasts from ShadowToast. The main looper is idled before each read so posted work has
 * run. ShadowLog is cleared after launch wherever the launch itself could already have logged a
 * Lua call.
 */
package com.talvenor.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.Surface;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** Lua calls for asset file lists, the display cutout, notifications and toasts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    /**
     * Runs pending main-looper work first, so calls that were posted rather than made at once are
     * in the log.
     */
    private static List<String> luaCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivityTest.logs("Cocos2dxLuaJavaBridge");
    }

    @Test
    public void fileListNamesEachAssetOfTheFolder() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // Each asset name keeps its folder path and is followed by a semicolon, the last one
        // included; an unknown folder gives an empty string.
        assertEquals("scripts/config.lua;scripts/main.lua;", AppActivity.getFileList("scripts"));
        assertEquals("", AppActivity.getFileList("missing"));
    }

    @Test
    public void cutoutAreasReachLua() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppActivity.getCutoutAreas();
        // With no cutout, all four inset values are 0 and no rectangle follows.
        assertEquals(List.of("NativeCallback UPT_CUTOUT_AREA 0,0,0,0"), luaCalls());

        ShadowLog.clear();
        ViewRootImpl viewRoot = activity.getWindow().getDecorView().getViewRootImpl();
        InsetsState state = new InsetsState(viewRoot.getInsetsController().getState(), true);
        // A copy of the current insets with a cutout added: 80 px at the top and one bounding
        // rectangle from x 100 to 220, y 0 to 80; onStateChanged hands it to the view root as if
        // the system had sent it.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null));
        viewRoot.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.getCutoutAreas();
        // Expected format: insets as left,top,right,bottom, a space, then each rectangle as
        // left,top,right,bottom followed by a semicolon.
        assertEquals(List.of("NativeCallback UPT_CUTOUT_AREA 0,80,0,0 100,0,220,80;"), luaCalls());
    }

    @Test
    public void displayRotationSendsCutoutAreasAfterHalfASecond() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before launch so that the activity finds one when it starts.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The display is turned to 90 degrees before the sensor event, and the test expects that
        // event to lead to a cutout report.
        shadowOf(windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {9.8f, 0f, 0f}).build());

        // 499 ms of looper time pass with no Lua call, and 1 more ms brings it, so the report is
        // expected exactly 500 ms after the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(List.of(), MainActivityTest.logs("Cocos2dxLuaJavaBridge"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("NativeCallback UPT_CUTOUT_AREA 0,0,0,0"), luaCalls());
    }

    @Test
    public void notifyToGameReachesNativeNotifyAndClassTypeIsKept() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();

        AppActivity.notifyToGame("pay", "ok");
        // Event and params are expected to reach the Lua function NativeNotify as one JSON object.
        assertEquals(List.of("NativeNotify {\"event\":\"pay\",\"params\":\"ok\"}"), luaCalls());
        // This overwrites the class type HYActivity that the launch is expected to set, as
        // MainActivityTest checks.
        AppActivity.setClassType("AppActivity");
        assertEquals("AppActivity", AppActivity.getClassType());
    }

    @Test
    public void showToastShowsTheText() {
        Robolectric.buildActivity(MainActivity.class).setup();

        MainActivity.showToast("server is full");
        // The toast is expected to be shown from posted work, so the looper is idled before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("server is full", ShadowToast.getTextOfLatestToast());
    }
}
