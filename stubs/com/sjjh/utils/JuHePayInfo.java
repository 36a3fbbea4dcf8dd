/*
 * Stand-in for the login/pay SDK's pay info, not the SDK.
 */
package com.sjjh.utils;

public class JuHePayInfo extends JuHeFields {

    public void setProductName(String value) {
        set("productName", value);
    }

    public void setProductId(String value) {
        set("productId", value);
    }

    public void setCpOrderId(String value) {
        set("cpOrderId", value);
    }

    public void setProductDesc(String value) {
        set("productDesc", value);
    }

    public void setProductPrice(String value) {
        set("productPrice", value);
    }

    public void setProductNumber(String value) {
        set("productNumber", value);
    }

    public void setExtra(String value) {
        set("extra", value);
    }

    public void setRoleId(String value) {
        set("roleId", value);
    }

    public void setRoleName(String value) {
        set("roleName", value);
    }

    public void setRoleLevel(String value) {
        set("roleLevel", value);
    }

    public void setServerId(String value) {
        set("serverId", value);
    }

    public void setServerName(String value) {
        set("serverName", value);
    }
}
