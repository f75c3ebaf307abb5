/*
 * Plain holder that carries one Google Play referrer result to InstallReferrerManager, which
 * copies every field into memory and preferences.
 */
package app.installreferrer;

public class ReferrerInfo {
    public boolean googlePlayInstant;
    public long installBeginTimestampSeconds;
    public long installBeginTimestampServerSeconds;
    public String installReferrer;
    public String installVersion;
    public long referrerClickTimestampSeconds;
    public long referrerClickTimestampServerSeconds;
}
