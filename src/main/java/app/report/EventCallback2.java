/*
 * Receives an EventList on success, or with an error code and message.
 */
package app.report;

public interface EventCallback2 {

    void onEvent(EventList list);

    void onError(EventList list, int errorCode, String errorMsg);

}
