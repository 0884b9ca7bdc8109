// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppOrderFirstEventModel extends SEBaseFirstEventModel {
  public SEAppOrderFirstEventModel() {
    super("_appOrder");
  }

  public void setOrderId(String orderId) {
    put("_order_id", orderId);
  }

  public void setPayAmount(double payAmount) {
    put("_pay_amount", payAmount);
  }

  public void setCurrencyType(String currencyType) {
    put("_currency_type", currencyType);
  }

  public void setPayType(String payType) {
    put("_pay_type", payType);
  }

  public void setStatus(String status) {
    put("_status", status);
  }
}
