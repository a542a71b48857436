/*
 * Off the main thread, compresses each frame to a PNG named by its list index in the effect's
 * frames folder. It then hands the same frame list back on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes an effect's frames as 0.png, 1.png, ... into its frames folder.
 */
public class FramesSaveTask extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        void onFramesSaved(ArrayList<Bitmap> frames, int effectNumber);
    }

    private final File dir;
    private final int effect;
    private final ArrayList<Bitmap> frames;
    private final Callback callback;

    public FramesSaveTask(Context context, int effect, ArrayList<Bitmap> frames, Callback callback) {
        // The folder is resolved and created here, on the thread that builds the task.
        this.dir = FileManager.getInstance(context).getFramesDir(effect);
        this.effect = effect;
        this.frames = frames;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < frames.size(); i++) {
            // Names follow list order, so SavedFramesTask.readFrames reads the frames back in the
            // same order; a frame that fails to write leaves a gap, and reading stops there.
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                frames.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onFramesSaved(frames, effect);
    }
}
