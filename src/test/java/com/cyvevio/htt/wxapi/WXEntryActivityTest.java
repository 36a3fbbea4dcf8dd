/*
 * Drives WXEntryActivity with answers built by the WeChat SDK's own sender and checks what reaches
 * the WeChat login callback that HYGameImp holds. answerFromWeChat turns an error code and auth
 * code into a started-activity intent and builds the activity from it. The @Before method replaces
 * that callback with one that records each answer, so each test compares the recorded list and
 * checks that the activity is finishing. HYGameImp keeps a single static callback, so the recorder
 * must be set before the activity is built, and any later setHYGameWxLoginCb call replaces it.
 */
package com.cyvevio.htt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huanyu.utils.HYGameImp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat app's auth answer reaches the SDK's WeChat login callback. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Answers in arrival order, as "success <code>" or "fail <msg>"; JUnit makes a new test
     * instance for each test, so the list starts empty every time.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Starts WXEntryActivity as the WeChat app does: the WeChat SDK's own sender builds the intent,
     * with WeChat's token in its bundle and a checksum of its content.
     */
    public static WXEntryActivity answerFromWeChat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and code under the SDK's own keys, and the token entry is added
        // next to them in the same bundle.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Context context = RuntimeEnvironment.getApplication();
        args.targetPkgName = context.getPackageName();
        // The appid in this content URI is the value the first test expects WX_APP_ID to hold.
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.bundle = bundle;
        // A false result would leave no started intent, so a failed send is caught here rather
        // than as a null intent on the next line.
        assertTrue(MMessageActV2.send(context, args));
        // Robolectric records started intents instead of launching them; building the activity
        // with this intent and setup() runs its create, start and resume with the answer in hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Before
    public void recordLoginCallback() {
        HYGameImp.instance().setHYGameWxLoginCb(new HYGameImp.HYGameWxLoginCb() {
            @Override
            public void onLoginSuccess(String code) {
                answers.add("success " + code);
            }

            @Override
            public void onLoginFail(String msg) {
                answers.add("fail " + msg);
            }
        });
    }

    @Test
    public void grantedAuthReportsTheCodeAndFinishes() {
        WXEntryActivity activity = answerFromWeChat(BaseResp.ErrCode.ERR_OK, "auth-code-1");

        // WX_APP_ID must match the appid the sender put into the content URI.
        assertEquals("wx0000000000000000", WXEntryActivity.WX_APP_ID);
        assertEquals(List.of("success auth-code-1"), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledAuthReportsAFailureAndFinishes() {
        // A cancel carries no auth code, and the expected failure text is a fixed message without
        // the error code.
        WXEntryActivity activity = answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertEquals(List.of("fail 用户取消授权登录"), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherErrorReportsAFailureAndFinishes() {
        WXEntryActivity activity = answerFromWeChat(BaseResp.ErrCode.ERR_SENT_FAILED, null);

        // Any other error is expected to have its code appended to the failure message, here
        // ERR_SENT_FAILED.
        assertEquals(List.of("fail 微信授权登录失败:" + BaseResp.ErrCode.ERR_SENT_FAILED), answers);
        assertTrue(activity.isFinishing());
    }
}
