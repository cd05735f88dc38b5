/*
 * Replaces the request body with a wrapper that delegates type and length to the original and, in
 * writeTo, sends the original bytes through a counting sink that calls the listener after each
 * chunk. Each request uses the listener present when it enters intercept.
 */
package de.dallavex.eidsdk.api.retrofit.upload;

import androidx.annotation.NonNull;

import de.dallavex.eidsdk.api.retrofit.interfaces.IUploadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports to the upload listener, in percent, how much of a request body has been written. Without
 * a listener, or for a request without a body, the request goes on unchanged.
 */
public class UploadProgressInterceptor implements Interceptor {

    private IUploadListener uploadListener;

    public void setUploadListener(IUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once into a local, so setUploadListener(null) during an upload can't reach the
        // inner classes, which use this copy.
        IUploadListener listener = uploadListener;
        if (listener == null || request.body() == null) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                // An unknown length is -1 and an empty body 0; both skip the progress reports,
                // which also keeps the division from dividing by zero.
                long total = contentLength();
                // Buffered, so the counter sees chunks as Okio passes them on rather than each
                // write of body.writeTo; written starts at 0 on every writeTo call, so a repeated
                // write counts again from 0.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(@NonNull Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // 100 * written stays a long before the cast; 51200 of 204800 bytes gives
                        // 25.
                        if (total > 0) listener.onRequestProgress((int) (100 * written / total));
                    }
                });
                body.writeTo(counting);
                // Pushes the buffered tail through the counter; with an exact length this gives
                // the final 100.
                counting.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counted).build());
    }
}
