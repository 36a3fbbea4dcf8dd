/*
 * Stand-in for the login/pay SDK, a sign-in and billing service, not the SDK: lifecycle calls,
 * the floating button and submitted role data are written to the log; init and logout succeed;
 * login is WeChat login, answered when the WeChat app's answer reaches WXEntryActivity; exit has
 * no channel dialog; pay always answers unpaid.
 */
package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huanyu.utils.HYGameImp;
import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.json.JSONObject;

public class JuHeSdk {

    private static final String TAG = "JuHeSdk";
    public static final String ERROR_WX_LOGIN = "-1";
    public static final String ERROR_UNPAID = "-2";

    private static JuHeSdk sInstance;

    protected JuHeSdk() {
    }

    public static synchronized JuHeSdk getInstance() {
        if (sInstance == null) {
            sInstance = new JuHeSdk();
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
        callBack.onInitSuccess(new JSONObject());
    }

    /** WeChat login: the WeChat app's answer reaches HYGameImp's WeChat login callback. */
    public void doJuHeLogin(final OnLoginCallBack callBack) {
        Log.d(TAG, "doJuHeLogin");
        HYGameImp.instance().setHYGameWxLoginCb(new HYGameImp.HYGameWxLoginCb() {
            @Override
            public void onLoginSuccess(String code) {
                callBack.onLoginSuccess(new JuHeUserInfo(code));
            }

            @Override
            public void onLoginFail(String msg) {
                callBack.onLoginFailed(ERROR_WX_LOGIN, msg, "");
            }
        });
    }

    public void doJuHeLogout(OnLogoutCallBack callBack) {
        callBack.onLogoutSuccess("logout");
    }

    public void doJuHeShowFloat() {
        Log.d(TAG, "doJuHeShowFloat");
    }

    public void doJuHeHideFloat() {
        Log.d(TAG, "doJuHeHideFloat");
    }

    public void doJuHeSubmitGameData(JuHeGameData data, String type) {
        Log.d(TAG, "doJuHeSubmitGameData " + type + " " + data);
    }

    public void doJuHeAppExit(OnAppExitCallBack callBack) {
        callBack.GameExit();
    }

    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
        Log.d(TAG, "doJuHePay " + payInfo);
        callBack.onPayFailed(ERROR_UNPAID, "unpaid", "");
    }
}
