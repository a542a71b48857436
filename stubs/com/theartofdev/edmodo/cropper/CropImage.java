// Stand-in for the Android Image Cropper library (not served here): starts CropImageActivity, which
// cuts the centred piece of the asked aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int REQUEST_CODE = 203;
    public static final int ERROR_CODE = 204;

    public static ActivityBuilder a(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop's result from its returned intent, or null when there is none. */
    public static ActivityResult a(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        /** Sets the aspect ratio. */
        public ActivityBuilder a(int x, int y) {
            intent.putExtra("x", x).putExtra("y", y);
            return this;
        }

        /** Starts the crop for REQUEST_CODE. */
        public void a(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image. */
        public Uri b() {
            return uri;
        }
    }
}
