// Stands in for Digital Turbine Ignite's AIDL service interface (the Ignite SDK is not served).
package com.digitalturbine.ignite.cl.aidl;

import android.os.IInterface;

public interface IIgniteServiceAPI extends IInterface {
}
