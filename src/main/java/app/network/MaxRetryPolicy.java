/*
 * Counts failed attempts and rethrows the error once the count reaches the limit, telling the
 * caller that retries are used up.
 */
package app.network;

import com.reyun.solar.engine.network.VolleyError;


public class MaxRetryPolicy implements RetryPolicy {
    public int maxRetryCount;
    public int retryCount = 0;

    public MaxRetryPolicy(int maxRetryCount) {
        // Only negative limits fall back to 3; a limit of zero is kept.
        if (maxRetryCount < 0) {
            maxRetryCount = 3;
            this.maxRetryCount = 3;
        }
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public int getCurrentRetryCount() {
        return this.retryCount;
    }

    @Override
    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    @Override
    public void retry(VolleyError volleyError) throws VolleyError {
        // With a limit of 3, the first two calls return and the third rethrows.
        this.retryCount = retryCount + 1;
        if (this.retryCount >= this.maxRetryCount) {
            throw volleyError;
        }
    }
}
