// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.tracker;

public enum TrackEventType {
  TRACK_EVENT_TYPE_PRESET_EVENT,
  TRACK_EVENT_TYPE_CUSTOM_EVENT,
  TRACK_EVENT_TYPE_TIMER_EVENT,
  TRACK_EVENT_TYPE_USER_EVENT
}
