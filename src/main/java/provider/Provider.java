package provider;

/**
 * Supplies instances of T.
 *
 * @param <T> provided type
 */
public interface Provider<T> {
	T get();
}
