/*
 * Bridges one JavaScript request to the SDK network layer and settles a React Native promise with
 * the reply. Callers chain the setters, then call send, which builds a RequestEntity through
 * resolveEntityAndTask, lets the TaskResolver turn it and the HTTP method into a NetworkTask, and
 * enqueues that task with a PromiseAdapter. The adapter converts the JSON response and its headers
 * back into bridge maps, or rejects the promise on errors.
 */
package com.fenlenix.cloud.client.rn.kit;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonElement;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.network.models.RequestEntity;
import com.fenlenix.cloud.client.network.models.ResponseEntity;
import com.fenlenix.cloud.client.rn.kit.internal.TaskResolver;
import com.fenlenix.cloud.client.rn.kit.model.BodyWrapper;
import com.fenlenix.cloud.client.rn.kit.utils.PromiseHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entity representing a single promise based request, which can be executed.
 * Class is considered as standalone request. After executing the single request is complete
 * and should not be used anymore.
 *
 * Use {@link #send()} to initiate single request.
 */
public class PromiseBasedRequestTask {

  private final Promise promise;
  private final VCKClient vckClient;
  private final TaskResolver taskResolver;

  /**
   * Request settings filled in by the chained setters; any left unset stay null or false, and null
   * headers or query params are simply skipped when the request is built.
   */
  private String url;
  private Map<String, String> headers;
  private Map<String, String> queryParams;
  private HttpMethod method;
  private BodyWrapper body;
  private boolean isAuthenticationRequired;

  public PromiseBasedRequestTask(VCKClient vckClient, TaskResolver taskResolver, Promise promise) {
    this.vckClient = vckClient;
    this.taskResolver = taskResolver;
    this.promise = promise;
  }

  public PromiseBasedRequestTask setUrl(String url) {
    this.url = url;
    return this;
  }

  public PromiseBasedRequestTask setMethod(HttpMethod method) {
    this.method = method;
    return this;
  }

  public PromiseBasedRequestTask setBody(BodyWrapper body) {
    this.body = body;
    return this;
  }

  public PromiseBasedRequestTask setHeaders(Map<String, String> headers) {
    this.headers = headers;
    return this;
  }

  public PromiseBasedRequestTask setQueryParams(Map<String, String> queryParams) {
    this.queryParams = queryParams;
    return this;
  }

  public PromiseBasedRequestTask setAuthenticationRequired(boolean isAuthenticationRequired) {
    this.isAuthenticationRequired = isAuthenticationRequired;
    return this;
  }

  /**
   * Sends the request and settles the promise with its outcome
   * @throws JSONException if the body of the request is malformed JSON
   */
  public void send() throws JSONException {
    resolveEntityAndTask().enqueue(new PromiseAdapter(promise));
  }

  /**
   * Resolve the actual {@link NetworkTask} to be executed
   * @return The resolved {@link NetworkTask} object
   * @throws JSONException if the body of the request is malformed JSON
   */
  public NetworkTask<JsonElement> resolveEntityAndTask() throws JSONException {

    RequestEntity.Builder<?> builder;

    // A missing or empty body yields a Void-typed builder with nothing attached; otherwise the
    // body type picks the JSON class, e.g. a bridge map {"a":1} becomes a JSONObject and the
    // builder is typed JSONObject, while any type other than map or array is rejected with
    // IllegalArgumentException.
    if (body == null || body.isEmpty()) {
      builder = vckClient.requestBuilder(Void.class)
        .setAuthenticationRequired(isAuthenticationRequired)
        .addEncodedPath(url);

      // Headers and query params are added after the path and body in each branch, since each
      // branch creates its own builder.
      fillRequestWithParamsAndHeaders(builder);
    } else {
      if (body.getType() == ReadableType.Map) {
        JSONObject json = RNTypeHelper.convertMapToJson(body.getBodyAsMap());
        builder = getBuilder(json, JSONObject.class);

        fillRequestWithParamsAndHeaders(builder);

      } else if (body.getType() == ReadableType.Array) {

        JSONArray json = RNTypeHelper.convertArrayToJson(body.getBodyAsArray());
        builder = getBuilder(json, JSONArray.class);

        fillRequestWithParamsAndHeaders(builder);
      } else {
        throw new IllegalArgumentException("invalid request body");
      }
    }

    // The same method and a JsonElement response type are used for every body kind, so the
    // response handling in PromiseAdapter need not know the request shape.
    return taskResolver.resolve(
      builder.build(),
      method,
      JsonElement.class);
  }

  /**
   * Shared by the map and array branches; the class token fixes the builder's body type to match
   * the converted JSON value.
   */
  private <T> RequestEntity.Builder<T> getBuilder(T body, Class<T> bodyType) {
    return vckClient.requestBuilder(bodyType)
      .setAuthenticationRequired(isAuthenticationRequired)
      .addEncodedPath(url)
      .setBody(body);
  }

  private void fillRequestWithParamsAndHeaders(RequestEntity.Builder builder) {
    addHeaders(builder, headers);
    addQueryParams(builder, queryParams);
  }

  private void addQueryParams(RequestEntity.Builder builder, Map<String, String> queryParams) {
    if (queryParams == null) {
      return;
    }
    // Entries are added in the map's iteration order, and each key and value passes through
    // unchanged.
    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      builder.addQueryParam(entry.getKey(), entry.getValue());
    }
  }

  private void addHeaders(RequestEntity.Builder<?> builder, Map<String, String> headers) {
    if (headers == null) {
      return;
    }

    for (Map.Entry<String, String> entry : headers.entrySet()) {
      builder.addHeader(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Callback handed to enqueue; it holds the promise for this one request, and each of its paths
   * settles that promise once.
   */
  private static class PromiseAdapter implements ResponseCallback<JsonElement> {
    private final Promise promise;

    public PromiseAdapter(Promise promise) {
      this.promise = promise;
    }

    @Override
    public void onSuccess(ResponseEntity<JsonElement> response) {
      try {
        WritableMap result = new WritableNativeMap();
        JsonElement element = response.getResponseBody();

        // Headers are always present in the result, even when the body is null or a primitive.
        WritableMap headers = RNTypeHelper.convertToMap(response.getHeaders());
        result.putMap("headers", headers);

        // Only arrays and objects add a "body" key; a null body or a JSON primitive such as "ok"
        // resolves with just the headers.
        if (element == null) {
          promise.resolve(result);
        } else if (element.isJsonArray()) {
          result.putArray("body", RNTypeHelper.convertJsonToArray(element.getAsJsonArray()));
          promise.resolve(result);
        } else if (element.isJsonObject()) {
          result.putMap("body", RNTypeHelper.convertJsonToMap(element.getAsJsonObject()));
          promise.resolve(result);
        } else {
          promise.resolve(result);
        }
      } catch (Exception e) {
        // Any conversion failure becomes a rejection with the JSON_PARSING_EXCEPTION code instead
        // of escaping the callback.
        PromiseHelper.sendError(promise, new VCKError("JSON_PARSING_EXCEPTION", e.getMessage()));
      }
    }

    @Override
    public void onError(VCKError error) {
      PromiseHelper.sendError(promise, error);
    }
  }
}
