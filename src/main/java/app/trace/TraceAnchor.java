/*
 * Empty marker class; only its simple name is used, as a label for synthetic frames.
 */
package app.trace;

abstract class TraceAnchor {

}
