// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAdClickFirstEventModel extends SEBaseFirstEventModel {
  public SEAdClickFirstEventModel() {
    super("_appClick");
  }

  public void setAdPlatform(String adPlatform) {
    put("_ad_platform", adPlatform);
  }

  public void setMediationPlatform(String mediationPlatform) {
    put("_mediation_platform", mediationPlatform);
  }

  public void setAdType(int adType) {
    put("_ad_type", adType);
  }

  public void setAdNetworkADID(String adNetworkADID) {
    put("_ad_id", adNetworkADID);
  }
}
