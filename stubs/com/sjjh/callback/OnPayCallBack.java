/*
 * Stand-in for the login/pay SDK's pay callback, not the SDK.
 */
package com.sjjh.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String errorCode, String errorMsg, String errorExt);
}
