package unnamed;

/**
 * Receives what ImageLoader loads.
 */
public abstract class SimpleResourceTarget<T> {
    public abstract void onResourceReady(T resource, ResourceTransition<? super T> transition);
}
