/*
 * The constructor does all the work. It resolves the host, builds a GeoApiContext whose OkHttp
 * interceptor rewrites each request's scheme, host and port while keeping its path and query, and
 * sends an asynchronous driving request. On success, on failure and on a request refused before
 * sending, the context is shut down and deliver posts to the main looper. The instance keeps no
 * result, so callers need only their callback.
 */
package com.belnono.app.tasks;

import android.os.Handler;
import android.os.Looper;

import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.listeners.DirectionsCallback;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;
import com.google.maps.PendingResult;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the Directions service for the driving routes (with alternatives) between two points as
 * soon as it is made, and hands the result to the callback on the main thread; null when the
 * request fails. The service's host is R.string.directions_host unless the system property
 * directions.host names another.
 */
public class DirectionsFetcher {

    public static final String HOST_PROPERTY = "directions.host";

    /**
     * Bound to the main looper when the object is built, so the callback runs on the main thread
     * whichever thread created the fetcher or received the answer.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DirectionsFetcher(LatLng origin, LatLng destination, String apiKey, final DirectionsCallback callback) {
        // A set system property takes precedence over the string resource.
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null) {
            host = BaseApplication.context.getString(R.string.directions_host);
        }
        // The host must be a full URL with a scheme, because HttpUrl.get throws
        // IllegalArgumentException otherwise, and that happens outside the try below.
        final HttpUrl hostUrl = HttpUrl.get(host);
        OkHttpRequestHandler.Builder handler = new OkHttpRequestHandler.Builder();
        handler.okHttpClientBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only the scheme, host and port change; for example, with an http host on port
                // 8080, an https request on port 443 leaves as http on port 8080 with the same
                // path and query, the key included.
                HttpUrl url = request.url().newBuilder()
                        .scheme(hostUrl.scheme())
                        .host(hostUrl.host())
                        .port(hostUrl.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        // There is one context per fetch, and every outcome below shuts it down once the answer is
        // in.
        final GeoApiContext context = new GeoApiContext.Builder(handler).apiKey(apiKey).build();
        try {
            DirectionsApi.newRequest(context)
                    .origin(origin)
                    .destination(destination)
                    .mode(TravelMode.DRIVING)
                    .alternatives(true)
                    .setCallback(new PendingResult.Callback<DirectionsResult>() {
                        @Override
                        public void onResult(DirectionsResult result) {
                            // The context is released before the result is posted; the callback
                            // then runs later on the main thread.
                            context.shutdown();
                            deliver(callback, result);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            context.shutdown();
                            deliver(callback, null);
                        }
                    });
        } catch (RuntimeException e) {
            // The library refuses a request before sending it, e.g. for a malformed key.
            context.shutdown();
            deliver(callback, null);
        }
    }

    /**
     * A null result means the request failed or was refused, so the callback must handle null.
     */
    private void deliver(final DirectionsCallback callback, final DirectionsResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionsResult(result);
            }
        });
    }
}
