// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel extends SEEventModel {
  public SELoginEventModel(
      String loginType,
      String status,
      JSONObject customProperties) {
    super("_appLogin", customProperties);
    put("_login_type", loginType);
    put("_status", status);
  }
}
