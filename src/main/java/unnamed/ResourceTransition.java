package unnamed;

/**
 * How a loaded resource is shown; ImageLoader hands none.
 */
public interface ResourceTransition<T> {
}
