// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import java.util.Map;

/** A SolarEngine deep link read from the URI that opened the app. */
public class DeeplinkInfo {
  public String sedpLink;
  public String turlId;
  public String from;
  public Map<String, String> customParams;
}
