/*
 * Stand-in for the login/pay SDK's logout callback, not the SDK.
 */
package com.sjjh.callback;

public interface OnLogoutCallBack {
    void onLogoutSuccess(String errorMsg);

    void onLogoutFailed(String errorMsg);
}
