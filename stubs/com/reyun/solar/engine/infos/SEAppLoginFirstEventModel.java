// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppLoginFirstEventModel extends SEBaseFirstEventModel {
  public SEAppLoginFirstEventModel() {
    super("_appLogin");
  }

  public void setLoginType(String loginType) {
    put("_login_type", loginType);
  }

  public void setStatus(String status) {
    put("_status", status);
  }
}
