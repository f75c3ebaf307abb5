package app.remoteconfig2;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import app.remote.config.ResultCallback;

/**
 * Forwards every request error to RemoteConfigService.dispatchError with the request tag, passing
 * null for the callback.
 */
public final class RequestErrorListener implements com.reyun.solar.engine.network.Response.ErrorListener {
    public final RemoteConfigService dispatcher;
    public final String requestTag;

    /**
     * The listener argument is not stored.
     */
    public RequestErrorListener(RemoteConfigService dispatcher, String requestTag, ResultCallback listener) {
        this.dispatcher = dispatcher;
        this.requestTag = requestTag;
    }

    @Override
    public final void onErrorResponse(VolleyError error, Request request) {
        RemoteConfigService.dispatchError(dispatcher, requestTag, null, error, request);
    }
}
