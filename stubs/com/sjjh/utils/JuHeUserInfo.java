/*
 * Stand-in for the login/pay SDK's user info, not the SDK.
 */
package com.sjjh.utils;

/** The stand-in's WeChat login fills only the auth code; the SDK's own account fields stay null. */
public class JuHeUserInfo {

    private final String code;

    public JuHeUserInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getChannel_id() {
        return null;
    }

    public String getChannel_name() {
        return null;
    }

    public String getChannel_userid() {
        return null;
    }

    public String getChannel_extexds() {
        return null;
    }

    public String getJuhe_userid() {
        return null;
    }

    public String getJuhe_nickname() {
        return null;
    }

    public String getJuhe_username() {
        return null;
    }

    public String getJuhe_token() {
        return null;
    }
}
