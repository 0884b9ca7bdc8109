// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.infos;

public class SEAppPurFirstEventModel extends SEBaseFirstEventModel {
  public SEAppPurFirstEventModel() {
    super("_appPur");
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

  public void setProductId(String productId) {
    put("_product_id", productId);
  }

  public void setProductName(String productName) {
    put("_product_name", productName);
  }

  public void setProductNum(int productNum) {
    put("_product_num", productNum);
  }

  public void setPayStatus(int payStatus) {
    put("_pay_status", payStatus);
  }

  public void setFailReason(String failReason) {
    put("_fail_reason", failReason);
  }
}
