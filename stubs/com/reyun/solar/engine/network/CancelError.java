// Stands in for the SolarEngine SDK's CancelError (com.reyun.solar.engine.network): the request was canceled.
package com.reyun.solar.engine.network;

public class CancelError extends VolleyError {
}
