// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.config;

import org.json.JSONException;
import org.json.JSONObject;

/** Remote config settings from initialize, sent with each fetch. */
public class RemoteConfig {
  public enum MergeType {
    WITH_USER,
    WITH_CACHE
  }

  private final JSONObject settings = new JSONObject();

  private void set(String key, Object value) {
    try {
      settings.put(key, value);
    } catch (JSONException ignored) {
      // keys are never null
    }
  }

  public void setEnable(boolean enable) {
    set("enable", enable);
  }

  public void setMergeType(MergeType mergeType) {
    set("mergeType", mergeType.name());
  }

  public void setCustomIDProperties(JSONObject properties) {
    set("customIDProperties", properties);
  }

  public void setCustomIDEventProperties(JSONObject properties) {
    set("customIDEventProperties", properties);
  }

  public void setCustomIDUserProperties(JSONObject properties) {
    set("customIDUserProperties", properties);
  }

  public JSONObject toJSON() {
    return settings;
  }
}
