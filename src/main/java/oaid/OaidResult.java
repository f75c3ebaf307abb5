/*
 * Holds one OAID lookup's outcome, which loadOaidFromSdk copies into OaidManager2's fields.
 */
package oaid;

/**
 * OAID Result
 *
 */
public class OaidResult {

    public volatile String oaid;
    public volatile String limitState;
    public volatile long currentTimeDuration;
    public volatile long allDuration;
    public volatile int attemptTimes;

}
