// Stands in for the SolarEngine SDK's NetworkStackError (com.reyun.solar.engine.network): no endpoint left to try.
package com.reyun.solar.engine.network;

public class NetworkStackError extends VolleyError {
}
