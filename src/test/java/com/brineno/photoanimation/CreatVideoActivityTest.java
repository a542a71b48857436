/*
 * Robolectric tests for CreatVideoActivity. Each test opens the screen with a photo Uri, runs the
 * cropper, and waits for background tasks by advancing the paused main looper. The tests then tap
 * effect thumbnails and check the preview animation, the frames saved per effect, the written
 * video, and the confirmation before leaving. Saved frames and videos live on disk through the
 * FileManager singleton.
 */
package com.brineno.photoanimation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.FileManager;
import unnamed.FileUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatVideoActivityTest {
    /**
     * Polls up to 400 times. Each pass advances the main looper by 50 ms so posted onPostExecute
     * callbacks run, then sleeps 10 ms so background threads make progress. The final assert fails
     * the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static File png(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup runs create, start and resume, so the screen has already asked for the cropper when
     * this returns.
     */
    private static CreatVideoActivity open(File photo) {
        return Robolectric.buildActivity(CreatVideoActivity.class,
                new Intent().putExtra("uri_send", Uri.fromFile(photo).toString())).setup().get();
    }

    /** Runs the cropper that the screen asked for and hands its result back. */
    private static void crop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the request code the screen used, then runs the real cropper on the same intent
        // and feeds its result code and data back.
        assertEquals(203, request.requestCode);
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get());
        shadowOf(activity).receiveResult(request.intent, cropper.getResultCode(), cropper.getResultIntent());
    }

    /**
     * The screen on a cropped 300x200 photo, red at both ends and green in the middle 200 columns,
     * once Glide has handed it the working bitmap.
     */
    private static CreatVideoActivity cropped() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        int[] green = new int[200 * 200];
        Arrays.fill(green, Color.GREEN);
        // Green fills columns 50 to 249, the centred 200-wide block of the 300-wide photo.
        photo.setPixels(green, 0, 200, 50, 0, 200, 200);
        CreatVideoActivity activity = open(png(File.createTempFile("photo", ".png"), photo));
        crop(activity);
        // scaledBitmap is private, so reflection reads it; it stays null until the asynchronous
        // image load finishes.
        Field bitmap = CreatVideoActivity.class.getDeclaredField("scaledBitmap");
        bitmap.setAccessible(true);
        await(() -> {
            try {
                return bitmap.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    private static void tap(Activity activity, int effect) {
        RecyclerView thumbs = activity.findViewById(R.id.rcvThumbEffect);
        // The holder must already be laid out at that position; otherwise this throws a
        // NullPointerException.
        thumbs.findViewHolderForAdapterPosition(effect).itemView.performClick();
    }

    @Test
    public void cropShowsCentredSquare() throws Exception {
        ImageView image = cropped().findViewById(R.id.imgAnimation);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // A centred 200 square of a 300 by 200 photo starts at column 50, so both corners land in
        // the green block; any offset would show red.
        assertEquals(Color.GREEN, shown.getPixel(0, 0));
        assertEquals(Color.GREEN, shown.getPixel(199, 199));
    }

    @Test
    public void cancelledOrUnreadableCropClosesScreen() {
        // The file does not exist, which makes the crop unreadable in the second case.
        Activity cancelled = open(new File("/photo.png"));
        Intent request = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        shadowOf(cancelled).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        Activity unreadable = open(new File("/photo.png"));
        crop(unreadable);
        assertTrue(unreadable.isFinishing());
    }

    @Test
    public void showsOneThumbnailPerEffect() throws Exception {
        RecyclerView thumbs = open(new File("/photo.png")).findViewById(R.id.rcvThumbEffect);
        // Three children means three effect thumbnails, loaded without any crop.
        await(() -> thumbs.getChildCount() == 3);
        assertNotNull(((ImageView) thumbs.getChildAt(2)).getDrawable());
    }

    @Test
    public void previewPlaysEffectFramesAndReplaysSavedOnes() throws Exception {
        CreatVideoActivity activity = cropped();
        ImageView view = activity.findViewById(R.id.imgAnimation);
        tap(activity, 1);
        await(() -> view.getBackground() instanceof AnimationDrawable);
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        assertTrue(animation.isRunning());
        assertEquals(8, animation.getNumberOfFrames());
        // 33 ms per frame is about 1000 / 30.
        assertEquals(33, animation.getDuration(0));
        Bitmap first = ((BitmapDrawable) animation.getFrame(0)).getBitmap();
        assertEquals(640, first.getWidth());
        // The photo is all green after cropping, so yellow at (80, 320) can only come from the
        // overlay.
        assertEquals(Color.YELLOW, first.getPixel(80, 320));
        assertEquals(Color.GREEN, first.getPixel(600, 100));
        File saved = FileManager.getInstance(activity).getFramesDir(1);
        // Frames reach disk asynchronously, so the test waits for all eight files.
        await(() -> saved.list().length == 8);

        tap(activity, 2);
        await(() -> view.getBackground() != animation);
        Bitmap blue = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Overwriting frame 0 with blue shows whether the next tap on effect 1 reads the saved
        // files rather than rebuilding the frames.
        png(new File(saved, "0.png"), blue);
        AnimationDrawable second = (AnimationDrawable) view.getBackground();
        tap(activity, 1);
        await(() -> view.getBackground() != second);
        AnimationDrawable replay = (AnimationDrawable) view.getBackground();
        assertEquals(Color.BLUE, ((BitmapDrawable) replay.getFrame(0)).getBitmap().getPixel(80, 320));
        tap(activity, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the effect already shown keeps the same drawable, even after a second of looper
        // time.
        assertSame(replay, view.getBackground());
    }

    @Test
    public void quickTapsPreviewOnlyTheLastEffect() throws Exception {
        CreatVideoActivity activity = cropped();
        ImageView view = activity.findViewById(R.id.imgAnimation);
        tap(activity, 0);
        tap(activity, 1);
        // Waits until some preview is shown before the second burst of taps.
        await(() -> view.getBackground() instanceof AnimationDrawable);
        tap(activity, 0);
        tap(activity, 2);
        File saved = FileManager.getInstance(activity).getFramesDir(2);
        await(() -> saved.list().length == 8);
        // After the bursts, once all of effect 2's frames are saved, the shown animation has eight
        // frames.
        assertEquals(8, ((AnimationDrawable) view.getBackground()).getNumberOfFrames());
    }

    @Test
    public void saveWritesVideoOfChosenEffect() throws Exception {
        CreatVideoActivity activity = cropped();
        int before = FileUtils.getVideos(activity).size();
        activity.findViewById(R.id.imgSave).performClick();
        // With no effect chosen, save only shows the saving message and writes nothing.
        assertEquals(activity.getString(R.string.mess_saving), ShadowToast.getTextOfLatestToast());
        assertEquals(before, FileUtils.getVideos(activity).size());

        tap(activity, 0);
        activity.findViewById(R.id.imgSave).performClick();
        await(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));
        // getVideos sorts newest first, so index 0 is the video just written.
        FrameGrab video = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(FileUtils.getVideos(activity).get(0).getPath())));
        for (int i = 0; i < 8; i++) {
            assertEquals(640, video.getNativeFrame().getWidth());
        }
        // The video holds exactly eight frames, each 640 wide, and then the stream ends.
        assertNull(video.getNativeFrame());
        RecyclerView home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rcvVideo);
        // The home list reads the same folder, so it shows one more row.
        assertEquals(before + 1, home.getAdapter().getItemCount());
    }

    @Test
    public void leavingAsksFirst() {
        Activity activity = open(new File("/photo.png"));
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the work posted by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The on-screen back button asks the same way the system back key does.
        activity.findViewById(R.id.imgBack).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
