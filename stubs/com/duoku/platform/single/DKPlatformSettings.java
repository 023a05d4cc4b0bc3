// Stand-in for the game platform SDK's settings (the real SDK can't be had here).
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_BASIC
    }
}
