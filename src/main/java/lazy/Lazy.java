package lazy;

/**
 * A value computed on the first call to get and returned by every later call.
 *
 * @param <T> type of the value
 */
public interface Lazy<T> {
	T get();
}
