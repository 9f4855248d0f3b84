/*
 * Checks that creating AppActivity runs SdkManager.init with that activity and ends with the SDK's
 * float button as the first child of the content view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startInitsSdkAndShowsFloatView() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // SdkManager.app must be the very activity just built.
        assertSame(app, SdkManager.app);
        // the SDK shows its float view only once it reported its init as successful
        ViewGroup content = app.findViewById(android.R.id.content);
        // "Logout" is the text QuickGameManager gives its float button, so finding it proves that
        // showFloatView ran.
        assertEquals("Logout", ((Button) content.getChildAt(0)).getText().toString());
    }
}
