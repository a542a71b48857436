/*
 * Loads an effect's frames from its folder off the main thread and passes them to the callback on
 * the main thread; VideoSaveTask also calls readFrames directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads an effect's saved frames back in order.
 */
public class SavedFramesTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

    public interface Callback {
        void onFramesLoaded(ArrayList<Bitmap> frames);
    }

    private final File dir;
    private final Callback callback;

    public SavedFramesTask(Context context, int effect, Callback callback) {
        this.dir = FileManager.getInstance(context).getFramesDir(effect);
        this.callback = callback;
    }

    static ArrayList<Bitmap> readFrames(File dir) {
        ArrayList<Bitmap> frames = new ArrayList<>();
        // Reads 0.png, 1.png and so on, stopping at the first missing index: with 0.png, 1.png and
        // 3.png, only two frames load, and an empty folder gives an empty list.
        for (File file = new File(dir, "0.png"); file.exists(); file = new File(dir, frames.size() + ".png")) {
            frames.add(BitmapFactory.decodeFile(file.getPath()));
        }
        return frames;
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... voids) {
        return readFrames(dir);
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> frames) {
        callback.onFramesLoaded(frames);
    }
}
