/*
 * Stand-in for the login/pay SDK's init callback, not the SDK.
 */
package com.sjjh.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject obj);

    void onInitFailed(String errorCode, String errorMsg, String errorExt);
}
