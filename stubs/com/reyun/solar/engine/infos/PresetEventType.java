// Stands in for the SolarEngine SDK's public preset-event enum (com.reyun.solar.engine.infos.PresetEventType).
package com.reyun.solar.engine.infos;

public enum PresetEventType {
    AppInstall, AppStart, AppEnd
}
