/*
 * Adapts network error callbacks for a single config key to the remote-config service, so the
 * failing request and its error reach the service's static error handler.
 */
package app.remoteconfig2;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import app.remote.config.ResultCallback;

/**
 * Forwards every request error to RemoteConfigService.dispatchError with the config key, passing
 * null for the callback.
 */
public final class RequestErrorListener implements com.reyun.solar.engine.network.Response.ErrorListener {
    public final RemoteConfigService dispatcher;
    public final String config;

    public RequestErrorListener(RemoteConfigService dispatcher, String config, ResultCallback listener) {
        this.dispatcher = dispatcher;
        this.config = config;
    }

    @Override
    public final void onErrorResponse(VolleyError error, Request request) {
        // The handler is static, so the stored service instance is passed explicitly as its first
        // argument.
        RemoteConfigService.dispatchError(dispatcher, config, null, error, request);
    }
}
