// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

import com.reyun.solar.engine.config.CustomDomain;
import com.reyun.solar.engine.config.RemoteConfig;

public class SolarEngineConfig {
  boolean debugModel;
  boolean logEnabled;
  boolean gdprArea;
  boolean delayDeeplink;
  CustomDomain customDomain;
  RemoteConfig remoteConfig;
  OnAttributionListener attributionListener;

  public void setOnAttributionListener(OnAttributionListener listener) {
    this.attributionListener = listener;
  }

  public static class Builder {
    private final SolarEngineConfig config = new SolarEngineConfig();

    /** Debug mode: each event is sent at once. */
    public Builder isDebugModel(boolean debugModel) {
      config.debugModel = debugModel;
      return this;
    }

    public Builder logEnabled() {
      config.logEnabled = true;
      return this;
    }

    public Builder isGDPRArea(boolean gdprArea) {
      config.gdprArea = gdprArea;
      return this;
    }

    public Builder enableDelayDeeplink(boolean enable) {
      config.delayDeeplink = enable;
      return this;
    }

    /** The stand-in server is reached without a network, so the 2G setting changes nothing. */
    public Builder enable2GReporting(boolean enable) {
      return this;
    }

    public Builder withCustomDomain(CustomDomain customDomain) {
      config.customDomain = customDomain;
      return this;
    }

    public Builder withRemoteConfig(RemoteConfig remoteConfig) {
      config.remoteConfig = remoteConfig;
      return this;
    }

    public SolarEngineConfig build() {
      return config;
    }
  }
}
