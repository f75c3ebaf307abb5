package app.network;

import com.reyun.solar.engine.network.VolleyError;

/**
 * Counts failed attempts; retry throws the error once no attempt is left.
 */
public interface RetryPolicy {
    int getCurrentRetryCount();

    int getMaxRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
