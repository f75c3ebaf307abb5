// Stands in for the SolarEngine partner plug-in's reporting strategy (com.reyun.solar.engine.partner.Strategy): to every partner, to SolarEngine only, or by attribution.
package com.reyun.solar.engine.partner;

public enum Strategy {
    ALL, SOLAR_ENGINE_ONLY, CONDITIONAL
}
