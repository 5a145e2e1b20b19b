/*
 * Builds OkHttp requests from a RequestEntity. Every buildXxxRequest method goes through
 * createDefaultBuilder, which sets the URL and then applies headers, body, authentication tag and
 * custom tags in that order. Bodies are sent as UTF-8 JSON, either a JSONObject's own text or the
 * Gson form of any other object. includeFormBodyInRequest offers a form-encoded alternative with
 * the same null and GET rules. Failures during building surface from createDefaultBuilder as
 * RuntimeException.
 */
package com.fenlenix.cloud.client.network.internal.helpers;

import com.fenlenix.cloud.client.network.authentication.impl.AuthenticationMetadata;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.network.internal.utils.ParamsUtils;
import com.fenlenix.cloud.client.network.models.RequestEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestHelper {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_FORM_URL_ENCODED = MediaType.get("application/x-www-form-urlencoded");

    public static <TRequest> Request buildGetRequest(RequestEntity<TRequest> requestEntity) {
        return createDefaultBuilder(requestEntity, HttpMethod.GET).build();
    }

    public static <TRequest> Request buildPostRequest(RequestEntity<TRequest> requestEntity) {
        return createDefaultBuilder(requestEntity, HttpMethod.POST).build();
    }

    public static <TRequest> Request buildPutRequest(RequestEntity<TRequest> requestEntity) {
        return createDefaultBuilder(requestEntity, HttpMethod.PUT).build();
    }

    public static <TRequest> Request buildDeleteRequest(RequestEntity<TRequest> requestEntity) {
        return createDefaultBuilder(requestEntity, HttpMethod.DELETE).build();
    }

    public static <TRequest> Request buildPatchRequest(RequestEntity<TRequest> requestEntity) {
        return createDefaultBuilder(requestEntity, HttpMethod.PATCH).build();
    }

    public static Request.Builder createDefaultBuilder(RequestEntity<?> entity, HttpMethod method) {
        try {
            Request.Builder builder = new Request.Builder().url(entity.getCompleteUrl());

            // Add Headers to the request
            includeHeadersInRequest(builder, entity.getHeaders());

            // If request has a body we need to set that here
            includeBodyInRequest(builder, method, entity.getBody());

            // Runs before includeCustomTags, so a custom tag whose class is AuthenticationMetadata
            // replaces this one, since OkHttp keeps one tag per class.
            includeAuthenticationMetadata(builder, entity.isAuthenticationRequired());
            // We can add custom tags as well here
            includeCustomTags(builder, entity.getTags());

            return builder;
        } catch (Exception e) {
            // Any failure, such as a malformed URL rejected by url() or a serialization error, is
            // rethrown unchecked with the cause attached.
            throw new RuntimeException(e);
        }

    }

    public static void includeHeadersInRequest(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            // addHeader keeps earlier values for the same name, but the source is a map, so each
            // name appears once.
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
    }

    public static <TRequest> void includeBodyInRequest(Request.Builder builder, HttpMethod method,TRequest body) throws UnsupportedEncodingException {
        // A null body sets no body; OkHttp rejects that for POST, PUT and PATCH, so those methods
        // get an empty one.
        if (body == null) {
            builder.method(method.getMethod(), (method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH) ? RequestBody.create(new byte[0]) : null);
            return;
        }

        // A GET with a non-null body returns without calling method(), leaving OkHttp's default
        // GET and dropping the body.
        if (method == HttpMethod.GET) {
            return;
        }

        RequestBody requestBody;
        if (body instanceof JSONObject) {
            requestBody = createRequestBody(body.toString());
        }
        else {
            // Gson output: a String body "abc" is sent as the JSON string literal "\"abc\"",
            // quotes included.
            requestBody = createRequestBody(toJSONString(body));
        }
        // DELETE also reaches this point, so a non-null body is sent with DELETE.
        builder.method(method.getMethod(), requestBody);
    }

    public static void includeFormBodyInRequest(Request.Builder builder, HttpMethod method,Map<String,String> formParams) throws UnsupportedEncodingException {
        if (formParams == null) {
            // As in includeBodyInRequest, a null map gives POST, PUT and PATCH an empty body and
            // other methods none, and GET never carries form fields.
            builder.method(method.getMethod(), (method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH) ? RequestBody.create(new byte[0]) : null);
            return;
        }

        if (method == HttpMethod.GET) {
            return;
        }

        FormBody requestBody = createFormBody(formParams);
        builder.method(method.getMethod(), requestBody);
    }

    public static RequestBody createRequestBody(String requestSerializedData) throws UnsupportedEncodingException {
        try {
            return RequestBody.create(MEDIA_TYPE_JSON, requestSerializedData);
        } catch (Exception e) {
            // Only the message survives; the original exception is not chained as the cause.
            throw new UnsupportedEncodingException(e.getMessage());
        }

    }

    public static FormBody createFormBody(Map<String,String> formParams) throws UnsupportedEncodingException {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            ParamsUtils.addFormParams(formBuilder, formParams);
            return formBuilder.build();
        } catch (Exception e) {
            throw new UnsupportedEncodingException(e.getMessage());
        }

    }

    public static void includeAuthenticationMetadata(Request.Builder builder, boolean authRequired) {
        if (!authRequired) {
            return;
        }
        // Marks the request with OAUTH2 metadata that can be read back through
        // request.tag(AuthenticationMetadata.class); nothing is tagged when auth is not required.
        AuthenticationMetadata metadata = new AuthenticationMetadata("OAUTH2");
        builder.tag(AuthenticationMetadata.class, metadata);
    }

    public static void includeCustomTags(Request.Builder builder, Map<Class<?>, Object> tags) {
        if (tags == null) {
            return;
        }
        for (Map.Entry<Class<?>, Object> entry : tags.entrySet()) {
            Object tag = entry.getValue();
            // The map key is ignored and each tag is registered under its runtime class, so
            // addTag(SomeInterface.class, impl) ends up keyed by impl's class. A null value fails
            // here with NullPointerException.
            builder.tag((Class<Object>) tag.getClass(), tag);
        }
    }

    public static <TRequest> String toJSONString(TRequest o) {
        return GsonHelper.getGson().toJson(o);
    }
}
