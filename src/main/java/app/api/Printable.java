/*
 * Empty interface with no members; Keyed extends it alongside Annotated and Marker.
 */
package app.api;

public interface Printable {
}
