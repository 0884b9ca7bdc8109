// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppImpFirstEventModel extends SEBaseFirstEventModel {
  public SEAppImpFirstEventModel() {
    super("_appImp");
  }

  public void setAdNetworkPlatform(String adNetworkPlatform) {
    put("_ad_platform", adNetworkPlatform);
  }

  public void setMediationPlatform(String mediationPlatform) {
    put("_mediation_platform", mediationPlatform);
  }

  public void setAdType(int adType) {
    put("_ad_type", adType);
  }

  public void setAdNetworkAppID(String adNetworkAppID) {
    put("_ad_appid", adNetworkAppID);
  }

  public void setAdNetworkADID(String adNetworkADID) {
    put("_ad_id", adNetworkADID);
  }

  public void setEcpm(double ecpm) {
    put("_ad_ecpm", ecpm);
  }

  public void setCurrencyType(String currencyType) {
    put("_currency_type", currencyType);
  }

  public void setRenderSuccess(boolean renderSuccess) {
    put("_is_rendered", renderSuccess);
  }
}
