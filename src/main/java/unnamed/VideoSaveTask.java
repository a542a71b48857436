/*
 * Off the main thread, reads the effect's saved frames through SavedFramesTask.readFrames and
 * converts each one to a jcodec RGB picture. It encodes them into a timestamp-named MP4, then
 * calls back on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Encodes an effect's saved frames into a new MP4 video (30 fps) in the videos folder.
 */
public class VideoSaveTask extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        void onVideoSaved();
    }

    private final int effect;
    private final Callback callback;
    private final FileManager fileManager;

    public VideoSaveTask(Context context, int effect, Callback callback, FileManager fileManager) {
        this.effect = effect;
        this.callback = callback;
        this.fileManager = fileManager;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File video = new File(fileManager.getVideoDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            // At 30 frames per second, each frame lasts about 33 ms.
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, 30);
            for (Bitmap frame : SavedFramesTask.readFrames(fileManager.getFramesDir(effect))) {
                int width = frame.getWidth(), height = frame.getHeight();
                // getPixels fills ARGB ints row by row, with width values per row.
                int[] pixels = new int[width * height];
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                Picture picture = Picture.create(width, height, ColorSpace.RGB);
                byte[] rgb = picture.getPlaneData(0);
                // Bytes are interleaved R, G, B per pixel, starting at index 3*i. Each channel is
                // shifted by -128 to fit a signed byte, so opaque green 0xFF00FF00 gives -128,
                // 127, -128.
                for (int i = 0; i < pixels.length; i++) {
                    rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
                    rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
                    rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            // finish must run after the last frame to complete the file.
            encoder.finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onVideoSaved();
    }
}
