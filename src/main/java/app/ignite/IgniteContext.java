/*
 * Bundles the Ignite service binder and callback with an AppSession built from this context, and
 * exposes all three as public fields.
 */
package app.ignite;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import session.AppSession;

import callbacks.IgniteCallback;

public final class IgniteContext {

    public IgniteCallback callback;
    // AppSession对象
    public AppSession helper;
    public IIgniteServiceAPI igniteService;

    public IgniteContext(IIgniteServiceAPI service, IgniteCallback callback) {
        this.callback = callback;
        this.helper = new AppSession(this);
        this.igniteService = service;

    }

}
