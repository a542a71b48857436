/*
 * Robolectric test that opens the home screen and the video-creation screen (the latter given a
 * file URI under "uri_send") and checks that each one's most recent permission request asked for
 * external storage write access.
 */
package com.brineno.photoanimation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void bothScreensAskForStorageWhenOpened() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity create = Robolectric.buildActivity(CreatVideoActivity.class,
                new Intent().putExtra("uri_send", "file:///none.png")).setup().get();
        for (Activity activity : new Activity[]{main, create}) {
            // Comparing the whole array also fails if the last request asked for any other
            // permission as well.
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }
}
