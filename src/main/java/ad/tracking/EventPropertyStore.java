/*
 * Looks up stored EventProperty values by preset event type.
 */
package ad.tracking;

import com.reyun.solar.engine.core.EventProperty;
import com.reyun.solar.engine.infos.PresetEventType;

import java.util.concurrent.ConcurrentHashMap;

public class EventPropertyStore {

  public ConcurrentHashMap properties;

  public EventProperty getProperty(PresetEventType eventType) {
    // ConcurrentHashMap rejects null keys, so a null eventType with a non-null map throws
    // NullPointerException.
    return properties == null ? null : (EventProperty) properties.get(eventType);
  }
}
