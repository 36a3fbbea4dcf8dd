/*
 * Reads the level and scale extras of each broadcast it receives and turns them into a whole
 * percentage. It then posts the message through the activity's runOnGLThread, so that the
 * NativeCallback call to Lua runs on the GL thread and not on the thread that received the
 * broadcast.
 */
package com.talvenor.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 把电量百分比发给lua
 * message format(split by space) UPT_BATTERY_LEVEL percent
 */
public class BatteryReceiver extends BroadcastReceiver {

    private final AppActivity activity;

    public BatteryReceiver(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // An intent without a level or scale sends nothing.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Integer division truncates the percentage. For example, a level of 57 on a scale of 200
        // gives 5700 / 200 = 28, not 28.5.
        final String msg = "UPT_BATTERY_LEVEL " + (level * 100 / scale);
        activity.runOnGLThread(new Runnable() {
            public void run() {
                // Lua's NativeCallback receives the whole text as one string.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("NativeCallback", msg);
            }
        });
    }
}
