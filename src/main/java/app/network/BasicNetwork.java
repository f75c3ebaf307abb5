/*
 * Runs a request by looping until it succeeds or is canceled. Each pass asks the request's
 * NetworkStackManager for the current endpoint and sends through that endpoint's own HttpStack, or
 * through the default one if it has none. It then reads the body into a buffer taken from the
 * pool. A 2xx status returns a NetworkResponse carrying the total elapsed time. Any IOException,
 * including the one raised for a non-2xx status, is reported to the manager's handleError and
 * passed to ListItemState.attemptRetry before the next pass. Cancellation ends the loop with
 * CancelError.
 */
package app.network;

import android.os.SystemClock;

import com.reyun.solar.engine.network.CancelError;
import com.reyun.solar.engine.network.NetworkStackError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.log.ValueUtils;

public class BasicNetwork implements Network {
    public final HttpStack httpStack;
    /**
     * Pool passed to ListItemState.readStream for response bodies; the one-argument constructor
     * builds one with 4096 as its argument.
     */
    public final BundleFactory byteArrayPool;

    public BasicNetwork(HttpStack httpStack) {
        this(httpStack, new BundleFactory(4096));
    }

    public BasicNetwork(HttpStack httpStack, BundleFactory pool) {
        this.httpStack = httpStack;
        this.byteArrayPool = pool;
    }

    @Override
    public NetworkResponse performRequest(Request request) throws VolleyError {
        Map<String, String> additionalHeaders = Collections.emptyMap();
        // Taken once before the loop, so the reported cost covers every attempt, not just the last
        // one.
        long requestStart = SystemClock.elapsedRealtime();
        while (!request.isCanceled()) {
            NetworkStackManager.StackEndpoint stackEndpoint = request.getLazyValue().getCurrentStack();
            // With no endpoint available the request fails at once with NetworkStackError instead
            // of looping.
            if(ValueUtils.isNull(stackEndpoint)){
                throw new NetworkStackError();
            }
            Logger.debug("Volley", "request network type = " + (stackEndpoint.getType() == 1 ? "socket" : "http") + " " + "host = " +
                    stackEndpoint.getHost() + " " + "method/port = " + stackEndpoint.getUrlStyle() + "/" + stackEndpoint.getPort());
            // Stored on the request because stacks such as SocketJsonStack read the endpoint back
            // from the request rather than from a parameter.
            request.setStackEndpoint(stackEndpoint);
            HttpResponse httpResponse = null;
            byte[] responseBytearrays = null;
            try {
                // The endpoint may bring its own stack; otherwise the default one is used
                HttpStack stack = stackEndpoint.getStack();
                if (stack == null) {
                    stack = this.httpStack;
                }
                httpResponse = stack.performRequest(request, additionalHeaders);
                int statusCode = httpResponse.getStatusCode();
                final List responseHeader = httpResponse.getHeaders();
                final InputStream content = httpResponse.getContent();
                if (content != null) {
                    responseBytearrays = ListItemState.readStream(content, httpResponse.getContentLength(), this.byteArrayPool);
                } else {
                    // A null stream becomes an empty array, so logging and the response never
                    // receive null.
                    responseBytearrays = new byte[0];
                }

                long questCost = SystemClock.elapsedRealtime() - requestStart;
                ListItemState.logRequest(questCost, request, responseBytearrays, statusCode);
                // Non-2xx codes become an IOException so they take the same error and retry path
                // as transport failures; for example, a 404 is logged first and then routed to the
                // catch block.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                NetworkStackManager stackManager = request.getLazyValue();
                // Reached only after a 2xx status.
                stackManager.applyRetryPolicy();
                // Recomputed so the returned time also includes the manager call above.
                questCost = SystemClock.elapsedRealtime() - requestStart;
                return new NetworkResponse(statusCode, responseBytearrays, false, questCost, responseHeader);
            } catch (IOException e) {
                NetworkStackManager stackManager = request.getLazyValue();
                if (stackManager != null) {
                    stackManager.handleError(new VolleyError(e));
                }
                Logger.errorLog("Volley", "exception when request by " + (stackEndpoint.getType() == 1 ? "socket" : "http") + " " + "host = " + stackEndpoint.getHost() + " " + "method/port = " + stackEndpoint.getUrlStyle() + "/" + stackEndpoint.getPort() + " exception = \n" + e);
                // httpResponse and responseBytearrays are still null if the failure came before
                // they were set, so buildError gets only what was obtained; if this call returns,
                // the loop picks an endpoint again.
                ListItemState.attemptRetry(request, ListItemState.buildError(request, e, requestStart, httpResponse, responseBytearrays));
            }
        }

        Logger.debug("Volley", "Request is canceled, url = " + (request.getStackEndpoint() == null ? "null" : request.getStackEndpoint().buildUrl()));
        throw new CancelError();
    }
}
