// Stand-in for the ad SDK's toast helper (the real SDK can't be had here).
package com.duoku.alone.ssp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
