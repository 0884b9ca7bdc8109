// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the event models: an event name, its fields, custom and preset properties. */
public class SEEventModel {
  String eventName;
  JSONObject preProperties;
  private JSONObject customProperties;
  private final JSONObject properties = new JSONObject();

  SEEventModel(String eventName, JSONObject customProperties) {
    this.eventName = eventName;
    this.customProperties = customProperties;
  }

  void put(String key, Object value) {
    try {
      properties.put(key, value);
    } catch (JSONException e) {
      // a NaN or infinite number is left out
    }
  }

  public void setCustomProperties(JSONObject customProperties) {
    this.customProperties = customProperties;
  }

  public TrackEvent toTrackEvent() {
    return new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, eventName, preProperties,
        properties, customProperties);
  }
}
