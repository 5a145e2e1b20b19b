/*
 * Shares one process-wide composite resolver. get creates it lazily under a lock on the first
 * call, so concurrent first callers get the same instance, which starts with no resolvers.
 */
package com.fenlenix.cloud.client.support.error;

import com.fenlenix.cloud.client.support.error.impl.CompositeErrorResolver;

public class PlatformErrorResolver extends CompositeErrorResolver implements ErrorResolver {

    private static PlatformErrorResolver instance;

    private static final Object lock = new Object();

    private PlatformErrorResolver() {
    }

    public static PlatformErrorResolver get() {
        synchronized (lock) {
            if (instance == null)
                instance = new PlatformErrorResolver();
        }

        return instance;
    }
}
