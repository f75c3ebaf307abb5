package sdk.domain;

/**
 * A custom server domain for the SDK. The config never sets one, so it declares no members.
 */
public class CustomDomain {
}
