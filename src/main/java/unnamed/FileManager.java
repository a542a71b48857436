package unnamed;

import android.content.Context;
import android.os.Environment;

import com.brineno.photoanimation.R;

import java.io.File;

/**
 * Names the app's folders: saved videos on external storage, and each effect's frames in the cache.
 */
public class FileManager {
    private static FileManager instance;
    private final File videoDir, framesDir;

    private FileManager(Context context) {
        videoDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        framesDir = new File(context.getCacheDir(), "frames");
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context.getApplicationContext());
        }
        return instance;
    }

    public File getVideoDir() {
        videoDir.mkdirs();
        return videoDir;
    }

    /** The folder of all effects' frames. */
    public File getFramesDir() {
        return framesDir;
    }

    public File getFramesDir(int effect) {
        File dir = new File(framesDir, String.valueOf(effect));
        dir.mkdirs();
        return dir;
    }
}
