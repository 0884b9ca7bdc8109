// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomFirstEventModel extends SEBaseFirstEventModel {
  public SECustomFirstEventModel() {
    super(null);
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public void setPreEventData(JSONObject preEventData) {
    this.preProperties = preEventData;
  }
}
