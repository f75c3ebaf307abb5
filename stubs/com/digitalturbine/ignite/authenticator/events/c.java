// Stands in for Digital Turbine Ignite's failure reasons (the Ignite SDK is not served).
package com.digitalturbine.ignite.authenticator.events;

public enum c {
    FAILED_STORE_ENCRYPTED_DATA,
    FAILED_EXTRACT_ENCRYPTED_DATA
}
