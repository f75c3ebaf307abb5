// Stands in for the SolarEngine SDK's request base (com.reyun.solar.engine.network.Request, a Volley fork): the hooks its subclasses override and the state the queue and BasicNetwork use.
package com.reyun.solar.engine.network;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.NetworkResponse;
import app.network.NetworkStackManager;
import app.network.RetryPolicy;

public abstract class Request<T> {
    public enum Priority { NORMAL }

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Response.ErrorListener errorListener;
    private NetworkStackManager.StackEndpoint stackEndpoint;
    private volatile boolean canceled;
    private boolean retryEnabled;
    private Object sequence;
    private long duration;

    public Request(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** The stack endpoints (http and socket) this request fails over between. */
    public NetworkStackManager getRetryPolicy() { return null; }

    /** The same endpoints, under the name BasicNetwork asks for them by. */
    public NetworkStackManager getLazyValue() { return getRetryPolicy(); }

    /** How often BasicNetwork tries again on the current endpoint. */
    public RetryPolicy getBackoffPolicy() { return null; }

    public Map getParams() { return null; }
    public Map getHeaders() { return null; }
    public byte[] getBody() { return null; }
    public Priority getPriority() { return Priority.NORMAL; }

    public abstract Response parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(Object response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) errorListener.onErrorResponse(error, this);
    }

    /** Nothing is cached, so a delivered answer needs no mark. */
    public void markDelivered() { }

    public void cancel() { canceled = true; }
    public boolean isCanceled() { return canceled; }

    public void setRetryEnabled(boolean retryEnabled) { this.retryEnabled = retryEnabled; }
    public boolean isRetryEnabled() { return retryEnabled; }

    /** The queue here neither caches nor encrypts, so these flags are not kept. */
    public void setCacheEnabled(boolean cacheEnabled) { }
    public void setShouldCache(boolean shouldCache) { }
    public void setEncrypted(boolean encrypted) { }
    public void setSecureEnabled(boolean secureEnabled) { }

    /** Numbers the request; setSessionId can replace the number with a session id. */
    protected void initRequest() { sequence = SEQUENCE.incrementAndGet(); }

    /** The session id given here is what getSequence returns, so a queue can cancel by it. */
    public void setSessionId(String sessionId) { this.sequence = sessionId; }
    public Object getSequence() { return sequence; }

    public void setDuration(long duration) { this.duration = duration; }
    public long getDuration() { return duration; }

    public NetworkStackManager.StackEndpoint getStackEndpoint() { return stackEndpoint; }
    public void setStackEndpoint(NetworkStackManager.StackEndpoint stackEndpoint) { this.stackEndpoint = stackEndpoint; }

    // The same members under the obfuscated names that other files of the SDK copy call.
    public NetworkStackManager ggggpqqpgg() { return getRetryPolicy(); }
    public NetworkStackManager.StackEndpoint pqqppggpppgqqqpggg() { return getStackEndpoint(); }
    public long qqqgggpggqggpg() { return getDuration(); }
    public void qqqgqpggpp(boolean encrypted) { setEncrypted(encrypted); }
    public void pgppqqgppgggqggp(boolean retryEnabled) { setRetryEnabled(retryEnabled); }
    public void pgpgpqqgggg(boolean cacheEnabled) { setCacheEnabled(cacheEnabled); }
}
