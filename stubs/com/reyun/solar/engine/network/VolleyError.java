// Stands in for the SolarEngine SDK's request error (com.reyun.solar.engine.network.VolleyError), carrying the server's answer when there was one.
package com.reyun.solar.engine.network;

import app.network.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() { this.networkResponse = null; }
    public VolleyError(NetworkResponse response) { this.networkResponse = response; }
    public VolleyError(Throwable cause) { super(cause); this.networkResponse = null; }
}
