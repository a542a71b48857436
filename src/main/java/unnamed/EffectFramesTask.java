/*
 * Runs off the main thread to compose one frame per overlay asset of an effect onto the photo. It
 * then returns the list, with the effect number, to the callback on the main thread. Overlays are
 * taken in file-name order, and each frame has the photo's size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Builds an effect's frames: one per overlay in assets effect/&lt;effect&gt;/, the photo with the
 * overlay scaled over it.
 */
public class EffectFramesTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

    public interface Callback {
        void onFramesCreated(ArrayList<Bitmap> frames, int effectNumber);
    }

    private final Context context;
    private final int effect;
    private final Bitmap photo;
    private final Callback callback;

    public EffectFramesTask(Context context, int effect, Bitmap photo, Callback callback) {
        this.context = context;
        this.effect = effect;
        this.photo = photo;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... voids) {
        ArrayList<Bitmap> frames = new ArrayList<>();
        Rect bounds = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        for (String path : FileUtils.listAssets(context, "effect/" + effect)) {
            try (InputStream in = context.getAssets().open(path)) {
                // Each frame starts from a fresh mutable copy, so the source photo stays untouched
                // and no two frames share pixels.
                Bitmap frame = photo.copy(Bitmap.Config.ARGB_8888, true);
                // A null source rect draws the whole overlay stretched to the photo bounds; for
                // example, a 640 by 640 photo gets the overlay at 640 by 640.
                new Canvas(frame).drawBitmap(BitmapFactory.decodeStream(in), null, bounds, null);
                frames.add(frame);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return frames;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> frames) {
        callback.onFramesCreated(frames, effect);
    }
}
