/*
 * Robolectric tests for the saved-video list and the photo picker in MainActivity. Each test
 * writes empty .mp4 files with chosen modification times into the real videos folder and builds
 * the screen. It then checks row order, the selection with its open and delete buttons, the
 * started intents, and what a pick result starts.
 */
package com.brineno.photoanimation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import unnamed.FileManager;
import unnamed.VideoAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own controller.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @Before
    public void clearVideos() {
        // The folder is emptied first, so counts and order depend only on the current test's
        // files.
        for (File file : FileManager.getInstance(RuntimeEnvironment.getApplication()).getVideoDir().listFiles()) {
            file.delete();
        }
    }

    /**
     * The files are empty; only the name and modification time matter, since the list sorts by
     * modification time.
     */
    static File video(String name, long modified) throws IOException {
        File file = new File(FileManager.getInstance(RuntimeEnvironment.getApplication()).getVideoDir(), name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private RecyclerView list() {
        // Runs posted main-looper work, such as adapter updates, before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get().findViewById(R.id.rcvVideo);
    }

    private View row(int position, int id) {
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the row view itself.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void listsVideosNewestFirstAndReloadsOnResume() throws IOException {
        TextView empty = controller.setup().get().findViewById(R.id.tvThongbao);
        // tvThongbao is visible when the folder has no videos.
        assertEquals(View.VISIBLE, empty.getVisibility());
        video("old.mp4", 1000000);
        video("new.mp4", 2000000);
        // note.txt is the newest file but lacks .mp4, so it must not be listed.
        video("note.txt", 3000000);
        // Pausing and then resuming makes the screen reload from disk.
        controller.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("new.mp4", ((TextView) row(0, R.id.tvName)).getText().toString());
        assertEquals("old.mp4", ((TextView) row(1, R.id.tvName)).getText().toString());
    }

    @Test
    public void tapSelectsOneRowAndScrollClearsIt() throws IOException {
        for (int i = 0; i < 20; i++) {
            // Twenty rows make the list scrollable; times rise by 1000 each, so 19.mp4 is the
            // newest.
            video(i + ".mp4", 1000000 + i * 1000);
        }
        controller.setup();
        row(1, 0).performClick();
        assertEquals(View.VISIBLE, row(1, R.id.btnOpen).getVisibility());
        assertEquals(View.GONE, row(0, R.id.btnDelete).getVisibility());
        list().scrollBy(0, 50);
        // A scroll of 50 pixels clears the selection back to -1.
        assertEquals(-1, ((VideoAdapter) list().getAdapter()).getSelectedPosition());
    }

    @Test
    public void openStartsViewerOnTheVideo() throws IOException {
        File newest = video("b.mp4", 2000000);
        video("a.mp4", 1000000);
        controller.setup();
        // The row is selected first so its open button is shown.
        row(0, 0).performClick();
        row(0, R.id.btnOpen).performClick();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(newest), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void deleteRemovesFileAndRow() throws IOException {
        video("b.mp4", 2000000);
        File older = video("a.mp4", 1000000);
        controller.setup();
        // Row 1 is the older a.mp4, since rows run newest first.
        row(1, 0).performClick();
        row(1, R.id.btnDelete).performClick();
        assertFalse(older.exists());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("b.mp4", ((TextView) row(0, R.id.tvName)).getText().toString());
    }

    private ShadowActivity.IntentForResult pick() {
        controller.get().findViewById(R.id.fabCreateVideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Clearing drops the pick request, so getNextStartedActivity later sees only what the
        // result started.
        shadowOf(controller.get()).clearNextStartedActivities();
        return pick;
    }

    @Test
    public void pickedPhotoOpensCreateScreen() {
        controller.setup();
        ShadowActivity.IntentForResult pick = pick();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(0, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK with a content Uri should start the create screen with that Uri as a string
        // extra.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent create = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CreatVideoActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(photo.toString(), create.getStringExtra("uri_send"));
    }

    @Test
    public void cancelledOrEmptyPickStartsNothing() {
        controller.setup();
        shadowOf(controller.get()).receiveResult(pick().intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("file:///a.png")));
        shadowOf(controller.get()).receiveResult(pick().intent, Activity.RESULT_OK, null);
        // Neither a cancelled pick nor an OK result without data starts anything.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
