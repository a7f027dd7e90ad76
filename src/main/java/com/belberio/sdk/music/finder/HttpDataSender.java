/*
 * Uploads one batch as a single HTTP POST. send wraps the items with a clock timestamp and the sdk
 * and app info in a Payload, converts it to JSON with Gson, gzips it and Base64-encodes it. post
 * then sends that text with headers carrying the same info plus a fresh request token. The result
 * is true only for a successful HTTP status; any IOException becomes false, so SendBatchTask keeps
 * the batch for a later run.
 */
package com.belberio.sdk.music.finder;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.GzipSink;

class HttpDataSender implements BatchUploader {

	/**
	 * Supplies the payload timestamp; whatever now() returns is sent as ts.
	 */
	interface Clock {

		long now();
	}

	private final String url;

	private final OkHttpClient client;

	private final Gson gson;

	private final AppInfo sdkInfo;

	private final Clock clock;

	/**
	 * Read on every post; when true, a debug header is added to the request.
	 */
	private boolean debug;

	HttpDataSender(String url, OkHttpClient client, Gson gson, AppInfo sdkInfo, Clock clock) {
		Preconditions.checkNotNull(url);
		Preconditions.checkNotNull(client);
		Preconditions.checkNotNull(gson);
		Preconditions.checkNotNull(sdkInfo);
		Preconditions.checkNotNull(clock);
		this.url = url;
		this.client = client;
		this.gson = gson;
		this.sdkInfo = sdkInfo;
		this.clock = clock;
	}

	@Override
	public boolean send(List<DataWrapper> batch) {
		Preconditions.checkNotNull(batch);

		final Payload payload = new Payload(batch, clock.now(),
				sdkInfo.getSchemaVersion(),
				sdkInfo.getPackageName(),
				sdkInfo.getVersionCode());
		final String json = gson.toJson(payload);

		boolean result;
		try {
			// An IOException from compression is treated the same as a failed upload.
			result = post(gzipBase64(json));
		} catch (IOException ignore) {
			result = false;
		}
		return result;
	}

	@Override
	public void setDebugMode(boolean enable) {
		debug = enable;
	}

	boolean post(String content) {
		// The body is Base64 text, so it is sent as text/plain rather than as JSON or raw gzip
		// bytes.
		final RequestBody body = RequestBody.create(MediaType.parse("text/plain"), content);

		final String schemaVersion = Integer.toString(sdkInfo.getSchemaVersion());
		final String packageName = sdkInfo.getPackageName();
		final String versionCode = Integer.toString(sdkInfo.getVersionCode());
		// A new UUID is made for every call, so a retried batch carries a different r-token.
		final String requestToken = UUID.randomUUID().toString();

		Request.Builder builder = new Request.Builder()
				.url(this.url)
				.addHeader("sdk-v", schemaVersion)
				.addHeader("app-id", packageName)
				.addHeader("app-v", versionCode)
				.addHeader("r-token", requestToken)
				.post(body);
		if (debug) {
			builder.addHeader("debug", "True");
		}

		final Request request = builder
				.build();
		boolean result;
		try {
			// Only a successful status code counts as success; other statuses and an
			// IOException give false. Closing releases the response.
			final Response response = client.newCall(request).execute();
			result = response.isSuccessful();
			response.close();
		} catch (IOException ignore) {
			result = false;
		}
		return result;
	}

	/**
	 * Writes the UTF-8 bytes into an okio Buffer and streams them through GzipSink into a second
	 * buffer. close() flushes the compressor and writes the gzip trailer; the bytes read after it
	 * would be incomplete without that call. The result is standard Base64 of the compressed
	 * bytes.
	 */
	static String gzipBase64(String content) throws IOException {
		final Buffer data = new Buffer();
		data.writeUtf8(content);

		final Buffer zip = new Buffer();
		GzipSink sink = new GzipSink(zip);
		sink.write(data, data.size());
		sink.close();

		return zip.readByteString().base64();
	}


	/**
	 * Top-level JSON object of each upload, holding the items under d next to ts, sdk_v, app_id
	 * and app_v.
	 */
	private static class Payload {

		@SerializedName("d")
		private final List<DataWrapper> items;

		@SerializedName("ts")
		private final long timestamp;

		@SerializedName("sdk_v")
		private final int sdkVersion;

		@SerializedName("app_id")
		private final String appId;

		@SerializedName("app_v")
		private final int appVersion;

		private Payload(List<DataWrapper> items, long timestamp, int sdkVersion, String appId, int appVersion) {
			Preconditions.checkNotNull(items);
			Preconditions.checkNotNull(appId);
			this.items = items;
			this.timestamp = timestamp;
			this.sdkVersion = sdkVersion;
			this.appId = appId;
			this.appVersion = appVersion;
		}
	}
}
