/*
 * Receives the result of a WeChat authorization request that the opensdk routes to this activity,
 * and reports it to the HYGameImp login callback. onCreate reads the app id from manifest
 * meta-data, creates the API object and hands it the launching intent, which makes the API call
 * onReq or onResp on this handler. onResp reports success or failure and then finishes the
 * activity.
 */
package com.cyvevio.htt.wxapi;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huanyu.utils.HYGameImp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Filled in onCreate from the manifest meta-data entry GGOD_WX_APPID; if the package lookup
     * throws, it keeps its previous value (initially empty), and being static it is shared by
     * every instance.
     */
    public static String WX_APP_ID = "";       //微信申请的APPId

    private static final String TAG = "WXEntryActivityLog";
    private IWXAPI api;              //微信请求功能的接口
    public static String openid;             //微信登录信息
    public static String unionId;            //微信登录信息
    public static String headImgUrl;         //微信登录信息
    public static String nickname;           //微信登录信息
    public static String accessToken;              //微信登录信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // GET_META_DATA is needed, otherwise metaData is not populated on the returned
            // ApplicationInfo.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            WX_APP_ID =  appInfo.metaData.getString("GGOD_WX_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);   //申请微信请求功能的接口实例
        // Must run after the API object exists; it parses the intent that launched this activity
        // and dispatches it to onReq or onResp.
        api.handleIntent(getIntent(), this);    //处理微信回调
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq: " + baseReq.openId + ", " + baseReq.transaction);
    }


    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);
        // Every branch ends in finish(), so the activity closes after one response; denied and
        // cancelled also show a short toast, while any other code reports its number, e.g. a code
        // of -3 gives failure text ending in ":-3".
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:   //用户拒绝授权
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("用户拒绝授权登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:    //用户取消授权
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("用户取消授权登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:    //授权成功

                // The cast assumes the response came from a SendAuth login request; only the
                // temporary authorization code is passed on, and no token exchange happens here.
                String code = ((SendAuth.Resp)baseResp).code;
                Log.d(TAG, "fhws code: " + code);
                HYGameImp.instance().getHYGameWxLoginCb().onLoginSuccess(code);

                finish();
                break;
            default:    //其他错误(发送失败、不支持等)
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("微信授权登录失败:" + baseResp.errCode);
                finish();
                break;
        }
    }

}
