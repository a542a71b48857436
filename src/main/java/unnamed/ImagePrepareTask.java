/*
 * Deletes the frames folder and everything under it off the main thread, then calls back on the
 * main thread. getFramesDir(effect) recreates a folder on demand with mkdirs.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Clears the frames left by an earlier photo, then calls back.
 */
public class ImagePrepareTask extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        void onPrepared();
    }

    private final File framesDir;
    private final Callback callback;

    public ImagePrepareTask(Context context, Callback callback) {
        this.framesDir = FileManager.getInstance(context).getFramesDir();
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        delete(framesDir);
        return null;
    }

    private static void delete(File file) {
        // Children are deleted first because a directory must be empty before it can be deleted;
        // listFiles returns null for plain files and missing folders, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onPrepared();
    }
}
