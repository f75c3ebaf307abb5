// Stands in for the SolarEngine partner plug-in's attribution outcome (com.reyun.solar.engine.partner.AttributedResult).
package com.reyun.solar.engine.partner;

public enum AttributedResult {
    UNDEFINED, NORMAL, OTHER, BYTEDANCE_RANGERS_APP_LOG, DUMMY, UNKNOWN_TIMEOUT
}
