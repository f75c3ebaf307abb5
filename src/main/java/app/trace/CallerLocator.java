/*
 * Returns a synthetic frame for the line inside getCallerLocation, labelled with TraceAnchor's
 * name.
 */
package app.trace;

public final class CallerLocator {
    public final StackTraceElement getCallerLocation() {
        return StackTraceHelper.getStackTraceElement(new Exception(), TraceAnchor.class.getSimpleName());
    }
}
