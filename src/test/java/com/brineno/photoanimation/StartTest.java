/*
 * Robolectric tests of start-up. One test resolves the launcher intent and advances the main
 * looper's clock to show that the home screen opens at the 4000 ms mark and not before. It then
 * renders that screen to a PNG. The other test checks that a splash destroyed before the delay
 * runs out starts nothing.
 */
package com.brineno.photoanimation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Also the README's start command: launcher, splash, home screen, written to target/home.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomeScreenAfterFourSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taking the class from the launch intent, instead of naming it, also tests the manifest's
        // launcher entry.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 3900 ms is just short of 4000 ms, and peeking leaves the started-activity queue
        // untouched.
        ShadowLooper.idleMainLooper(3900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The extra 100 ms brings the total to exactly 4000 ms.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        View screen = Robolectric.buildActivity(MainActivity.class, home).setup().get().getWindow().getDecorView();
        // A zero-size decor view would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path needs an existing target folder, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void closedSplashOpensNothing() {
        // The whole lifecycle runs to destroy before any time passes, so 4 seconds covers the
        // delay seen above.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
