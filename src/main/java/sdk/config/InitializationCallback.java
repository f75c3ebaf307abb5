/*
 * Single-method callback taking an integer code, which SolarEngine passes into SdkContext
 * initialization.
 */
package sdk.config;

public interface InitializationCallback {

    void onInitialized(int code);
}
