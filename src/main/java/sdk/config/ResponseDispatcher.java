/*
 * Abstract class with no members, so subclasses inherit only Object behavior.
 */
package sdk.config;

public abstract class ResponseDispatcher {
}
