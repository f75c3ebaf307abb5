/*
 * Each added request is recorded in a shared set and queued on one daemon worker thread, which
 * performs it over the network, parses the answer and delivers the result or error. The set holds
 * only unfinished requests, since run removes each one in its finally block, so cancelAll marks
 * only pending or running requests.
 */
package app.network;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;

/**
 * A request queue: its requests run one after another on its own thread over BasicNetwork, and
 * the answer or the error is delivered to the request on that thread.
 */
public class CacheSettings {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SolarRequestQueue");
        thread.setDaemon(true);
        return thread;
    });
    private final Network network = new BasicNetwork(new DefaultHttpStack());
    /**
     * A concurrent set is used because cancelAll iterates it on the caller's thread while the
     * worker removes finished requests.
     */
    private final Set<Request> requests = ConcurrentHashMap.newKeySet();

    public interface RequestFilter {
        boolean apply(Request request);
    }

    public void add(Request request) {
        requests.add(request);
        executor.execute(() -> run(request));
    }

    public void cancelAll(RequestFilter filter) {
        for (Request request : requests) {
            if (filter.apply(request)) {
                request.cancel();
            }
        }
    }

    private void run(Request request) {
        try {
            // Cancellation is checked only here, before the network call, so a request canceled
            // after this point still completes and is delivered.
            if (request.isCanceled()) {
                return;
            }
            NetworkResponse networkResponse = network.performRequest(request);
            request.setDuration(networkResponse.networkTimeMs);
            Response response = request.parseNetworkResponse(networkResponse);
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
        } catch (VolleyError e) {
            request.deliverError(e);
        } catch (Exception e) {
            Logger.error("RequestQueue", "request failed", e);
            request.deliverError(new VolleyError(e));
        } finally {
            requests.remove(request);
        }
    }
}
