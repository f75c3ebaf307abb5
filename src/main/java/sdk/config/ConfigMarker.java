/*
 * Empty marker interface with no methods; it only tags the types that implement it.
 */
package sdk.config;

public interface ConfigMarker {
}
