/*
 * Subtype of Provider that adds no methods of its own.
 */
package inject;

import javax.inject.Provider;

public interface ScopedProvider<T>
	extends Provider<T> {
}
