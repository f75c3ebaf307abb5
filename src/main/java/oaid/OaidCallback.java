/*
 * Receives the outcome of an OAID lookup: either a result object or a failure message.
 */
package oaid;

public interface OaidCallback {
    void onSuccess(OaidResult oaidResult);

    void onFailed(String errMsg);
}
