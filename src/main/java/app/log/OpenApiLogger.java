/*
 * Builds debug messages saying that an open API was called, and lists name = value parameters
 * collected in ApiParams, one per line with a fixed indent.
 */
package app.log;

public abstract class OpenApiLogger {
    public static void logApiInvoked(String tag, String apiName) {
        app.log.Logger.debug(tag, String.format("Open API [%s] invoked.", apiName));
    }

    public static void logApiInvokedWithParams(String tag, String apiName, ApiParams params) {
        String message;
        // With no parameters, the message matches logApiInvoked.
        if (params.builder.length() == 0) {
            message = String.format("Open API [%s] invoked.", apiName);
        } else {
            message = "Open API [" + apiName + "] invoked with parameters:\n" + params.toText();
        }
        app.log.Logger.debug(tag, message);
    }

    public static class ApiParams {
        public final StringBuilder builder = new StringBuilder();

        public ApiParams addParam(String parameterName, Object parameterValue) {
            // The newline goes only between entries, so the text has no leading or trailing line
            // break.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("          ")
                   .append(parameterName)
                   .append(" = ")
                   .append(parameterValue == null ? "null" : parameterValue.toString());
            return this;
        }

        public String toText() {
            return builder.toString();
        }
    }
}
