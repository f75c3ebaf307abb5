// Stands in for the SolarEngine partner plug-in's own adapter type (adapter.SolarEngineAdapter).
package adapter;

public interface SolarEngineAdapter extends EventAdapter {
}
