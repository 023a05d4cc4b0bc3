// Stand-in for the game platform SDK's callback (the real SDK can't be had here).
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
