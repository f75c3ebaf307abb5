/*
 * Callback interface delivering one result as an untyped Object.
 */
package app.remote.config;

public interface ResultCallback {
    void onResult(Object result);
}
