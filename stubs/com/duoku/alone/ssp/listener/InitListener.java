// Stand-in for the ad SDK's init callback (the real SDK can't be had here).
package com.duoku.alone.ssp.listener;

public interface InitListener {
    void onBack(int code, String desc);
}
