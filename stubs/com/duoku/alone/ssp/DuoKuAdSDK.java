// Stand-in for the ad SDK (the real SDK and its ad server can't be had here). It serves no ads:
// init fails without a network, a video with a seat id is "cached" and "played" at once, and the
// splash is one solid colour that closes by itself after a few seconds.
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

import java.util.HashMap;
import java.util.Map;

public class DuoKuAdSDK {
    private static final String TAG = "DuoKuAdSDK";
    private static final long SPLASH_MILLIS = 3000;
    private static final DuoKuAdSDK INSTANCE = new DuoKuAdSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ViewEntity, CallBackListener> cached = new HashMap<>();
    private View splash;
    private int shown;

    public static DuoKuAdSDK getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
        Log.d(TAG, "initApplication " + application.getPackageName());
    }

    public void setOnline(boolean online, Context context) {
        Log.d(TAG, "setOnline " + online);
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void init(Activity activity, InitListener listener) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onBack(-1, "no network");
            return;
        }
        listener.onBack(0, "init success");
    }

    public void cacheVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
        cache(entity, listener);
    }

    public void cacheFullScreenBlockVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
        cache(entity, listener);
    }

    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        play(entity);
    }

    public void showFullScreenVideoImmediate(Activity activity, ViewEntity entity) {
        play(entity);
    }

    private void cache(ViewEntity entity, CallBackListener listener) {
        if (entity.getSeatId() == 0) {
            listener.onFailMsg("no ad for this seat");
            return;
        }
        cached.put(entity, listener);
        listener.onReady();
    }

    private void play(ViewEntity entity) {
        CallBackListener listener = cached.remove(entity);
        if (listener != null) {
            Log.d(TAG, "playing video of seat " + entity.getSeatId());
            listener.onComplete();
        }
    }

    public void showSplashScreenView(Activity activity, ViewEntity entity, ViewGroup container,
                                     final TimeOutListener listener) {
        onDestorySplash();
        splash = new View(activity);
        splash.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSuccess(String.valueOf(++shown));
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onClick(1);
            }
        }, SPLASH_MILLIS);
    }

    public void onDestorySplash() {
        main.removeCallbacksAndMessages(null);
        if (splash != null && splash.getParent() != null) {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
        splash = null;
    }
}
