/*
 * Holds a saved video's path; its name is the last path segment, such as new.mp4.
 */
package unnamed;

import java.io.File;

/**
 * A saved video.
 */
public class VideoItem {
    private final String path;

    public VideoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }
}
