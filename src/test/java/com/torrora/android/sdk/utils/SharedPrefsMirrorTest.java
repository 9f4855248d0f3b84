/*
 * Checks that a value written through SharedPrefsMirror survives a wipe of its shared preferences
 * only when external storage is mounted. Both tests run the same write, read-back and wipe in
 * commitAndReadBack, and differ only in the storage state set beforehand.
 */
package com.torrora.android.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsMirrorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes uid through beginEdit, putString and commit, then returns what a fresh mirror reads
     * after the "linfo" preferences are wiped.
     */
    private String commitAndReadBack() {
        SharedPrefsMirror mirror = new SharedPrefsMirror(context, "linfo");
        mirror.beginEdit();
        mirror.putString("uid", "42");
        mirror.commit();
        assertEquals("42", new SharedPrefsMirror(context, "linfo").getString("uid", null));
        // A commit must also stamp a positive update_time into the same preferences file.
        assertTrue(context.getSharedPreferences("linfo", Context.MODE_PRIVATE).getLong("update_time", 0) > 0);
        context.getSharedPreferences("linfo", Context.MODE_PRIVATE).edit().clear().commit();
        return new SharedPrefsMirror(context, "linfo").getString("uid", null);
    }

    @Test
    public void mountedStorageOutlivesClearedPrefs() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("42", commitAndReadBack());
    }

    @Test
    public void unmountedStorageKeepsToPrefs() {
        // If the storage state is never set to mounted, the wipe must lose the value, and no
        // quickgame folder may be created.
        assertNull(commitAndReadBack());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "quickgame").exists());
    }
}
