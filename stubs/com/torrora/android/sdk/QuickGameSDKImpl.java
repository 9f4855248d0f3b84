// Stand-in for the QuickGame SDK's implementation class: only the switch that SharedPrefsMirror reads.
package com.torrora.android.sdk;

public class QuickGameSDKImpl {
    /** Whether the login info lives in a folder shared by several games instead of this package's own. */
    public static boolean isUseSharePath = false;
}
