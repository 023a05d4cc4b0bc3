// Stand-in for the ad SDK's splash callback (the real SDK can't be had here).
package com.duoku.alone.ssp.listener;

public interface TimeOutListener {
    void onSuccess(String msg);

    void onFailed(int code);

    /** type: 1 closed, 2 clicked. */
    void onClick(int type);
}
