/*
 * Hosts the Cocos2d-x Lua game: onCreate keeps the screen on, requests landscape and lets a
 * fullscreen window extend into the display cutout. Cutout geometry reaches Lua as a text message
 * through NativeCallback: the orientation detector notices rotation changes, waits half a second,
 * getCutoutAreas posts to the decor view, and updateCutoutAreas builds the message and runs the
 * Lua call on the GL thread. Static helpers find the running activity through getContext() to list
 * asset files, send JSON events to Lua through NativeNotify and register a battery receiver that
 * onDestroy unregisters.
 */
package com.talvenor.lua;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.sjjh.juhesdk.JuHeSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Default label returned by getClassType until setClassType replaces it; being static it
     * outlives any single activity instance.
     */
    static String clsName = "AppActivity";



    DebuggerUtils  utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 一旦游戏起来，屏幕就不再息屏
        setKeepScreenOn(true);
        // The detector stays enabled for the activity's lifetime and is disabled in onDestroy; it
        // is what triggers cutout updates after rotation.
        mOrientationDetector = new MyOrientationDetector(this);
        mOrientationDetector.enable();

        resetScreenOrientation();

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp= window.getAttributes();
        // Letting the window extend into the short-edge cutout means game content can sit under
        // the notch, which is why the cutout geometry is sent to Lua later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public class DebuggerUtils {
        //判断当前应用是否是debug状态
        public boolean isDebuggable(Context context)
        {
            try
            {
                // Reads the debuggable flag from the application info; any exception yields false.
                ApplicationInfo info = context.getApplicationInfo();
                return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        private boolean isUnderTraced() {
            int pid = android.os.Process.myPid();
            String tracerpid = null;
            String path = String.format(Locale.US, "/proc/%d/status", pid);
            File statusFile = new File(path);
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(statusFile);
                bufferedReader = new BufferedReader(fileReader);
                while ((tracerpid = bufferedReader.readLine()) != null) {
                    if (tracerpid.contains("TracerPid")) {
                        String[] splitArray = tracerpid.split(":");
                        if (splitArray.length == 2 && Integer.parseInt(splitArray[1].trim()) != 0) {
                            return true;
                        }
                    }
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        public void checkDebuggableInNotDebugModel(Context context) {
        }
    }
    public void afterCreate() {
        // Initialises crash reporting through CrashReportHelper, passing this activity.
        CrashReportHelper.initCrashReport(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        Log.v("ORIENTATION", (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE?"landscape":"portrait") + configuration.orientation);

        this.getGLSurfaceView();
    }

    /**
     * Keeps the receiver in a field so onDestroy can unregister it; the filter only matches
     * battery-change broadcasts.
     */
    static public void registerBatteryReceiver(){
        AppActivity activity = (AppActivity)AppActivity.getContext();
        activity.batteryReceiver = new BatteryReceiver(activity);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(activity.batteryReceiver, ifilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registerBatteryReceiver may never have run, and unregistering a receiver
        // that was never registered throws.
        if( batteryReceiver != null )
            this.unregisterReceiver(batteryReceiver);

        // Stops sensor callbacks so no further delayed cutout updates are scheduled from a
        // destroyed activity.
        mOrientationDetector.disable();
    }
    BatteryReceiver batteryReceiver = null;

    OrientationEventListener mOrientationListener = null;
    private MyOrientationDetector mOrientationDetector;

    int curOrientation = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the landscape request when the activity returns from being stopped, e.g. after
        // the user comes back from another app.
        this.resetScreenOrientation();
    }

    /**
     * 获取assets中指定路径下的所有文件（包含子目录）
     */
    public static ArrayList<String> getFileListInte(String strPath)
    {
        AssetManager assetMgr = AppActivity.getContext().getAssets();
        ArrayList<String> listFiles = new ArrayList<>();
        try {

            // A name with no "." is treated as a directory and recursed into, and the name itself
            // is still added after its contents: if "res" holds folder "ui" with "a.png", the
            // result is ["res/ui/a.png", "res/ui"]. An IOException is logged and the entries
            // gathered so far are returned.
            String[] assetFiles = assetMgr.list(strPath);
            for (int i = 0; i < assetFiles.length; i++)
            {
                String strSubPath = strPath+"/"+assetFiles[i];
                if (assetFiles[i].indexOf(".")<0)
                {
                    listFiles.addAll(getFileListInte(strSubPath));
                }
                listFiles.add(strSubPath);
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        return listFiles;
    }

    /**
     * 返回指定路径下的所有文件路径，每个路径后跟一个";"
     */
    public static String getFileList(String strPath)
    {
        // A ";" follows every entry, so the example above becomes "res/ui/a.png;res/ui;" and an
        // empty listing yields an empty string.
        ArrayList<String> listFiles = getFileListInte(strPath);

        String strFileList = "";
        for (String filePath : listFiles)
        {
            strFileList += filePath;
            strFileList += ";";
        }

        return strFileList;
    }

    /**
     * 在GL线程中把刘海屏信息发给lua，如果没有刘海，发送 0,0,0,0
     * message format(split by space) UPT_CUTOUT_AREA leftmargin,topmargin,rightmargin,bottommargin leftrect,toprect,rightrect,bottomrect;...;
     * 刘海区域格式： 左外边距,上外边距,右外边距,下外边距 之后每个刘海区以;结束
     *
     * */
    public static void updateCutoutAreas(){
        Cocos2dxActivity activity = (Cocos2dxActivity)AppActivity.getContext();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        // Below Android 9 nothing is sent; on 9 and later a null root insets value, as when the
        // view is not attached, also sends nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){

            WindowInsets wi = decorView.getRootWindowInsets();
            if(wi == null){

                Log.e("Cutout", "rootWindowInsets为空了");
                return ;
            }
            DisplayCutout dc = wi.getDisplayCutout();
            String msg;
            if(dc == null){
                Log.e("Cutout", "displayCutout为空");

                // 如果没有刘海屏，返回0,0,0,0
                msg = "UPT_CUTOUT_AREA 0,0,0,0";
            }else{
                List<Rect> lstRect = dc.getBoundingRects();

                // Safe insets come first, then each bounding rectangle followed by ";": for insets
                // 0,80,0,0 and one rectangle from (400,0) to (680,80) the message is
                // "UPT_CUTOUT_AREA 0,80,0,0 400,0,680,80;".
                msg = "UPT_CUTOUT_AREA " + dc.getSafeInsetLeft()+","+dc.getSafeInsetTop()+","+dc.getSafeInsetRight()+","+dc.getSafeInsetBottom() + " ";

                if(lstRect != null){

                    Rect r;
                    for (int i=0;i<lstRect.size();i++){

                        r = lstRect.get(i);
                        msg += r.left +","+r.top+","+r.right + ","+r.bottom+";";
                    }
                }
            }

            // Copied into a final local so the anonymous Runnable can capture it; NativeCallback
            // is invoked on the GL thread, where the engine runs its Lua code.
            final String src = msg;
            activity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("NativeCallback", src);
                }

            });
        }
    }

    /**
     * 更新刘海屏信息，在DecorView的下一次处理时调用 updateCutoutAreas
     */
    public static void getCutoutAreas() {

        // 仅在9.0以上才能调用
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){ return ;}

        Cocos2dxActivity activity = (Cocos2dxActivity)AppActivity.getContext();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        // Defers the read to a later pass of the UI thread's message queue instead of reading the
        // insets immediately.
        decorView.post(new Runnable() {
            public void run() {
                updateCutoutAreas();
            }
        });
    }

    /**
     * Last display rotation seen by the detector, one of the values 0 to 3 from getRotation;
     * starting at 0 means the first report from a landscape device (rotation 1 or 3) triggers an
     * update.
     */
    private int preRotation = 0;
    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // 当旋转角度不同时更新刘海信息
            WindowManager windowManager = (WindowManager) AppActivity.this.getSystemService(Context.WINDOW_SERVICE);
            // Sensor callbacks arrive for every small angle change, so work is only scheduled when
            // the display rotation actually differs, e.g. flipping from 1 to 3; the 500 ms delay
            // lets the rotation apply before getCutoutAreas reads the insets.
            if (preRotation != windowManager.getDefaultDisplay().getRotation()) {
                preRotation = windowManager.getDefaultDisplay().getRotation();
                // 延迟0.5s再更新
                new Handler().postDelayed(new Runnable (){
                    public void run() {
                        getCutoutAreas();
                    }
                }, 500);
            }

        }
    }

    /**
     * 恢复屏幕方向为横屏，根据系统版本允许随传感器或用户设置翻转
     * */
    private void resetScreenOrientation(){

        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // API 18 and later use USER_LANDSCAPE, which follows the user's rotation lock; API 9 to 17
        // use SENSOR_LANDSCAPE only when auto-rotate is on, otherwise fixed LANDSCAPE, which is
        // also the choice below API 9.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            int sensorDisable = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            if(sensorDisable != 0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
        }

        // 仅在方向不同时才设置
        if(orientation != this.getRequestedOrientation()){

            this.setRequestedOrientation(orientation);
        }
    }

    /**
     * 向lua层发送通知
     * @param event 通知事件
     * @param msg 要传递给lua的内容
     */
    public static void notifyToGame(final String event, final String msg){
        // With no activity the event is dropped; otherwise the JSON is built on the GL thread and
        // passed to the Lua global NativeNotify, so event "pay" with msg "ok" sends
        // {"event":"pay","params":"ok"}.
        Cocos2dxActivity activity = (Cocos2dxActivity)getContext();

        if (activity != null){
            activity.runOnGLThread(new Runnable() {
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("event", event);
                        object.put("params", msg);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("NativeNotify", object.toString());
                }
            });
        }
    }

    /**
     * Overwrites the shared static label with no checks, so whatever is passed, null included, is
     * what getClassType returns afterwards.
     */
    public static void setClassType(String cls){
        clsName = cls;
    }

    public static String getClassType(){
        return clsName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the aggregated SDK singleton so permission requests it made
        // through this activity receive their outcome, after the superclass has handled it.
        JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
