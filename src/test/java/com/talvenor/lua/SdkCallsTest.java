/*
 * Calls MainActivity's static SDK entry points as Lua would and checks both sides: what the
 * login/pay SDK stub logged under JuHeSdk, and the HY_EVENT notification passed to the Lua
 * function NativeNotify. Each test starts with a freshly launched activity and an empty log. The
 * stub answers init and logout with success and pay with unpaid. Login waits for a WeChat answer,
 * delivered here with WXEntryActivityTest.answerFromWeChat. paidPaymentGivesPayComplete swaps the
 * SDK's singleton to get a paid answer.
 */
package com.talvenor.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvevio.htt.wxapi.WXEntryActivityTest;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHePayInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The login/pay SDK as Lua calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
    }

    /** The SDK event of the last NativeNotify call, as the game reads it. */
    private static JSONObject lastSdkEvent() throws Exception {
        // Pending posted work runs first, so the latest notification is already in the log.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = MainActivityTest.logs("Cocos2dxLuaJavaBridge");
        // Only the last Lua call is read; an empty log makes this throw instead of returning an
        // event.
        String last = calls.get(calls.size() - 1);
        assertTrue(last, last.startsWith("NativeNotify "));
        JSONObject notification = new JSONObject(last.substring("NativeNotify ".length()));
        assertEquals("HY_EVENT", notification.getString("event"));
        // params arrives as a JSON string inside the notification, so it is parsed a second time
        // to reach the event's own fields.
        return new JSONObject(notification.getString("params"));
    }

    private static List<String> sdkLog() {
        return MainActivityTest.logs("JuHeSdk");
    }

    @Test
    public void initSdkTellsTheGameAndMarksInited() throws Exception {
        // initSDK is expected to report SDKInited through NativeNotify and to set the static
        // inited flag.
        MainActivity.initSDK();

        assertEquals("SDKInited", lastSdkEvent().getString("event"));
        assertTrue(MainActivity.isInited());
    }

    @Test
    public void weChatLoginGivesTheCodeAndFocusResumesOnlyWhileLoggingIn() throws Exception {
        MainActivity.SDKLogin();
        // While a login is pending, each focus change is expected to log once under
        // Cocos2dxActivity, two entries for losing and regaining focus.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(2, MainActivityTest.logs("Cocos2dxActivity").size());

        // answerFromWeChat is static, so WXEntryActivityTest's recorder is not installed; the
        // callback set by the stub's doJuHeLogin receives this answer and passes it to the SDK's
        // login callback.
        WXEntryActivityTest.answerFromWeChat(BaseResp.ErrCode.ERR_OK, "wx-code-7");
        JSONObject event = lastSdkEvent();
        assertEquals("onLoginSuccess", event.getString("event"));
        // success is the string "1", and code carries WeChat's auth code unchanged.
        assertEquals("1", event.getString("success"));
        assertEquals("wx-code-7", event.getString("code"));

        ShadowLog.clear();
        // Once login has finished, the same focus changes log nothing, so this focus handling
        // applies only to a pending login.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(List.of(), MainActivityTest.logs("Cocos2dxActivity"));
    }

    @Test
    public void deniedWeChatLoginGivesLogoutWithTheSdkErrorCode() throws Exception {
        MainActivity.SDKLogin();
        // The stub turns any WeChat failure into onLoginFailed with ERROR_WX_LOGIN; the game is
        // expected to see it as onLogout carrying that code.
        WXEntryActivityTest.answerFromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED, null);

        JSONObject event = lastSdkEvent();
        assertEquals("onLogout", event.getString("event"));
        assertEquals(JuHeSdk.ERROR_WX_LOGIN, event.getString("errorCode"));
    }

    @Test
    public void logoutGivesLogoutWithCodeZero() throws Exception {
        MainActivity.SDKLogout();

        JSONObject event = lastSdkEvent();
        assertEquals("onLogout", event.getString("event"));
        // The stub's logout always succeeds, and the game is expected to get errorCode "0" for it.
        assertEquals("0", event.getString("errorCode"));
    }

    @Test
    public void floatingButtonIsShownAndHidden() {
        MainActivity.SDKShowFloat();
        MainActivity.SDKHideFloat();

        // Each call reaches the SDK once, in call order.
        assertEquals(List.of("doJuHeShowFloat", "doJuHeHideFloat"), sdkLog());
    }

    private static void pay() {
        // Arguments in the order SDKPay takes them; price "6.00" and number "1" are looked for in
        // the SDK log below.
        MainActivity.SDKPay("Gold", "gold_60", "order-1", "60 gold", "6.00", "1", "ext",
                "role-1", "Hero", "10", "s1", "Server 1");
    }

    @Test
    public void unpaidPaymentGivesPayErrorWithTheSdkCode() throws Exception {
        pay();

        JSONObject event = lastSdkEvent();
        assertEquals("onPayError", event.getString("event"));
        // The SDK's error code is passed on in the success field and its message in msg.
        assertEquals(JuHeSdk.ERROR_UNPAID, event.getString("success"));
        assertEquals("unpaid", event.getString("msg"));
        // The first SDK log entry is the doJuHePay line; the printed pay info must hold the price
        // and number fields next to each other, in that order.
        assertTrue(sdkLog().get(0), sdkLog().get(0).contains("\"productPrice\":\"6.00\",\"productNumber\":\"1\""));
    }

    @Test
    public void paidPaymentGivesPayComplete() throws Exception {
        // The private static singleton is replaced by reflection with a subclass, allowed by the
        // protected constructor, whose doJuHePay reports success at once.
        Field instance = JuHeSdk.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object unpaidSdk = instance.get(null);
        instance.set(null, new JuHeSdk() {
            @Override
            public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
                callBack.onPaySuccess("paid");
            }
        });
        try {
            pay();
            JSONObject event = lastSdkEvent();
            assertEquals("onPayComplete", event.getString("event"));
            assertEquals("1", event.getString("success"));
        } finally {
            // The singleton outlives this test, so the earlier instance is put back even when an
            // assertion fails.
            instance.set(null, unpaidSdk);
        }
    }

    @Test
    public void roleDataReachesTheSdkInOrderWithItsType() {
        // The second argument is the role level and the last the creation time; each method is
        // expected to submit under its own type: CREATE_ROLE, ROLE_LOGIN, ROLE_LEVELUP.
        MainActivity.SDKCreateRole("role-1", "1", "Hero", "s1", "Server 1", "1700000000");
        MainActivity.SDKRoleLogin("role-1", "2", "Hero", "s1", "Server 1", "1700000000");
        MainActivity.SDKRoleData("role-1", "3", "Hero", "s1", "Server 1", "1700000000");

        // The same fields are expected in all three entries; only roleLevel differs.
        String fields = "{\"roleCreateTime\":\"1700000000\",\"roleId\":\"role-1\",\"roleLevel\":\"%s\","
                + "\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"Server 1\"}";
        assertEquals(List.of(
                "doJuHeSubmitGameData CREATE_ROLE " + String.format(fields, "1"),
                "doJuHeSubmitGameData ROLE_LOGIN " + String.format(fields, "2"),
                "doJuHeSubmitGameData ROLE_LEVELUP " + String.format(fields, "3")), sdkLog());
    }

    @Test
    public void extendedRoleDataSubmitsEmptyFieldsAndNothingForBadJson() throws Exception {
        // Input keys start with capitals; the submitted data is expected to use names starting in
        // lower case, fill absent fields with empty strings and keep ExtendInfo as a nested
        // object.
        MainActivity.SubmitGameData2("ROLE_LOGIN", "{\"RoleId\":\"role-1\",\"ExtendInfo\":{\"guild\":\"North\"}}");
        // Input that is not JSON is expected to submit nothing, so the log holds exactly one
        // entry.
        MainActivity.SubmitGameData2("ROLE_LOGIN", "not json");

        assertEquals(1, sdkLog().size());
        String entry = sdkLog().get(0);
        assertTrue(entry, entry.startsWith("doJuHeSubmitGameData ROLE_LOGIN "));
        JSONObject data = new JSONObject(entry.substring("doJuHeSubmitGameData ROLE_LOGIN ".length()));
        assertEquals("role-1", data.getString("roleId"));
        assertEquals("", data.getString("serverName"));
        assertEquals("", data.getString("roleReincarnation"));
        assertEquals("North", data.getJSONObject("extendInfo").getString("guild"));
    }

    @Test
    public void exitTellsTheGameToExit() throws Exception {
        // The stub calls GameExit at once, and the game is expected to be told DO_EXIT.
        MainActivity.doSDKExitGame();

        assertEquals("DO_EXIT", lastSdkEvent().getString("event"));
    }
}
