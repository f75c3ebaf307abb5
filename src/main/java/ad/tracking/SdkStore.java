package ad.tracking;

/**
 * Declares no members; SdkContext only creates it.
 */
public class SdkStore {
}
