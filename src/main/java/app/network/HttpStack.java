/*
 * Contract for sending a Request with extra headers and returning its HttpResponse, or failing
 * with IOException.
 */
package app.network;

import com.reyun.solar.engine.network.Request;

import java.io.IOException;
import java.util.Map;

public abstract class HttpStack {

    public abstract HttpResponse performRequest(Request request, Map<String, String> additionalHeaders) throws IOException;
}
