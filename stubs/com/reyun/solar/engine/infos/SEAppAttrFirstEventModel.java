// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppAttrFirstEventModel extends SEBaseFirstEventModel {
  public SEAppAttrFirstEventModel() {
    super("_appAttr");
  }

  public void setAdNetwork(String adNetwork) {
    put("_adnetwork", adNetwork);
  }

  public void setSubChannel(String subChannel) {
    put("_sub_channel", subChannel);
  }

  public void setAdAccountId(String adAccountId) {
    put("_adaccount_id", adAccountId);
  }

  public void setAdAccountName(String adAccountName) {
    put("_adaccount_name", adAccountName);
  }

  public void setAdCampaignId(String adCampaignId) {
    put("_adcampaign_id", adCampaignId);
  }

  public void setAdCampaignName(String adCampaignName) {
    put("_adcampaign_name", adCampaignName);
  }

  public void setAdOfferId(String adOfferId) {
    put("_adoffer_id", adOfferId);
  }

  public void setAdOfferName(String adOfferName) {
    put("_adoffer_name", adOfferName);
  }

  public void setAdCreativeId(String adCreativeId) {
    put("_adcreative_id", adCreativeId);
  }

  public void setAdCreativeName(String adCreativeName) {
    put("_adcreative_name", adCreativeName);
  }

  public void setAttributionPlatform(String attributionPlatform) {
    put("_attribution_platform", attributionPlatform);
  }
}
