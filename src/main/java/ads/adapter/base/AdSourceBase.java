/*
 * Empty abstract base type for ad source classes, declaring no members.
 */
package ads.adapter.base;

public abstract class AdSourceBase {
}
