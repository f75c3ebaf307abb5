/*
 * Receives the Google Play referrer lookup outcome: a filled ReferrerInfo or an error text.
 */
package app.installreferrer;

public interface ReferrerCallback {
    void onFailed(String errMsg);

    void onSuccess(ReferrerInfo referrerInfo);
}
