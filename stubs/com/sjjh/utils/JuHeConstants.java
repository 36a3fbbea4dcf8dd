/*
 * Stand-in for the login/pay SDK's constants, not the SDK.
 */
package com.sjjh.utils;

/** The kinds of role data that the game submits. */
public class JuHeConstants {
    public static final String JUHE_DATA_CREATE_ROLE = "CREATE_ROLE";
    public static final String JUHE_DATA_ROLE_LOGIN = "ROLE_LOGIN";
    public static final String JUHE_DATA_ROLE_LEVELUP = "ROLE_LEVELUP";
}
