/*
 * Stand-in for the login/pay SDK's exit callback, not the SDK.
 */
package com.sjjh.callback;

public interface OnAppExitCallBack {
    void GameExit();

    void ChannelSDKExit();
}
