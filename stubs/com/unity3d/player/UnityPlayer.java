// Stand-in for the Unity engine's player view (the engine can't be had here): one solid colour
// where the game would draw, and messages to scripts are only logged.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 60, 120));
    }

    /**
     * This only logs. In Unity, the call invokes the named method on the named GameObject's
     * scripts.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
