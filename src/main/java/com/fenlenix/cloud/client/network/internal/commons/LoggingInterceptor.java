/*
 * Logs each request's URL, connection, headers and body through Timber at debug level, then the
 * response's timing, headers and full body. Every request takes a number from a shared counter, so
 * its REQ and RES lines can be matched even when calls overlap.
 */
package com.fenlenix.cloud.client.network.internal.commons;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import timber.log.Timber;

/**
 * The HTTP interceptor for logging purposes, writes request & response data using Timber
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * AtomicLong keeps numbers unique when one interceptor serves concurrent calls; numbering
     * starts at 0.
     */
    private AtomicLong logTagIndexGenerator = new AtomicLong();

    /**
     * Logs the request, proceeds, then logs the response and re-creates its consumed body
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        final long logForRequestIndex = logTagIndexGenerator.getAndIncrement();
        long start = System.currentTimeMillis();
        Timber.d("[REQ-{%d}] request {%s} on {%s} {%s}", logForRequestIndex, request.url(), chain.connection(), request.headers());

        // The whole request body is copied into memory and decoded as UTF-8, whatever its content
        // type.
        Buffer buffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(buffer);
            Timber.d("[REQ-%d] request body %s", logForRequestIndex, buffer.readUtf8());
        }

        Response response = chain.proceed(request);
        // The elapsed time covers the rest of the chain, including network I/O and any
        // interceptors after this one.
        long end = System.currentTimeMillis();

        Timber.d("[RES-%d] Received response for %s in %d ms ; headers: %n %s", logForRequestIndex, response.request().url(), (end - start), response.headers());

        if (response.body() != null) {
            MediaType contentType = response.body().contentType();
            // bytes() reads the entire body into memory and consumes it. A new body with the same
            // bytes and content type must therefore replace it, or the caller would find the body
            // already read.
            byte[] responseBodyBytes = response.body().bytes();
            String responseBodyString = new String(responseBodyBytes, StandardCharsets.UTF_8);

            Timber.d("[RES-%d] contentType %s content %s", logForRequestIndex, contentType, responseBodyString);

            ResponseBody newBody = ResponseBody.create(contentType, responseBodyBytes);
            return response.newBuilder().body(newBody).build();
        } else {
            Timber.d("[RES-%d] No response body", logForRequestIndex);
        }

        return response;
    }

}
