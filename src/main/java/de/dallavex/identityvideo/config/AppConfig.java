/*
 * A singleton that is created lazily: initialize must run before getInstance, which otherwise
 * returns null. The queue caches on disk in a "volley" folder under the app's cache directory and
 * sends requests through HurlStack.
 */
package de.dallavex.identityvideo.config;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley request queue of the SDK. IdentityVideoSDK.initialize sets it up with the
 * application context, so callers need no Context of their own.
 */
public class AppConfig {

    private static AppConfig instance;

    private final RequestQueue requestQueue;

    private AppConfig(Context context) {
        // The cache directory comes from whichever Context is passed in first.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Started at once, so requests added later are dispatched by the queue's own threads
        // without any further call.
        requestQueue.start();
    }

    public static void initialize(Context context) {
        // Later calls are ignored, so the first context's cache directory stays for the life of
        // the process.
        if (instance == null) {
            instance = new AppConfig(context);
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        // Returns the same request that Volley queued.
        return requestQueue.add(request);
    }
}
