package unnamed;

/**
 * Whether an effect's frames are written to its frames folder yet.
 */
public class EffectCache {
    private final boolean saved;

    public EffectCache(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }
}
