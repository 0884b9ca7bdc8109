// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEAdClickEventModel extends SEEventModel {
  public SEAdClickEventModel(
      String adPlatform,
      String mediationPlatform,
      int adType,
      String adId,
      JSONObject customProperties) {
    super("_appClick", customProperties);
    put("_ad_platform", adPlatform);
    put("_mediation_platform", mediationPlatform);
    put("_ad_type", adType);
    put("_ad_id", adId);
  }
}
