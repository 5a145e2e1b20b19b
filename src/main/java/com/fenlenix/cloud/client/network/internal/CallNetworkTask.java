/*
 * Runs one prepared OkHttp call, either blocking through exec or asynchronously through enqueue.
 * It returns a ResponseEntity whose body is converted to the requested class. Successful replies
 * go through buildResponseEntity; non-2xx replies go through createPlatformError, which reads the
 * raw body and lets the current ErrorContentParser build a VCKNetworkError. Exceptions are mapped
 * through VCKNetworkErrors, with JSON failures tagged JSON_PARSING_EXCEPTION, and setErrorParser
 * must be called before a run for it to apply.
 */
package com.fenlenix.cloud.client.network.internal;

import com.google.gson.Gson;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.network.error.VCKNetworkErrors;
import com.fenlenix.cloud.client.network.internal.error.DefaultErrorParser;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CallNetworkTask<T> implements NetworkTask<T> {

	private final Call call;
	private final Gson gson;
	private final Class<T> clazz;

	/**
	 * Starts as a DefaultErrorParser, can be replaced by setErrorParser, and is read only when a
	 * reply is not successful.
	 */
	private ErrorContentParser errorParser;

	public CallNetworkTask(Call call, Class<T> clazz, Gson gson) {
		this.call = call;
		this.gson = gson;
		this.clazz = clazz;
		errorParser = new DefaultErrorParser();
	}

	@Override
	public ResponseEntity<T> exec() throws VCKError {
		Timber.v("exec called");
		try {
			Response response = call.execute();
			if (!response.isSuccessful()) {
				throw createPlatformError(response);
			}
			return buildResponseEntity(response);
		} catch (JSONException e) {
			throw VCKNetworkErrors.fromException(e, VCKNetworkErrors.JSON_PARSING_EXCEPTION);
		} catch (Exception e) {
			throw VCKNetworkErrors.fromException(e);
		}
	}

	@Override
	public void enqueue(final ResponseCallback<T> callback) {
		// With no executor, the callback runs on the thread that OkHttp uses to deliver the
		// result.
		enqueue(callback, null);
	}

	@Override
	public void enqueue(final ResponseCallback<T> callback, final Executor executor) {
		Timber.v("enqueue called on task");
		// Transport failures arrive in onFailure. Non-2xx statuses still arrive in onResponse and
		// are turned into errors there.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Timber.e(e, "call onFailure %s", e.getMessage());
				scheduleFail(callback, VCKNetworkErrors.fromException(e), executor);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Timber.v("onResponse on call");
				// Without an executor the callback runs inside this try block. An exception thrown
				// by onSuccess is therefore caught below and also reported through onError.
				try {
					if (response.isSuccessful()) {
						Timber.v("response is success");
						ResponseEntity<T> responseEntity = buildResponseEntity(response);
						scheduleSuccess(callback, responseEntity, executor);

					} else {
						Timber.v("response is application error: try to parse it");
						VCKNetworkError error = createPlatformError(response);
						scheduleFail(callback, error, executor);
					}

				} catch (JSONException e) {
					Timber.e(e, " JSONException in onResponse: %s", e.getMessage());
					scheduleFail(callback, VCKNetworkErrors.fromException(e, VCKNetworkErrors.JSON_PARSING_EXCEPTION), executor);
				} catch (Exception e) {
					Timber.e(e, " Exception in onResponse: %s", e.getMessage());
					scheduleFail(callback, VCKNetworkErrors.fromException(e), executor);
				}
			}
		});
	}

	@Override
	public void setErrorParser(ErrorContentParser parser) {
		errorParser = parser;
	}

	private ErrorContentParser getErrorParser() {
		return errorParser;
	}

	/**
	 * With an executor, the callback is posted to it; otherwise it runs directly on the current
	 * thread.
	 */
	private void scheduleSuccess(final ResponseCallback<T> callback, final ResponseEntity<T> responseEntity, Executor executor) {
		if (executor != null) {
			executor.execute(new Runnable() {
				public void run() {
					callback.onSuccess(responseEntity);
				}
			});
		} else {
			callback.onSuccess(responseEntity);
		}
	}

	private void scheduleFail(final ResponseCallback<T> callback, final VCKError e, Executor executor) {
		Timber.v("scheduleFail...");
		if (executor != null) {
			executor.execute(new Runnable() {
				public void run() {
					callback.onError(e);
				}
			});

		} else {
			callback.onError(e);
		}
	}

	/**
	 * Reads the whole body into memory once and decodes it with the platform default charset. The
	 * raw text is kept on the entity, but it is converted to T only for successful responses. A
	 * missing body yields an entity with the status code and headers only.
	 */
	private ResponseEntity<T> buildResponseEntity(Response response) throws IOException, JSONException {
		Timber.v("buildResponseEntity");
		Map<String, String> headers = getHeadersFromResponse(response);
		ResponseEntity.Builder<T> builder = new ResponseEntity.Builder<T>(response.code()).addHeaders(headers);

		ResponseBody responseBody = response.body();
		if (responseBody == null) {
			Timber.v("buildResponseEntity: no body");
			return builder.build();
		}
		byte[] bytes = responseBody.bytes();
		String raw = new String(bytes);
		builder.setRawData(raw);
		if (response.isSuccessful()) {
			Timber.v("buildResponseEntity: parse content");
			T specializedResponse = getTypedBody(raw, clazz);
			builder.setResponseBody(specializedResponse);
		}
		return builder.build();
	}

	/**
	 * Captures headers and raw body the same way as buildResponseEntity but skips typed
	 * conversion, because the error parser works from the raw text.
	 */
	private VCKNetworkError createPlatformError(Response response) throws IOException {
		Map<String, String> headers = getHeadersFromResponse(response);
		ResponseEntity.Builder<String> responseBuilder = new ResponseEntity.Builder<String>(response.code()).addHeaders(headers);
		ResponseBody responseBody = response.body();
		if (responseBody != null) {
			byte[] bytes = responseBody.bytes();
			String raw = new String(bytes);
			responseBuilder.setRawData(raw);
		}
		ResponseEntity<String> responseEntity = responseBuilder.build();
		return createClientErrorByResponseEntity(responseEntity, getErrorParser());
	}

	private VCKNetworkError createClientErrorByResponseEntity(ResponseEntity<String> response, ErrorContentParser errorContentParser) {
		return VCKNetworkErrors.fromResponse(response, errorContentParser);
	}

	@SuppressWarnings("unchecked")
	private T getTypedBody(String raw, Class<T> clazz) throws JSONException {
		Object obj = raw;
		if (JSONObject.class == clazz) {
			obj = new JSONObject(raw);

		} else if (JSONArray.class == clazz) {
			obj = new JSONArray(raw);

		} else if (String.class == clazz) {
			obj = raw;

		} else {
			obj = gson.fromJson(raw, clazz);
		}
		return (T) obj;
	}

	/**
	 * Keeps one value per header name. response.header returns the last value, so a repeated
	 * header collapses to a single entry.
	 */
	private Map<String, String> getHeadersFromResponse(Response response) {
		Set<String> headersNames = response.headers().names();
		Map<String, String> headers = new HashMap<>();
		for (String name : headersNames) {
			headers.put(name, response.header(name));
		}
		return headers;
	}
}
