// Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here, there is no GL view and no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /** No GL thread here: the runnable runs at once. */
    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x instead queues the runnable on its GL view's render thread.
        runnable.run();
    }
}
