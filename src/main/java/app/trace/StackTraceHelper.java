/*
 * Builds a synthetic stack frame whose class is _COROUTINE plus a given simple name and whose
 * method is an underscore. It keeps only the file name and line number of the throwable's top
 * frame.
 */
package app.trace;

public abstract class StackTraceHelper {

    private static final String coroutineTag = "_COROUTINE";

    private static final StackTraceElement buildElement(Throwable throwable, String classSimpleName) {
        StackTraceElement[] arr = throwable.getStackTrace();
        // A throwable with an empty stack trace makes this throw ArrayIndexOutOfBoundsException.
        StackTraceElement item = arr[0];
        String className = coroutineTag + "." + classSimpleName;
        return new StackTraceElement(className, "_", item.getFileName(), item.getLineNumber());
    }

    public static final StackTraceElement getStackTraceElement(Throwable e, String classSimpleName) {
        return buildElement(e, classSimpleName);
    }
}
