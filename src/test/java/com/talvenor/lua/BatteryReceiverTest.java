/*
 * Launches MainActivity, registers the battery receiver through AppActivity, sends
 * ACTION_BATTERY_CHANGED broadcasts and reads what was passed to Lua from the
 * Cocos2dxLuaJavaBridge log tag. The log is cleared after setup, so each result holds only the
 * calls caused by that broadcast.
 */
package com.talvenor.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The battery level to Lua, and the receiver removed on destroy. */
@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void launchAndRegister() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppActivity.registerBatteryReceiver();
        ShadowLog.clear();
    }

    private List<String> sendBattery(Integer level, Integer scale) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        if (level != null) intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        if (scale != null) intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        controller.get().getApplicationContext().sendBroadcast(intent);
        // Idling the main looper delivers the broadcast and runs any work posted from it before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivityTest.logs("Cocos2dxLuaJavaBridge");
    }

    @Test
    public void batteryLevelReachesLuaAsPercent() {
        // 45 of 50 gives 45 * 100 / 50 = 90.
        assertEquals(List.of("NativeCallback UPT_BATTERY_LEVEL 90"), sendBattery(45, 50));
    }

    @Test
    public void intentWithoutScaleSendsNothing() {
        // A missing scale reads as -1, which the receiver rejects before any Lua call.
        assertEquals(List.of(), sendBattery(45, null));
    }

    @Test
    public void receiverIsRemovedOnDestroy() {
        // The same valid broadcast after destroy must cause no call, so the activity's teardown is
        // expected to unregister the receiver.
        controller.pause().stop().destroy();
        assertEquals(List.of(), sendBattery(45, 50));
    }
}
