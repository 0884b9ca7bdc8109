// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine.config;

/** The app's own domains; the stand-in sends events to receiverDomain and keeps the rest unused. */
public class CustomDomain {
  public boolean enable;
  public String receiverDomain;
  private String ruleDomain;
  private String tcpReceiverHost;
  private String tcpRuleHost;
  private String tcpGatewayHost;

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public void setReceiverDomain(String receiverDomain) {
    this.receiverDomain = receiverDomain;
  }

  public void setRuleDomain(String ruleDomain) {
    this.ruleDomain = ruleDomain;
  }

  public void setTcpReceiverHost(String tcpReceiverHost) {
    this.tcpReceiverHost = tcpReceiverHost;
  }

  public void setTcpRuleHost(String tcpRuleHost) {
    this.tcpRuleHost = tcpRuleHost;
  }

  public void setTcpGatewayHost(String tcpGatewayHost) {
    this.tcpGatewayHost = tcpGatewayHost;
  }
}
