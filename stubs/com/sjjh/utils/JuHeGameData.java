/*
 * Stand-in for the login/pay SDK's game data, not the SDK.
 */
package com.sjjh.utils;

import org.json.JSONObject;

public class JuHeGameData extends JuHeFields {

    public void setRoleCreateTime(String value) {
        set("roleCreateTime", value);
    }

    public void setRoleId(String value) {
        set("roleId", value);
    }

    public void setRoleLevel(String value) {
        set("roleLevel", value);
    }

    public void setRoleName(String value) {
        set("roleName", value);
    }

    public void setServerId(String value) {
        set("serverId", value);
    }

    public void setServerName(String value) {
        set("serverName", value);
    }

    public void setRoleVip(String value) {
        set("roleVip", value);
    }

    public void setRolePower(String value) {
        set("rolePower", value);
    }

    public void setRoleParty(String value) {
        set("roleParty", value);
    }

    public void setRoleBalance(String value) {
        set("roleBalance", value);
    }

    public void setRoleReincarnation(String value) {
        set("roleReincarnation", value);
    }

    public void setExtendInfo(JSONObject value) {
        set("extendInfo", value);
    }
}
