/*
 * Hosts the Unity game and connects it to the ad SDK (DuoKuAdSDK), the platform SDK (DKPlatform)
 * and the NorbetroKeyData statistics SDK. onCreate first configures the ad SDK and starts the
 * platform SDK. It then checks runtime permissions, which lead to initADSDK either at once or
 * through a permission result. Only the init callback sets isinitAD, and showAd refuses to load
 * anything until it is true. The public ad methods take a tag that the ad callbacks pass back to
 * the Unity object "Main Camera" through sendToUnitys. Permission request code 1024 belongs to SDK
 * initialisation and 1023 to a deferred showAd, whose tag waits in MyViewTag.
 */
package com.yd.ljdm.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.norbetro.analysis.sdk.NorbetroKeyData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{

    private static final String TAG = "MainActivity";

    private static final String initADSuccess = "InitAD_Success";
    private static final String initADLoading = "InitAD_Loading";
    private static final String initADFailure = "InitAD_Failure";
    /**
     * Written only by the InitListener in initADSDK. It starts false, so a showAd that arrives
     * before that callback shows the failure toast and returns.
     */
    private Boolean isinitAD = false;
    private String  initADStatus = initADLoading;
    /**
     * Tag of the latest showAd call. onRequestPermissionsResult reads it to replay showAd once
     * request 1023 is granted.
     */
    private String MyViewTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "start.....") ;
        // Order matters here: the ad SDK is configured before initPermission can reach initADSDK,
        // and isinitAD stays false until that init callback reports code 0.
        initinFirsts();
        initBaiDuSDK();
        initPermission();
        initView();

        // Runs on every creation of this activity, so the login event is sent on every launch,
        // while registration is sent once.
        initKD();
    }

    private void initinFirsts() {

        // Same configuration as MyApplications.initDuoKuSDK, with debug off, applied again with
        // the application context.
        DuoKuAdSDK.getInstance().initApplication(getApplication());
        //是否上线,上线版本不会有日志
        DuoKuAdSDK.getInstance().setOnline(true,this);
        DuoKuAdSDK.getInstance().setDebug(false);
    }

    /**
     * The "> M" test sends API 23 (M) itself to the else branch, where initADSDK checks the
     * phone-state permission again for M and above. Above 23 the SDK is initialised when all
     * three permissions are already granted; the missing ones are requested with code 1024, whose
     * grant runs initADSDK.
     */
    private void initPermission(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 未获得的权限为空，表示都获得了
            if (permissions.size() == 0) {
                initADSDK();
            } else {
                // The answer arrives in onRequestPermissionsResult. There, only a full grant runs
                // initADSDK; any denial opens this app's details settings screen.
                requestPermissions(permissions.toArray(new String[0]), 1024);
            }
        }else {
            initADSDK();
        }
    }


    /**
     * Caches a type 4 video for seat 2052473 and plays it when the SDK reports it ready. It
     * returns early with a toast if the SDK is not initialised. Above API 23 it also returns early
     * if any of the three permissions is missing, after requesting them with code 1023.
     */
    public void showAd(String viewTag) {
        // Stored before any check, so a 1023 grant replays this tag; a second call before the
        // grant arrives overwrites it.
        MyViewTag = viewTag;
        if(!isinitAD){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("广告初始化失败，请重新登录");
                }
            });
            return;
        }
        // Same three-permission check as initPermission, again skipped at API 23 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 未获得的权限为空，表示都获得了
            if (permissions.size() != 0) {
                showToast("加载广告缺少权限，请开启权限加载广告");
                String[] para = new String[permissions.size()];
                permissions.toArray(para);
                // Code 1023 replays showAd with this tag once the permissions are granted.
                requestPermissions(para,1023);
                return;
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("广告加载中请稍等。。。");
            }
        });
        // Declared final so the listener can hand the same entity to showVideoImmediate.
        final ViewEntity viewEntity = new ViewEntity();
        //广告类型修改
        viewEntity.setType(4);
        //广告方向修改
        viewEntity.setDirection(1);
        //广告位ID
        viewEntity.setSeatId(2052473);

        // Playback starts only from onReady, posted to the UI thread. Unity hears nothing unless
        // onComplete or onFailMsg fires.
        DuoKuAdSDK.getInstance().cacheVideo(this, viewEntity, new CallBackListener() {
            @Override
            public void onReady() {

                Log.e(TAG, "onReady");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DuoKuAdSDK.getInstance().showVideoImmediate(MainActivity.this,viewEntity);
                    }
                });
            }

            //视频播放完成回调
            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete");
                // viewTag here is this call's parameter captured by the listener, not MyViewTag,
                // so each request answers with its own tag even if showAd is called again
                // meanwhile.
                sendToUnitys("onComplete",viewTag);
            }

            @Override
            public void onClick(int type) {
                // Type 1 is logged as a close and any other value as a click; neither is reported
                // to Unity.
                Log.e("AD", type == 1 ? "关闭" : "点击广告");
            }

            @Override
            public void onFailMsg(String desc) {
                Log.e(TAG, "onFailMsg: " + desc);
                sendToUnitys("onFailMsg",viewTag);
            }
        });
    }

    /**
     * Caches a type 8 full-screen video for seat 2052474. Unlike showAd, it does not check
     * isinitAD or permissions and does not set MyViewTag. onReady calls
     * showFullScreenVideoImmediate directly inside the callback, without runOnUiThread.
     */
    public void showAd2(String viewTag) {

        final ViewEntity viewEntity = new ViewEntity();

        //横竖屏（0/1）
        viewEntity.setDirection(1);
        //广告位ID
        viewEntity.setSeatId(2052474);
        //广告类型修改
        viewEntity.setType(8);
        DuoKuAdSDK.getInstance().cacheFullScreenBlockVideo(this, viewEntity, new CallBackListener() {
            @Override
            public void onReady() {

                Log.e(TAG, "onReady");
                DuoKuAdSDK.getInstance().showFullScreenVideoImmediate(MainActivity.this,viewEntity);
            }

            //视频播放完成回调
            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete");
                // Replies to Unity with the same method names as showAd, so the caller can tell
                // the two ad kinds apart only by the tag it passed.
                sendToUnitys("onComplete",viewTag);
            }

            @Override
            public void onClick(int type) {
                Log.e(TAG, type == 1 ? "关闭" : "点击广告");
            }

            @Override
            public void onFailMsg(String desc) {
                Log.e(TAG, "onFailMsg: " + desc);
                sendToUnitys("onFailMsg",viewTag);
            }
        });
    }



/**
 * Starts DKPlatform in basic mode. The reply is parsed as JSON, and only a function_code of 5001
 * produces the success log. Nothing else in the class depends on the outcome.
 */
private void initBaiDuSDK() {
    DKPlatform.getInstance().init(this, false, DKPlatformSettings.SdkMode.SDK_BASIC, new IDKSDKCallBack() {
        @Override
        public void onResponse(String paramString) {
            Log.e(TAG, "initBaiDu: " + "paramString: " + paramString);
            try {
                JSONObject json = new JSONObject(paramString);
                // getInt throws a JSONException when the key is missing or the text is not JSON;
                // the catch below only prints the stack trace.
                if (json.getInt("function_code") == 5001) {
                    Log.e(TAG, "initBaiDu_SDK success");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    });
}


    /**
     * Caches and plays a type 4 video with no seat ID set and no tag. Completion, clicks and
     * failures are only logged, never sent to Unity.
     */
    public void getVideoView(){
        final ViewEntity viewEntity = new ViewEntity();

        //广告类型修改
        viewEntity.setType(4);
        //横竖屏（0/1）
        viewEntity.setDirection(1);
        DuoKuAdSDK.getInstance().cacheVideo(this, viewEntity, new CallBackListener() {
            @Override
            public void onReady() {
                //缓存成功
                Log.e(TAG,"缓存成功");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DuoKuAdSDK.getInstance().showVideoImmediate(MainActivity.this,viewEntity);
                    }
                });


            }

            //视频播放完成回调
            @Override
            public void onComplete() {
                //视频播放完成,可以获取奖励
                Log.e(TAG,"视频播放完成,可以获取奖励");
            }

            @Override
            public void onClick(int type) {
                Log.e(TAG, type == 1 ? "关闭" : "点击广告");
            }

            @Override
            public void onFailMsg(String desc) {
                Log.e(TAG,"Error:"+desc);
            }
        });



    }


    @Override
    protected void onPause()
    {
        // Statistics are paused before super.onPause and the suspension service is stopped after
        // it; onResume resumes statistics in the matching spot before super.onResume.
        DKPlatform.getInstance().pauseBaiduMobileStatistic(this);
        super.onPause();
        DKPlatform.getInstance().stopSuspenstionService(this);
    }

    @Override
    protected void onResume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(this);
        super.onResume();

        // bdgameInit runs on every resume, including the first one right after onCreate; its reply
        // is only logged.
        DKPlatform.getInstance().bdgameInit(this, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                Log.e(TAG, "onResume " + "paramString: " + paramString);
            }
        });
    }




    /**
     * Posts the toast through runOnUiThread, so callers on SDK callback threads can use it
     * directly.
     */
    public void showToast(final String desc){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this,desc,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void showLogE(Object desc){
        Log.e(TAG, "desc: " + desc);
    }

    /**
     * Forwards a game pause to DKPlatform and only logs the reply.
     */
    public void stopGames(){

        DKPlatform.getInstance().bdgamePause(this, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString)
            {
                Log.e(TAG, "stopGames: " + "paramString: " + paramString);
            }
        });
    }

    /**
     * The app closes only once DKPlatform answers. finish followed by killProcess ends the whole
     * process, Unity player included, not just this activity.
     */
    public void exitGame(){
        DKPlatform.getInstance().bdgameExit(this, new IDKSDKCallBack()
        {
            public void onResponse(String paramString)
            {
                MainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Despite the name, this hands the application to DKPlatform's init; it does not touch
     * DuoKuAdSDK or isinitAD.
     */
    public void initAD() {
        Log.e(TAG, " init SDK： ");
        DKPlatform.getInstance().invokeBDInitApplication(getApplication());
    }



    /**
     * Same as initinFirsts except that debug logging is turned on.
     */
    public void initDuoKuSDK(){
        DuoKuAdSDK.getInstance().initApplication(getApplication());
        //是否上线,上线版本不会有日志
        DuoKuAdSDK.getInstance().setOnline(true,this);
        DuoKuAdSDK.getInstance().setDebug(true);

    }

    public void initQuick(){

    }

    public void initQuickChannel(String series,String channelId){

    }

    /**
     * From API 23 up, initialisation waits for READ_PHONE_STATE. If it is missing, the user is
     * asked again with code 1024 and the method returns; the grant comes back here through
     * onRequestPermissionsResult.
     */
    public void initADSDK(){
        Log.e(TAG, "init AD SDK" );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    showToast("请开启设备号权限");
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1024);
                }
            });
            return;
        }

        //********************************************************初始化SDK**********************************************************
        DuoKuAdSDK.getInstance().init(MainActivity.this, new InitListener() {
            //接口回调返回状态码
            @Override
            public void onBack(int code, String desc) {
                if (code == 0) {
                    Log.e(TAG, "init ad success" );
                    isinitAD = true;
                } else {
                    Log.e(TAG, "init Adsdk error: " + desc);
                    // Any non-zero code clears the flag, so a later failed init undoes an earlier
                    // success.
                    isinitAD = false;
                    //初始化失败
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches Unity or the default handler; it always starts the platform exit flow
        // in exitGame.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitGame();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void initView(){

    }

    /**
     * 向unity发送消息
     */
    public void sendToUnitys(String methods, String tag) {
        Log.e(TAG, "method: " + methods + " tag: " + tag);
        // UnitySendMessage calls the method named by methods on the Unity object "Main Camera",
        // passing tag as its single string argument; callers here pass "onComplete" or
        // "onFailMsg".
        UnityPlayer.UnitySendMessage("Main Camera", methods, tag);
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // A single denial fails the whole set.
            if (grantResult == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays tell of a request cancelled while another was open; that one answers.
        if (grantResults.length == 0) return;

        // Code 1024 comes from initPermission or initADSDK. A full grant resumes initialisation;
        // any denial sends the user to this app's settings page.
        if (requestCode == 1024) {

        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initADSDK();
        } else {

            Log.i("ad_","闪屏错误 ： " + permissions);
            showToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
        }

        // Code 1023 comes from showAd. On a grant, showAd runs again with MyViewTag, which repeats
        // the isinitAD and permission checks.
        if( requestCode == 1023){
            if(hasAllPermissionsGranted(grantResults)){
                showAd(MyViewTag);
            }else{
                Log.i("ad_","闪屏错误 ： " + permissions);
                showToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }

    }



    /**
     *      以下均为与后台通讯接口
     */


    /**
     * 初始化kd sdk
     * 并进行登录请求
     * 数据统计部分接口
     */
    private void initKD(){

        // Order: InitSDK first, then the user info update, the one-time registration event and the
        // login event, all using the device-derived ID.
        Log.e(TAG, "initkd" );
        //初始化
        NorbetroKeyData.InitSDK(this,5143,"YOUR_APP_KEY","YOUR_CHANNEL_ID");

        //更新用户信息，每次拉起游戏时更新。
        refreshUserInfo();
        //判断是否可用注册，true则进行注册事件
        String keys =(String) SPUtils.get(this,"isFirstsKey","");
        // The flag is written before the event, so registration is reported only while SPUtils
        // returns an empty value for this key.
        if(TextUtils.isEmpty(keys)){
            SPUtils.put(this,"isFirstsKey","isFirstsKey");
            Log.e(TAG, "useRegEvent");
            NorbetroKeyData.useRegEvent(this);
        }

        Log.e(TAG, "getuserID():" + getuserID()  );

        //登录事件，登录完成时调用。
        NorbetroKeyData.userLoginEvent(this);
    }

    /**
     * 更新用户信息，在拉起游戏时调用。
     * 设置用户数据到sdk
     */
    public void refreshUserInfo() {
       // The device-derived ID fills both of the first two arguments. Every other argument is a
       // constant, so a given device reports the same info on every launch.
       NorbetroKeyData.updateUserInfo(getuserID(), getuserID(), "游客", 1, 0, 0, "9000", 0, 0);
    }



    /**
     * userID starts empty, so getSerialNumber is always tried first, and getDeviceSerialNumber
     * only when it returns an empty string.
     */
    public String getuserID(){
        String userID = "";
        if(TextUtils.isEmpty(userID)){
            userID = getSerialNumber();
        }
        if(TextUtils.isEmpty(userID)){
            userID = getDeviceSerialNumber();
        }
        return userID;
    }

    /**
     * Reads the system property ro.serialno through reflection on android.os.SystemProperties.get.
     * Any exception leaves serial as the empty string.
     */
    public String getSerialNumber() {
        String serial="";
        try {
            Class<?> c =Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class);
            serial = (String)get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        try{
            // Build fields are appended only to a non-empty property, so an empty property still
            // returns "". Example: property "ABC" gives "ABC" followed by SERIAL, BOARD and BRAND.
            if(!TextUtils.isEmpty(serial)){
                serial += Build.SERIAL + Build.BOARD + Build.BRAND;
            }
        }catch (Exception e){
        }
        return serial;
    }

    /**
     * 获取serialNumber
     * @return serialNumber
     */

    public String getDeviceSerialNumber() {
        // Result is "35" + ANDROID_ID + twelve digits, each being one Build field's length modulo
        // 10. For example, a 7-character BOARD adds 7, and a 10- or 20-character field adds 0. A
        // null ANDROID_ID is concatenated as the text "null".
        String mBuildSerial = "35";

        mBuildSerial += (Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID)) + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        return mBuildSerial;
    }

}
