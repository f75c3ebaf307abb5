/*
 * Empty interface that declares nothing for implementers to provide.
 */
package sdk.config;

public interface Marker {
}
