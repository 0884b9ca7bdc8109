// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEOrderEventModel extends SEEventModel {
  public SEOrderEventModel(
      String orderId,
      double payAmount,
      String currencyType,
      String payType,
      String status,
      JSONObject customProperties) {
    super("_appOrder", customProperties);
    put("_order_id", orderId);
    put("_pay_amount", payAmount);
    put("_currency_type", currencyType);
    put("_pay_type", payType);
    put("_status", status);
  }
}
