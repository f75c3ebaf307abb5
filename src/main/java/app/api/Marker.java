/*
 * Empty interface with no members; Keyed extends it, and Descriptor returns it as its container.
 */
package app.api;

public interface Marker {
}
