// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public enum PresetEventType {
  AppInstall,
  AppStart,
  AppEnd,
  All
}
