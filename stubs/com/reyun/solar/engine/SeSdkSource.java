// Replacement of the SolarEngine SDK, written from the plug-in's calls.
package com.reyun.solar.engine;

/** The library that wraps the SDK (the Flutter plug-in) and its version. */
public class SeSdkSource {
  String sdkType;
  String subLibVersion;

  public void setSdkType(String sdkType) {
    this.sdkType = sdkType;
  }

  public void setSubLibVersion(String subLibVersion) {
    this.subLibVersion = subLibVersion;
  }
}
