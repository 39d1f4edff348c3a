/*
 * Tests that DoubleCheckProvider.providerOf and asLazy keep the first result of a delegate and
 * hand back an argument that is already wrapped. It also checks that a reentrant get whose inner
 * and outer calls produce different objects fails.
 */
package inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import dagger.Lazy;
import javax.inject.Provider;

import org.junit.Test;

/** A provider that computes its instance once. */
public class DoubleCheckProviderTest {

    /**
     * The delegate counts its calls and returns a new object each time, so a second call shows up
     * both in the count and in identity.
     */
    static class Counting implements Provider<Object> {
        int calls;

        @Override
        public Object get() {
            calls++;
            return new Object();
        }
    }

    @Test
    public void computesOnceAndWrapsOnce() {
        Counting delegate = new Counting();
        Provider<Object> provider = DoubleCheckProvider.providerOf(delegate);
        Object first = provider.get();
        assertSame(first, provider.get());
        assertEquals(1, delegate.calls);
        assertSame(provider, DoubleCheckProvider.providerOf(provider));
        Lazy<Object> lazy = DoubleCheckProvider.asLazy(delegate);
        assertSame(lazy, DoubleCheckProvider.asLazy((DoubleCheckProvider<Object>) lazy));
        assertSame(lazy.get(), lazy.get());
    }

    @Test
    public void recursiveCallReturningAnotherInstanceThrows() {
        // The one-element array lets the anonymous provider reach its own wrapper, which is
        // assigned only after the wrapper is built.
        Provider<Object>[] self = new Provider[1];
        self[0] = DoubleCheckProvider.providerOf(new Provider<Object>() {
            int depth;

            @Override
            public Object get() {
                // The first call recurses once into the wrapper, so the inner and outer calls
                // return two different objects; the test expects IllegalStateException.
                if (depth++ == 0)
                    self[0].get();
                return new Object();
            }
        });
        try {
            self[0].get();
            fail("no exception");
        } catch (IllegalStateException expected) {
        }
    }
}
