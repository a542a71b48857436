package unnamed;

import android.app.Application;

/**
 * Sets up the app's shared parts when it starts.
 */
public class AppInitializer {
    private final Application application;

    private AppInitializer(Application application) {
        this.application = application;
    }

    public static AppInitializer with(Application application) {
        return new AppInitializer(application);
    }

    public void initialize() {
        FileManager.getInstance(application);
    }
}
