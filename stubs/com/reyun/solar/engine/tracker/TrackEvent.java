// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.tracker;

import org.json.JSONObject;

/** The SDK's record of one event: its own properties, custom properties and preset values. */
public class TrackEvent {
  public final TrackEventType type;
  public final String eventName;
  public final JSONObject preProperties;
  public final JSONObject properties;
  public final JSONObject customProperties;
  public long trackTime = System.currentTimeMillis();

  public TrackEvent(TrackEventType type, String eventName, JSONObject preProperties,
      JSONObject properties, JSONObject customProperties) {
    this.type = type;
    this.eventName = eventName;
    this.preProperties = preProperties;
    this.properties = properties;
    this.customProperties = customProperties;
  }

  public void setTrackTime(long trackTime) {
    this.trackTime = trackTime;
  }
}
