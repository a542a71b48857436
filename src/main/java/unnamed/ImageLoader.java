package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image Uri through the ContentResolver and hands the bitmap to a target.
 */
public class ImageLoader {
    private final Context context;
    private Uri uri;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageLoader asBitmap() {
        return this;
    }

    public void into(SimpleResourceTarget<Bitmap> target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            target.onResourceReady(BitmapFactory.decodeStream(in), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
