/*
 * execute opens a new thread for each call; the subclass's parse, onResult and onError are posted
 * back through a main-looper Handler. The status code goes along with both outcomes, so callers
 * can tell HTTP failures (a real status) from connection failures (0).
 */
package de.dallavex.identityvideo.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One POST of a JSON body to the video server, run on its own thread. The answer is parsed into T
 * and reported on the main thread.
 */
public abstract class NetworkRequest<T> {

    private final String url;
    private final JSONObject body;

    protected NetworkRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    protected abstract T parse(String response) throws Exception;

    protected abstract void onResult(int statusCode, T result);

    protected abstract void onError(int statusCode, Exception exception);

    public void execute() {
        // Bound to the main looper explicitly, so execute can be called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays 0 when the failure comes before an HTTP status is known, for example an
            // unreachable host, so onError then receives 0.
            int status = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // The body is written as UTF-8, matching the charset in the Content-Type
                    // header.
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // Only 200 to 299 counts as success; a 304 or 404 goes to the error path.
                boolean ok = status >= 200 && status < 300;
                // getErrorStream can return null; read then yields "".
                String response = read(ok ? connection.getInputStream() : connection.getErrorStream());
                if (!ok) {
                    // Thrown on purpose so the non-2xx case lands in the catch below and reaches
                    // onError with its status; the message carries the body, for example "HTTP
                    // 404: not found".
                    throw new Exception("HTTP " + status + ": " + response);
                }
                // A parse exception also goes to onError, carrying the 2xx status.
                T result = parse(response);
                // Copied into an effectively final local so the lambda can capture it; status
                // itself is reassigned.
                int code = status;
                main.post(() -> onResult(code, result));
            } catch (Exception e) {
                int code = status;
                main.post(() -> onError(code, e));
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        // null turns into an empty string rather than an exception.
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            // The response is decoded as UTF-8 whatever charset the server declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
