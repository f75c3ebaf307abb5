package app.network;

import com.reyun.solar.engine.network.VolleyError;

/**
 * Allows maxNumRetries further attempts after the first. The timeout of each attempt is the
 * endpoint's, so the initial timeout and backoff multiplier given here are not applied.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    public int currentRetryCount;
    public final int maxNumRetries;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.maxNumRetries = maxNumRetries;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public int getMaxRetryCount() {
        return maxNumRetries;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (++currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
