package app.report;

/**
 * The outcome of one remote-config request, reported as log event 20027.
 */
public class RequestStatus {
    public String userAppkey;
    public String requestType;
    public String userDomain;
    public int code;
    public String errorMessage;
    public int retryCount;
    public long buildRequestBodyDuration;
    public long apiRequestDuration;
    public long dataProcessDuration;
    public long apiTotalDuration;
    public String paramKey;
    public Object value;
}
