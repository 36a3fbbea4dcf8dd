/*
 * Connects the Cocos2d-x game to JuHeSdk. Each activity lifecycle callback is passed on to the SDK
 * after the superclass runs. Static entry points (init, login, logout, pay, exit, float, role
 * data) call the SDK, and each SDK callback is turned into a JSON string with an "event" key. That
 * string is passed to AppActivity.notifyToGame under the SDK_EVT tag. The static methods share the
 * inited and isSDKLoginning flags, and most of them cast getContext() to MainActivity, so they
 * need this activity to be the current context.
 */
package com.talvenor.lua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeConstants;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag sent as the first argument of every notifyToGame call here. The game tells events apart
     * by the "event" field inside the JSON.
     */
    private static String SDK_EVT = "HY_EVENT";
    /**
     * Set true only by onInitSuccess and false only by onInitFailed. It stays false until the init
     * callback arrives.
     */
    static boolean inited;
    /**
     * Starts true, is set true again by SDKLogin, and is cleared by each of the three login
     * callbacks. While it is true, onWindowFocusChanged calls resume().
     */
    private static boolean isSDKLoginning=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.setClassType("HYActivity");

        // The SDK receives the activity only after super.onCreate and setClassType have run.
        // afterCreate runs last.
        JuHeSdk.getInstance().onCreate(this);

        afterCreate();
    }




    /**
     * Returns false both before the init callback arrives and after a failure, so a caller polling
     * this cannot tell a pending init from a failed one.
     */
    public static boolean isInited(){
        return  inited;
    }
    public static void initSDK(){
        doJuHeInit();
    }


    /**
     * 初始化接口
     */
    public static void doJuHeInit(){
        // The cast throws ClassCastException if the Cocos2d-x context is not a MainActivity.
        // Success sends {"event":"SDKInited"} and failure sends {"event":"SDKInitFailed"}.
        JuHeSdk.getInstance().doJuHeInit((MainActivity)getContext(), new OnInitCallBack() {
            @Override
            public void onInitSuccess(JSONObject obj) {

                inited=true;
                Log.d("kxd", "Demo init result = " + obj.toString());
                JSONObject params = new JSONObject();
                try {
                    params.put("event", "SDKInited");
                // notifyToGame sits inside the try, so if put throws, the exception is printed and
                // the game is not notified.
                AppActivity.notifyToGame(SDK_EVT,params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
                inited=false;
                // On failure the user also sees a toast with the error code and message before the
                // game is told.
                Toast.makeText(Cocos2dxActivity.getContext(), "初始化失败:" + errorCode + " " + errorMsg, Toast.LENGTH_SHORT).show();
                Log.d("kxd","Demo init failed, errorCode= " + errorCode + ", errorMsg = " + errorMsg +", errorExt = " + errorExt);
                JSONObject params = new JSONObject();
                try {
                    params.put("event", "SDKInitFailed");
                AppActivity.notifyToGame(SDK_EVT,params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Shows a toast message on the UI thread.
     */
    public static void showToast(final String param){
        ((MainActivity)getContext()).runOnUiThread(new Runnable() {
            // A Toast must be created on the UI thread, so showToast posts this Runnable through
            // runOnUiThread and can be called from the game thread.
            @Override
            public void run() {
                Toast.makeText(Cocos2dxActivity.getContext(), param, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void endGame(){
        ((MainActivity)getContext()).finish();
        // Runs after finish(): the process is killed by its own pid, then System.exit(0) is
        // called, so later lifecycle callbacks may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Unlike SDKExitGame, this leaves the process running. GameExit only sends {"event":"DO_EXIT"}
     * so the game can shut down itself, and ChannelSDKExit only logs.
     */
    public static void doSDKExitGame(){
        JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {


            @Override
            public void GameExit() {
                //通知游戏退出
               AppActivity.notifyToGame(SDK_EVT,"{\"event\":\"DO_EXIT\"}");
            }

            @Override
            public void ChannelSDKExit() {
               Log.d("kxd","ChannelSDKExit");
            }
        });
    }



    @Override
    public void onDestroy() {

        // The superclass is torn down first and the SDK told afterwards. The lifecycle overrides
        // below each call super first, then the matching JuHeSdk method.
        super.onDestroy();

        JuHeSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JuHeSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 重写返回键
     */
    public void onBackPressed() {
        // The superclass may already have finished the activity by the time the SDK gets the back
        // press.
        super.onBackPressed();
        JuHeSdk.getInstance().onBackPressed(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        JuHeSdk.getInstance().onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        JuHeSdk.getInstance().onResume(this);
    }
    public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// resume() is called on every focus change while the flag is set, whether focus was gained
		// or lost.
		if (isSDKLoginning) {
			resume();
		}
	}

    @Override
    public void onStart() {

        super.onStart();
        JuHeSdk.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        JuHeSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JuHeSdk.getInstance().onRestart(this);
    }




    /**
     * 登录接口
     */
    public static void SDKLogin(){
    	// The flag is raised before the login request, so focus changes caused by the SDK's login
    	// screens trigger resume().
    	isSDKLoginning=true;
        JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
            @Override
            public void onLoginSuccess(JuHeUserInfo obj) {
                Toast.makeText(Cocos2dxActivity.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                // The success toast is shown before the event is sent, and the flag is cleared
                // only after notifyToGame returns.
                MainActivity.onLoginSuccess(obj);
                isSDKLoginning=false;
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
                Log.d("kxd", "onLoginFailed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // A login failure reaches the game as an onLogout event carrying the SDK's own
                // error code.
                onLogout(errorCode,errorMsg,errorExt);
                isSDKLoginning=false;
            }

            @Override
            public void onLogoutSuccess(String errorMsg) {
                // A logout reported through the login callback uses errorCode "0" and an empty
                // errorExt, the same shape SDKLogout sends on success.
                onLogout("0",errorMsg,"");
                isSDKLoginning=false;
            }
        });
    }


    /**
     * Sends the SDK user fields under fixed keys with success "1". The key names,
     * "channel_extexds" included, are the strings the game reads and must not change
     * independently.
     */
    public static void onLoginSuccess(JuHeUserInfo userInfo){
        JSONObject dic = new JSONObject();
        try {
            dic.put("event", "onLoginSuccess");
            dic.put("success", "1");
            dic.put("code", userInfo.getCode());
            dic.put("channel_id", userInfo.getChannel_id());
            dic.put("channel", userInfo.getChannel_name());
            dic.put("channel_uid", userInfo.getChannel_userid());
            dic.put("channel_extexds", userInfo.getChannel_extexds());
            dic.put("userid", userInfo.getJuhe_userid());
            dic.put("nickname", userInfo.getJuhe_nickname());
            dic.put("username", userInfo.getJuhe_username());
            dic.put("token", userInfo.getJuhe_token());
        AppActivity.notifyToGame(SDK_EVT,dic.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"event":"onLogout","errorCode":...,"msg":...,"errorExt":...}. errorCode is "0" for a
     * plain logout and the SDK code for a login failure.
     */
    public static void onLogout(String errorCode,String errorMsg,String errorExt){
        JSONObject dic = new JSONObject();
        try {
            dic.put("event", "onLogout");
            dic.put("errorCode", errorCode);
            dic.put("msg", errorMsg);
                    dic.put("errorExt",errorExt);
        AppActivity.notifyToGame(SDK_EVT,dic.toString());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    /**
     * 切换帐号
     */
    public static void SDKLogout(){

        JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
            @Override
            public void onLogoutSuccess(String errorMsg) {
                Log.d("kxd", "Demo logout success , msg = " + errorMsg);
                onLogout("0",errorMsg,"");
            }
            @Override
            public void onLogoutFailed(String errorMsg) {

            }
        });
    }
    /**
     * 隐藏浮点
     */
    public static void SDKHideFloat(){
        JuHeSdk.getInstance().doJuHeHideFloat();
    }

    /**
     * 显示浮点
     */
    public static void SDKShowFloat(){
        JuHeSdk.getInstance().doJuHeShowFloat();
    }



    /**
     * 充值接口
     */
    public static void SDKPay(String product_name,
                              String product_id,
                              String order_number,
                              String ext_info,
                              String price,
                              String num,
                              String ext1,
                              String roleId,
                              String roleName,
                              String roleLevel,
                              String serverId,
                              String serverName
    ){
        // Copies the game's arguments into the pay info unchanged, all as strings with no parsing.
        // order_number becomes the CP order id, ext_info the product description and ext1 the
        // extra field.
        JuHePayInfo payInfo = new JuHePayInfo();
        payInfo.setProductName(product_name);
        payInfo.setProductId(product_id);
        payInfo.setCpOrderId(order_number);
        payInfo.setProductDesc(ext_info);
        payInfo.setProductPrice(price);
        payInfo.setProductNumber(num);
        payInfo.setExtra(ext1);

        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleLevel(roleLevel);
        payInfo.setServerId(serverId);
        payInfo.setServerName(serverName);

        JuHeSdk.getInstance().doJuHePay(payInfo, new OnPayCallBack() {
            @Override
            public void onPaySuccess(String msg) {
                // Only the SDK message is passed on, and onPayComplete builds its event from fixed
                // values.
                onPayComplete(msg);
            }

            @Override
            public void onPayFailed(String errorCode, String errorMsg, String errorExt) {
        // onPayError takes the message first, so errorMsg and errorCode are passed in that order.
        // errorExt is not forwarded.
        onPayError(errorMsg, errorCode);
    }
    });
    }

    public static void onPayError(String msg,String errorCode){
        //支付失败回调
        JSONObject dic = new JSONObject();
        try {
            dic.put("event", "onPayError");
            // The error code from onPayFailed goes under "success". A null argument leaves that key
            // out of the event.
            if(errorCode!=null)
            dic.put("success", errorCode);
            if(msg!=null)
            dic.put("msg", msg);
        AppActivity.notifyToGame(SDK_EVT,dic.toString());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void onPayComplete(String msg){
        //支付完成回调
        JSONObject dic = new JSONObject();
        try {
            // The event always carries success "1" and the fixed completion text.
            dic.put("event", "onPayComplete");
            dic.put("success", "1");
            dic.put("msg", "支付完成");
        AppActivity.notifyToGame(SDK_EVT,dic.toString());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }
    /**
     * 退出接口
     */

    public static void SDKExitGame() {
        // Unlike doSDKExitGame, GameExit here finishes the activity and ends the process directly,
        // without notifying the game.
        JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {

           @Override
            public void GameExit() {
                ((MainActivity)Cocos2dxActivity.getContext()).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
          public void ChannelSDKExit() {
                Log.d("kxd","ChannelSDKExit");
            }
        });
    }


    /**
     * 提交游戏数据
     */
    public static void SubmitGameData(String type,String roleid,String rolelevel,String rolename,String serverid,String servername,String createTime){
        // Builds the role data from the arguments. The type string chooses the kind of report, and
        // the wrappers at the end pass the JuHeConstants values.
        JuHeGameData data = new JuHeGameData();
        data.setRoleCreateTime(createTime);
        data.setRoleId(roleid);
        data.setRoleLevel(rolelevel);
        data.setRoleName(rolename);
        data.setServerId(serverid);
        data.setServerName(servername);
        JuHeSdk.getInstance().doJuHeSubmitGameData(data,type);
    }
    /**
     * 提交扩展信息数据
     */
    public static void SubmitGameData2(String type,String jsonString){
        try {
            // A malformed string throws here, and nothing is submitted. optString yields "" for a
            // missing key, so {"RoleId":"7"} gives role id "7" and "" for every other text field.
            JSONObject jsonObj = new JSONObject(jsonString);
            JuHeGameData data = new JuHeGameData();
            data.setRoleCreateTime(jsonObj.optString("RoleCreateTime"));
            data.setRoleId(jsonObj.optString("RoleId"));
            data.setRoleLevel(jsonObj.optString("RoleLevel"));
            data.setRoleName(jsonObj.optString("RoleName"));
            data.setServerId(jsonObj.optString("ServerId"));
            data.setServerName(jsonObj.optString("ServerName"));
            data.setRoleVip(jsonObj.optString("RoleVip"));
            data.setRolePower(jsonObj.optString("RolePower"));
            data.setRoleParty(jsonObj.optString("RoleParty"));
            data.setRoleBalance(jsonObj.optString("RoleBalance"));
            data.setRoleReincarnation(jsonObj.optString("RoleReincarnation"));
            // optJSONObject returns null when ExtendInfo is absent or is not a JSON object, so the
            // SDK may receive null here.
            data.setExtendInfo(jsonObj.optJSONObject("ExtendInfo"));
            JuHeSdk.getInstance().doJuHeSubmitGameData(data,type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void SDKCreateRole(String roleid,String rolelevel,String rolename,String serverid,String servername,String createTime){
        // Reports role creation with the same fields as a role login.
        SubmitGameData(JuHeConstants.JUHE_DATA_CREATE_ROLE,roleid,rolelevel,rolename,serverid,servername,createTime);
    }
    public static void SDKRoleLogin(String roleid,String rolelevel,String rolename,String serverid,String servername,String createTime){
        SubmitGameData(JuHeConstants.JUHE_DATA_ROLE_LOGIN,roleid,rolelevel,rolename,serverid,servername,createTime);
    }
    public static void SDKRoleData(String roleid,String rolelevel,String rolename,String serverid,String servername,String createTime){
        // The SDK receives the level-up type for this call.
        SubmitGameData(JuHeConstants.JUHE_DATA_ROLE_LEVELUP,roleid,rolelevel,rolename,serverid,servername,createTime);
    }




}
