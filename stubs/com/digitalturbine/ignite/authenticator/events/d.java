// Stands in for Digital Turbine Ignite's error event types (the Ignite SDK is not served).
package com.digitalturbine.ignite.authenticator.events;

public enum d {
    ENCRYPTION_EXCEPTION
}
