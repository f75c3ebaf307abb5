/*
 * Empty marker interface; it declares no methods and adds no behavior.
 */
package app.report;

public interface ReportMarker {}
