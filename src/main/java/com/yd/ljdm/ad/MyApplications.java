/*
 * Configures the ad SDK singleton with the application context when the process starts, before any
 * activity, with online mode on and debug off.
 */
package com.yd.ljdm.ad;

import android.app.Application;

import com.duoku.alone.ssp.DuoKuAdSDK;

public class MyApplications extends Application {

    private static final String TAG = "AdApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        initDuoKuSDK();
    }

    /**
     * @MethodName:initDuoKuSDK
     * @Description:配置参数
     */
    public void initDuoKuSDK(){
        DuoKuAdSDK.getInstance().initApplication(this);
        //是否上线,上线版本不会有日志
        DuoKuAdSDK.getInstance().setOnline(true,this);
        DuoKuAdSDK.getInstance().setDebug(false);
    }
}
