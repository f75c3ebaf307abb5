/*
 * Holds reporting settings (decorator, listener, retry count, timeout, batch size and cache
 * settings) assembled through the nested Builder. The Builder starts from 50 retries, 15000 ms and
 * a batch of 200, and its setters swap out-of-range input for those defaults. build then copies
 * the values in through the static getters.
 */
package app.report;

import app.network.CacheSettings;

public class TrackConfig {
    public final ReportDecorator decorator;
    public final SolarEventListener listener;
    public final int maxRetries;
    public final int timeoutMillis;
    public final int batchSize;
    /**
     * Left non-final because TrackManager.getCacheSettings stores a newly created value here when
     * it is null.
     */
    public CacheSettings settings;

    public TrackConfig(Builder builder) {
        this.maxRetries = Builder.getMaxRetries(builder);
        this.timeoutMillis = Builder.getTimeoutMillis(builder);
        this.batchSize = Builder.getBatchSize(builder);
        this.decorator = Builder.getDecorator(builder);
        Builder.getBundleFactory(builder);
        this.listener = Builder.getListener(builder);
        this.settings = Builder.getSettings(builder);
    }

    public static final class Builder {
        public ReportDecorator decorator;
        public SolarEventListener listener;
        public CacheSettings settings;
        public int maxRetries = 50;
        public int timeoutMillis = 15000;
        public int batchSize = 200;

        public static CacheSettings getSettings(Builder builder) {
            return builder.settings;
        }

        public static ReportDecorator getDecorator(Builder builder) {
            return builder.decorator;
        }

        // No bundle factory can be configured; always null.
        public static Object getBundleFactory(Builder builder) {
            return null;
        }

        public static int getTimeoutMillis(Builder builder) {
            return builder.timeoutMillis;
        }

        public static SolarEventListener getListener(Builder builder) {
            return builder.listener;
        }

        public static int getBatchSize(Builder builder) {
            return builder.batchSize;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public Builder setDecorator(ReportDecorator decorator) {
            this.decorator = decorator;
            return this;
        }

        public Builder setSettings(CacheSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setListener(SolarEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            // Zero or negative input falls back to 50, so setMaxRetries(0) and setMaxRetries(-3)
            // both give 50.
            if (maxRetries <= 0) {
                this.maxRetries = 50;
            } else {
                this.maxRetries = maxRetries;
            }
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            // Only negative input is replaced: setBatchSize(-1) gives 200, but setBatchSize(0)
            // keeps 0, unlike the retry and timeout setters, which also reject zero.
            if (batchSize < 0) {
                this.batchSize = 200;
            } else {
                this.batchSize = batchSize;
            }
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            // Zero or negative input falls back to 15000, e.g. setTimeoutMillis(0) gives 15000.
            if (timeoutMillis <= 0) {
                this.timeoutMillis = 15000;
            } else {
                this.timeoutMillis = timeoutMillis;
            }
            return this;
        }

        /**
         * Each call makes a new TrackConfig from the values set at that moment, so later setter
         * calls leave configs already built unchanged.
         */
        public TrackConfig build() {
            return new TrackConfig(this);
        }
    }
}
