// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.tracker;

public enum SEUserDeleteType {
  DELETE_BY_ACCOUNTID,
  DELETE_BY_VISITORID
}
