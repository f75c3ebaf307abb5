/*
 * Keeps one socket endpoint (type 1) and one HTTP endpoint (type 2), and makes one of them
 * current. When the current endpoint's retry policy runs out, the manager moves to the other
 * endpoint. Builder collects endpoints through addNetworkStack, and build attaches retry policies
 * before passing its fields to the constructor, so endpoints must be added before build. Each
 * failure is reported to handleError, which lets the current policy count it and switches on a
 * rethrow. applyRetryPolicy restarts the current endpoint's count.
 */
package app.network;

import android.text.TextUtils;

import com.reyun.solar.engine.network.VolleyError;

import app.log.Logger;

public class NetworkStackManager {
    public final StackEndpoint httpStack;
    public final StackEndpoint socketStack;
    /**
     * The only endpoint reference that changes after construction; it starts as whichever endpoint
     * the builder marked current, possibly null.
     */
    public StackEndpoint currentStack;

    public NetworkStackManager(Builder builder) {
        this.httpStack = Builder.getHttpEndpoint(builder);
        this.socketStack = Builder.getSocketEndpoint(builder);
        this.currentStack = Builder.getCurrentEndpoint(builder);
    }

    /**
     * A null target leaves currentStack unchanged and only logs, so a manager without the other
     * endpoint keeps using the current one.
     */
    private void switchStack(StackEndpoint endpoint, String message) {
        if (endpoint == null) {
            Logger.debug("NetworkStackManager", message);
        } else {
            this.currentStack = endpoint;
        }
    }

    /**
     * Does nothing when the current endpoint has no retry policy. With a limit of 3, the third
     * call here makes the policy rethrow and the stack switches; the old endpoint's count stays at
     * 3.
     */
    public void handleError(VolleyError volleyError) {
        StackEndpoint currentStack = this.currentStack;
        
        RetryPolicy retryPolicy = StackEndpoint.getRetryPolicy(currentStack);
        if (retryPolicy != null) {
            String stackType = (StackEndpoint.getStackType(this.currentStack) == 1) ? "socket" : "http";
            Logger.debug("NetworkStackManager", "current stack: " + stackType + 
                    " maxRetryCount: " + retryPolicy.getMaxRetryCount() + 
                    " currentRetryCount: " + retryPolicy.getCurrentRetryCount());
            try {
                retryPolicy.retry(volleyError);
            } catch (VolleyError e) {
                switchNetworkStack(e);
            }
        }
    }

    /**
     * Type 1 moves to the HTTP endpoint and any other type to the socket endpoint. The fallback
     * chosen by the builder has a limit of Integer.MAX_VALUE, so it stays current until that many
     * further failures.
     */
    private void switchNetworkStack(VolleyError volleyError) {
        if (StackEndpoint.getStackType(this.currentStack) == 1) {
            Logger.error("NetworkStackManager", "current stack is socket, change network stack to http by error: ", volleyError);
            switchStack(this.httpStack, "http stack is null, use default stack");
            return;
        }
        Logger.error("NetworkStackManager", "current stack is http, change network stack to socket by error: ", volleyError);
        switchStack(this.socketStack, "socket stack is null, use default stack");
    }

    public StackEndpoint getCurrentStack() {
        return this.currentStack;
    }

    /**
     * Replaces the policy with a new MaxRetryPolicy that has the same limit, which resets the
     * count to zero; the old policy object is dropped, not changed.
     */
    public void applyRetryPolicy() {
        StackEndpoint endpoint = this.currentStack;
        
        RetryPolicy retryPolicy = StackEndpoint.getRetryPolicy(endpoint);
        if (retryPolicy != null) {
            StackEndpoint.setRetryPolicy(endpoint, new MaxRetryPolicy(retryPolicy.getMaxRetryCount()));
        }
    }

    /**
     * Type 1 is treated as socket and type 2 as HTTP throughout this file. The three-argument
     * constructor builds an HTTP endpoint with a DefaultHttpStack and port -1. The four-argument
     * constructor builds a socket endpoint with urlStyle -1.
     */
    public static class StackEndpoint {
        public final int type;
        public final HttpStack stack;
        public final String host;
        public final String path;
        public int timeout;
        public final int port;
        public final int urlStyle;
        /**
         * Cache for buildUrl; once it is non-empty it is returned as is, whatever the style.
         */
        public String fullUrl;
        public String suffix = "";
        public RetryPolicy retryPolicy;
        public StackEndpoint(HttpStack httpStack, int type, String host, String path, int urlStyle, int port) {
            this.stack = httpStack;
            this.type = type;
            this.host = host;
            this.urlStyle = urlStyle;
            this.port = port;
            this.path = path;
        }

        public StackEndpoint(String host, String path, int urlStyle) {
            this(new DefaultHttpStack(), 2, host, path, urlStyle, -1);
        }

        public StackEndpoint(HttpStack httpStack, String host, String path, int port) {
            this(httpStack, 1, host, path, -1, port);
        }

        public HttpStack getStack() {
            return this.stack;
        }

        public int getTimeout() {
            return this.timeout;
        }

        public String getPath() {
            return this.path;
        }

        public String getHost() {
            return this.host;
        }

        public int getUrlStyle() {
            return this.urlStyle;
        }

        public int getType() {
            return this.type;
        }

        public int getPort() {
            return this.port;
        }

        /**
         * An empty or null host gives an empty string before the cache is checked. Host and path
         * are joined by exactly one slash: host "srv/" or "srv" with path "api" both give
         * "srv/api", plus the suffix for style 0.
         */
        public String buildUrl() {
            if (TextUtils.isEmpty(this.host)) {
                return "";
            }
            if (!TextUtils.isEmpty(this.fullUrl)) {
                return this.fullUrl;
            }
            // Style 0 appends the suffix and is rebuilt each time; other styles are cached.
            if (this.urlStyle == 0) {
                if (this.host.endsWith("/")) {
                    return this.host + this.path + this.suffix;
                }
                return this.host + "/" + this.path + this.suffix;
            }
            if (this.host.endsWith("/")) {
                this.fullUrl = this.host + this.path;
            } else {
                this.fullUrl = this.host + "/" + this.path;
            }
            return this.fullUrl;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public static RetryPolicy setRetryPolicy(StackEndpoint endpoint, RetryPolicy retryPolicy) {
            endpoint.retryPolicy = retryPolicy;
            return retryPolicy;
        }

        public static RetryPolicy getRetryPolicy(StackEndpoint endpoint) {
            return endpoint.retryPolicy;
        }

        public static int getStackType(StackEndpoint endpoint) {
            return endpoint.type;
        }
    }

    /**
     * Holds at most one endpoint per type; stackMode records the type of the endpoint marked
     * current, or stays 0 if none was.
     */
    public static class Builder {
        public StackEndpoint httpEndpoint;
        public StackEndpoint socketEndpoint;
        public StackEndpoint currentEndpoint;
        public int stackMode;
        public int maxRetryCount = 3;

        /**
         * The fallback is the endpoint of the type opposite the current one. With both present,
         * the current endpoint gets maxRetryCount and the fallback Integer.MAX_VALUE. With no
         * fallback, the current endpoint gets Integer.MAX_VALUE. With no current endpoint, no
         * policy is set.
         */
        public NetworkStackManager build() {
            applyStacks(this.currentEndpoint, this.stackMode == 1 ? this.httpEndpoint : this.socketEndpoint);
            return new NetworkStackManager(this);
        }

        /**
         * Zero and negative values become 3; the value only matters if it is set before build.
         */
        public Builder setMaxRetryCount(int maxRetryCount) {
            if (maxRetryCount <= 0) {
                maxRetryCount = 3;
            }
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        private void applyStacks(StackEndpoint current, StackEndpoint fallback) {
            if (current != null) {
                if (fallback == null) {
                    StackEndpoint.setRetryPolicy(current, new MaxRetryPolicy(Integer.MAX_VALUE));
                } else {
                    StackEndpoint.setRetryPolicy(current, new MaxRetryPolicy(this.maxRetryCount));
                    StackEndpoint.setRetryPolicy(fallback, new MaxRetryPolicy(Integer.MAX_VALUE));
                }
            }
        }

        /**
         * A second endpoint of the same type replaces the first, and isCurrent false does not
         * clear an earlier current choice. Types other than 1 and 2 are logged and ignored.
         */
        public Builder addNetworkStack(StackEndpoint endpoint, boolean isCurrent) {
            if (endpoint == null) {
                return this;
            }
            
            if (StackEndpoint.getStackType(endpoint) == 1) {
                this.socketEndpoint = endpoint;
                if (isCurrent) {
                    this.currentEndpoint = endpoint;
                    this.stackMode = 1;
                }
            } else if (StackEndpoint.getStackType(endpoint) == 2) {
                this.httpEndpoint = endpoint;
                if (isCurrent) {
                    this.currentEndpoint = endpoint;
                    this.stackMode = 2;
                }
            } else {
                Logger.warn("NetworkStackConfig", "addNetworkStack Invalid stack type: " + StackEndpoint.getStackType(endpoint));
            }
            return this;
        }

        public static StackEndpoint getSocketEndpoint(Builder builder) {
            return builder.socketEndpoint;
        }

        public static StackEndpoint getCurrentEndpoint(Builder builder) {
            return builder.currentEndpoint;
        }

        public static StackEndpoint getHttpEndpoint(Builder builder) {
            return builder.httpEndpoint;
        }
    }
}
