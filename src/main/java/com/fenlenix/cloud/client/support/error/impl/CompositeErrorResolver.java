/*
 * Keeps an ordered list of resolvers keyed by id and asks each in turn to resolve an error.
 * addResolver appends a resolver and ignores it if its id is already present. addResolverInFront
 * removes any resolver with the same id and inserts the new one at position 0, so registration
 * order decides priority. When no resolver claims the error, a new notMine result is returned.
 */
package com.fenlenix.cloud.client.support.error.impl;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CompositeErrorResolver implements ErrorResolver {

    /**
     * Order matters because resolveError consults index 0 first.
     */
    private List<ErrorResolver> resolvers = new ArrayList<>();

    public void addResolver(ErrorResolver resolver) {
        Objects.requireNonNull(resolver);

        if (!isAlreadyDefined(resolver))
            resolvers.add(resolver);
    }

    private boolean isAlreadyDefined(ErrorResolver resolver) {
        ErrorResolver r = getResolverById(resolver.getId());
        return r != null;
    }

    protected ErrorResolver getResolverById(String id) {
        for (ErrorResolver resolver : resolvers) {
            if (resolver.getId().equals(id)) {
                return resolver;
            }
        }

        return null;
    }

    public void addResolverInFront(ErrorResolver resolver) {
        removeResolverById(resolver.getId());
        resolvers.add(0, resolver);
    }

    /**
     * The lookup runs first, then the instance it found is removed from the list, or null is
     * passed to remove when the id is unknown.
     */
    public boolean removeResolverById(String id) {
        ErrorResolver resolverById = getResolverById(id);
        return resolvers.remove(resolverById);
    }

    public void removeAllResolvers() {
        resolvers.clear();
    }

    // The first resolver that reports the error as resolved wins.
    @Override
    public ErrorResolveResult resolveError(VCKError e) {
        for (ErrorResolver resolver : resolvers) {
            ErrorResolveResult result = resolver.resolveError(e);

            if (result.isResolved())
                return result;
        }

        return ErrorResolveResult.notMine();
    }

    @Override
    public String getId() {
        return "CompositeErrorResolver";
    }
}
