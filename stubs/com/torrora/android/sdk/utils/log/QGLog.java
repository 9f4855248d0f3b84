// Stand-in for the QuickGame SDK's logger.
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {
    private static final String TAG = "QGLog";

    public static void LogException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
