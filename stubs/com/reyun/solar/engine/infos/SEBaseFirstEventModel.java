// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

/** A first event: reported once for its check id, or for its event name without one. */
public class SEBaseFirstEventModel extends SEEventModel {
  private String checkId;

  SEBaseFirstEventModel(String eventName) {
    super(eventName, null);
  }

  public void setCheckId(String checkId) {
    this.checkId = checkId;
  }

  public String getCheckId() {
    return checkId != null ? checkId : eventName;
  }
}
