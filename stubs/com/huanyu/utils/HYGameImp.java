/*
 * Stand-in for the channel SDK's HYGameImp, not the SDK: it holds the WeChat login callback that
 * the login/pay SDK stand-in sets and WXEntryActivity answers.
 */
package com.huanyu.utils;

public class HYGameImp {

    public interface HYGameWxLoginCb {
        void onLoginSuccess(String code);

        void onLoginFail(String msg);
    }

    private static final HYGameImp sInstance = new HYGameImp();
    private HYGameWxLoginCb mWxLoginCb;

    public static HYGameImp instance() {
        return sInstance;
    }

    public HYGameWxLoginCb getHYGameWxLoginCb() {
        return mWxLoginCb;
    }

    public void setHYGameWxLoginCb(HYGameWxLoginCb cb) {
        mWxLoginCb = cb;
    }
}
