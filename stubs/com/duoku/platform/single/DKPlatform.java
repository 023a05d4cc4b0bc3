// Stand-in for the game platform SDK (the real SDK and its servers can't be had here). Its calls
// answer at once through their callback; statistics and the floating service only log.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final DKPlatform INSTANCE = new DKPlatform();

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":5001,\"mode\":\"" + mode + "\"}");
    }

    public void invokeBDInitApplication(Application application) {
        Log.d(TAG, "invokeBDInitApplication");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function\":\"bdgameInit\"}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function\":\"bdgamePause\"}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function\":\"bdgameExit\"}");
    }

    public void pauseBaiduMobileStatistic(Context context) {
        Log.d(TAG, "pauseBaiduMobileStatistic");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        Log.d(TAG, "resumeBaiduMobileStatistic");
    }

    public void stopSuspenstionService(Context context) {
        Log.d(TAG, "stopSuspenstionService");
    }
}
