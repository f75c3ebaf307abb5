// Stands in for the SolarEngine SDK's parse result (com.reyun.solar.engine.network.Response): a result or an error, and the listener types that take the request too.
package com.reyun.solar.engine.network;

public final class Response<T> {
    public interface Listener<T> {
        void onResponse(T response, Request request);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, Request request);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** Nothing is cached here, so the cache entry is not kept. */
    public static <T> Response<T> success(T result, Object cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() { return error == null; }
}
