package app.network;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

/**
 * Performs a request and gives back the answer, or throws once every attempt failed.
 */
public interface Network {
    NetworkResponse performRequest(Request request) throws VolleyError;
}
