/*
 * Holds one mutable long timestamp as a public field.
 */
package app.installreferrer.model;

public final class InstallTimestamps {

    public long timestamp;

}
