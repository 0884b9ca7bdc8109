// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppRegisterFirstEventModel extends SEBaseFirstEventModel {
  public SEAppRegisterFirstEventModel() {
    super("_appReg");
  }

  public void setRegType(String regType) {
    put("_reg_type", regType);
  }

  public void setStatus(String status) {
    put("_status", status);
  }
}
