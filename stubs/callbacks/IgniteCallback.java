// Stands in for Digital Turbine Ignite's client callback (the Ignite SDK is not served).
package callbacks;

public interface IgniteCallback {
}
