/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.solar;

public abstract class PartnerAdapter {
}
