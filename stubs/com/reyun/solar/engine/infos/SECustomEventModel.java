// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel extends SEEventModel {
  public SECustomEventModel(String eventName, JSONObject preProperties, JSONObject customProperties) {
    super(eventName, customProperties);
    this.preProperties = preProperties;
  }
}
