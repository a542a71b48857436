/*
 * Static file helpers that list the saved videos, open or delete one, and list an assets folder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {
    /** The saved videos, newest first. */
    public static ArrayList<VideoItem> getVideos(Context context) {
        // Only names ending in .mp4 count, and getVideoDir creates the folder first if needed.
        File[] files = FileManager.getInstance(context).getVideoDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        // Comparing b before a gives descending order: a file modified at 2000000 comes before one
        // modified at 1000000.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (File file : files) {
            videos.add(new VideoItem(file.getPath()));
        }
        return videos;
    }

    public static void openVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        context.startActivity(intent);
    }

    public static void deleteVideo(Context context, String path) {
        new File(path).delete();
    }

    /** The paths of an assets folder's files, sorted by name. */
    public static ArrayList<String> listAssets(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            // Sorting is by string, so 10.png comes before 2.png.
            Arrays.sort(names);
            for (String name : names) {
                // Each bare name becomes a full asset path, such as effect/1/a.png.
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }
}
