/*
 * Receives untyped results, such as a map holding a title and body or a Boolean subscribe outcome.
 */
package app.fcm;

public interface ResultCallback {
    void onResult(Object result);
}
