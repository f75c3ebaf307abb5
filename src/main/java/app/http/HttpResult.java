/*
 * Holds one HTTP call's outcome as ResponseCallback fills it in through setters: the status code,
 * the body as text or bytes, elapsed time, error details and, optionally, headers.
 */
package app.http;

import java.util.Map;

public class HttpResult {
    private String body;
    private byte[] bodyBytes;
    /**
     * Holds the HTTP status, or -3 for a transport failure or -2 for an exception while handling a
     * response in ResponseCallback.
     */
    private int code;
    private long elapsedMillis;
    private String errorMessage;
    private Exception exception;
    private Map headers;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bytes) {
        this.bodyBytes = bytes;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

}
