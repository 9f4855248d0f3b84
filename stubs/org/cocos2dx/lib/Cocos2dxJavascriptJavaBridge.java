// Stand-in for the Cocos2d-x bridge to the game's JavaScript: no JavaScript engine here,
// so each script goes to the Android log under this class's name, where a user and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        // Cocos2d-x instead evaluates the script natively in its JavaScript engine.
        Log.i(TAG, script);
    }
}
