// Stands in for the SolarEngine SDK's remote-config row (com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo): one config value with its source and experiment ids.
package com.reyun.solar.engine.remoteconfig.info;

public class RemoteConfigInfo {
    public String name;
    public int type;
    public int data_status;
    public Object value;
    public int source;
    public String subject_name;
    public String subject_value;
    public String group_id;
    public String entity_id;
    public int status;
}
