// Stand-in for the ad SDK's video callback (the real SDK can't be had here).
package com.duoku.alone.ssp.listener;

public interface CallBackListener {
    void onReady();

    void onComplete();

    void onClick(int type);

    void onFailMsg(String desc);
}
