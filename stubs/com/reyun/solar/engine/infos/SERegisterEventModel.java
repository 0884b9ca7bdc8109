// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel extends SEEventModel {
  public SERegisterEventModel(
      String regType,
      String status,
      JSONObject customProperties) {
    super("_appReg", customProperties);
    put("_reg_type", regType);
    put("_status", status);
  }
}
