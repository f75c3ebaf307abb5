/*
 * Success listener for a remote config request. onResponse casts the response object to a
 * JSONObject and forwards it, together with the stored service, config name and request, to
 * RemoteConfigService.dispatchSuccess. That method processes the response and then releases the
 * service's in-flight permit. The callBack constructor argument is accepted but not kept.
 */
package app.remoteconfig2;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import org.json.JSONObject;

import app.remote.config.ResultCallback;

/**
 * RemoteConfig信息的请求回调
 *
 */
public final class RemoteConfigCallback implements Response.Listener {
    public final String config;
    public final RemoteConfigService remoteService;

    public RemoteConfigCallback(RemoteConfigService remoteService, ResultCallback callBack, String config) {
        this.remoteService = remoteService;
        this.config = config;
    }

    @Override
    public final void onResponse(Object obj, Request request) {
        // 此处不传递回调
        RemoteConfigService.dispatchSuccess(remoteService, null, config, (JSONObject) obj, request);
    }
}
