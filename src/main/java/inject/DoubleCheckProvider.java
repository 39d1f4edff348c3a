package inject;

import dagger.Lazy;
import javax.inject.Provider;

/**
 * Provider that caches the first instance returned by its delegate, using double-checked locking.
 * 
 * @param <T> provided type
 */
public final class DoubleCheckProvider<T> implements Provider<T>, Lazy<T> {
	/**
	 * Sentinel marking "not yet computed", so a delegate that returns null is still cached as a
	 * real result instead of being called again.
	 */
	private static final Object UNINITIALIZED = new Object();

	/**
	 * Actual instance of the object provided by this provider.
	 **/
	private volatile Object instance = UNINITIALIZED;
	/**
	 * provider that backs this instance.
	 **/
	private volatile Provider<T> provider;

	private DoubleCheckProvider(Provider<T> provider) {
		this.provider = provider;
	}

	@SuppressWarnings("unchecked")
	public static <P extends Provider<T>, T> Lazy<T> asLazy(P provider) {
		// A provider that is already Lazy is returned as is, so it is not wrapped in a second
		// caching layer.
		if (provider instanceof Lazy) {
			return (Lazy<T>) provider;
		}
		return new DoubleCheckProvider<T>(Preconditions.checkNotNull(provider));
	}

	@SuppressWarnings("unchecked")
	public static <P extends Provider<T>, T> Provider<T> providerOf(P provider) {
		Preconditions.checkNotNull(provider);
		// Already a caching provider, so it is returned unwrapped to avoid double caching.
		if (provider instanceof DoubleCheckProvider) {
			return provider;
		}
		return new DoubleCheckProvider<T>(provider);
	}

	/**
	 * Checks that a recursive call did not store a different instance in the meantime.
	 * 
	 * @param currentInstance the instance currently bound to this provider.
	 * @param newInstance instance returned by the most recent call to {@code provider.get()}.
	 * @return {@code newInstance}, unless {@code currentInstance} is already initialized and differs from it, in which case an
	 * {@code IllegalStateException} is thrown.
	 */
	public static Object resolve(Object currentInstance, Object newInstance) {
		boolean isInitialized = currentInstance != UNINITIALIZED;
		if (isInitialized && currentInstance != newInstance) {
			throw new IllegalStateException(
					"Scoped provider was invoked recursively returning different results: " + currentInstance
							+ " & " + newInstance + ". This is likely due to a circular dependency.");
		}
		return newInstance;
	}

	@Override
	public T get() {
		Object result = instance;
		// Fast path without locking; the volatile field makes a published instance visible to
		// other threads.
		if (result == UNINITIALIZED) {
			synchronized (this) {
				result = instance;
				if (result == UNINITIALIZED) {
					result = provider.get();
					// Re-reads the field because the delegate may have re-entered get() on this
					// thread and stored a value; resolve throws if the two results differ.
					instance = resolve(instance, result);
					/* Null out provider to allow it to be garbage collected. */
					provider = null;
				}
			}
		}
		return (T) result;
	}
}
